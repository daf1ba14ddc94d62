package com.miritix.skdy.android.parent.care;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.parent.mvp.ui.act.EntrustSonActivity;
import com.miritix.skdy.android.test.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.miritix.skdy.android.test.TestBackend.closed;
import static com.miritix.skdy.android.test.TestBackend.nextScreen;
import static com.miritix.skdy.android.test.TestBackend.row;
import static com.miritix.skdy.android.test.TestBackend.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Entrust notes: creating one of each kind used; a pick-up with no time is refused. */
@RunWith(RobolectricTestRunner.class)
public class EntrustCreateTest {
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
        return TestBackend.funBox(TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD), R.string.tv_exhortation);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The user confirms the picker that is showing (date or repeat), after ticking item `tick` if it has a list. */
    private static void confirm(int tick) {
        ShadowLooper.idleMainLooper();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (tick >= 0) d.getListView().performItemClick(d.getListView().getChildAt(tick), tick, tick);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(); // the dialog hands the button's click on through the looper
    }

    @Test
    public void createOneOfEachKind() throws Exception {
        Activity list = entrusts();
        // pick-up time: refused without the time
        Thread.sleep(1000); // the user takes a second over the note: the list drops a load within a second of the last
        list.findViewById(R.id.tv2).performClick();
        Activity create = nextScreen();
        shown(root(create), R.id.rb_entrust_effective_time_left, create.getString(R.string.tv_entrust_effective_date));
        create.findViewById(R.id.rb_entrust_type_receive).performClick();
        create.findViewById(R.id.tv2).performClick();
        assertEquals("请选择来接时间", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.tv_entrust_time_receive_send_value).performClick();
        confirm(-1);
        create.findViewById(R.id.tv_entrust_effective_time_value).performClick();
        confirm(-1);
        create.findViewById(R.id.tv2).performClick();
        TestBackend.await(create::isFinishing);
        closed(create);
        shown(root(list), R.id.type_name, list.getString(R.string.tv_entrust_type1));

        // an article, repeated every day
        Thread.sleep(1000); // the user takes a second over the next note: the list drops a load within a second of the last
        list.findViewById(R.id.tv2).performClick();
        create = nextScreen();
        shown(root(create), R.id.rb_entrust_type_article, create.getString(R.string.tv_entrust_type_article)).performClick();
        ((EditText) create.findViewById(R.id.et_entrust_article_name)).setText("水杯");
        ((EditText) create.findViewById(R.id.et_entrust_article_location)).setText("书包侧袋");
        ((android.widget.RadioGroup) create.findViewById(R.id.rg_entrust_effective_time)).getChildAt(1).performClick();
        create.findViewById(R.id.tv_entrust_effective_time_value).performClick();
        confirm(0);
        create.findViewById(R.id.tv2).performClick();
        TestBackend.await(create::isFinishing);
        closed(create);
        shown(root(list), R.id.type_item, "水杯");

        // allergy codes
        Thread.sleep(1000); // the user takes a second over the next note: the list drops a load within a second of the last
        list.findViewById(R.id.tv2).performClick();
        create = nextScreen();
        shown(root(create), R.id.rb_entrust_type_allergy, create.getString(R.string.tv_entrust_type_allergy)).performClick();
        shown(root(create), R.id.tv_key, "花生及其制品").performClick();
        create.findViewById(R.id.tv2).performClick();
        TestBackend.await(create::isFinishing);
        closed(create);
        shown(root(list), R.id.type_name, list.getString(R.string.tv_entrust_type5));

        row(shown(root(list), R.id.type_item, "水杯")).performClick();
        Activity son = nextScreen();
        assertTrue(son instanceof EntrustSonActivity);
        shown(root(son), R.id.tv_name, "水杯");
    }
}
