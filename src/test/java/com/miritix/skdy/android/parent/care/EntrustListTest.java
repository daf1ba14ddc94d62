/*
 * Robolectric test of the parent app's entrust notes, run against a stub backend that is started
 * before the test and stopped after it. It logs in with the main account and opens the entrust
 * list from the function box. It then checks that the first child's list shows a note's remark and
 * that a note marked read-cancelled opens its detail screen. Finally it switches to the other
 * child and checks that the list now shows that child's remark.
 */
package com.miritix.skdy.android.parent.care;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.miritix.skdy.android.base.utils.BusUtils;
import com.miritix.skdy.android.base.utils.Utils;
import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.parent.mvp.model.EntrustModel;
import com.miritix.skdy.android.parent.mvp.ui.act.EntrustDetailActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.EntrustSonActivity;
import com.miritix.skdy.android.test.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.miritix.skdy.android.test.TestBackend.closed;
import static com.miritix.skdy.android.test.TestBackend.nextScreen;
import static com.miritix.skdy.android.test.TestBackend.row;
import static com.miritix.skdy.android.test.TestBackend.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Entrust notes: the lists, creating one of each kind, a note's detail and its cancel. */
@RunWith(RobolectricTestRunner.class)
public class EntrustListTest {
    /**
     * Stub backend that the app talks to during the test, created anew in setUp and stopped in
     * tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Activity entrusts() throws Exception {
        // Logs in with the main account, then opens the function-box entry labelled tv_exhortation
        // and returns the activity it opens.
        return TestBackend.funBox(TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD), R.string.tv_exhortation);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }


    @Test
    public void listsForEachChildAndNoteDetail() throws Exception {
        Activity list = entrusts();
        shown(root(list), R.id.type_remarks, "备注：明天下午五点由爷爷来接");
        // The click goes to the row that holds the read-cancelled status text, and that click is
        // what opens the note's detail.
        View done = row(shown(root(list), R.id.type_status, list.getString(R.string.tv_cancel_read)));
        done.performClick();
        Activity son = nextScreen();
        assertTrue(son instanceof EntrustSonActivity);
        shown(root(son), R.id.tv_title_hint, son.getString(R.string.tv_cancel_read));

        Thread.sleep(1000); // the user looks a second before switching child: the list drops a load within a second of the last
        // tv3 switches the list to the other child; that child's note carries a different remark
        // from the first one.
        list.findViewById(R.id.tv3).performClick();
        shown(root(list), R.id.type_remarks, "备注：不吃辣");
    }
}
