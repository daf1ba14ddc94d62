/*
 * Drives the temporary pick-up flow against a server started fresh for each test. The test logs
 * in, opens the list from the function box and opens the add screen. It submits the empty form and
 * dismisses the refusal, then fills in the child, today's date, the other pick-up person, their
 * papers and two pictures. It submits signed and checks that the new row opens a detail with the
 * typed name and certificate number. A second round deletes the front picture after it is picked,
 * so its upload fails, and checks that the form stays open and the tmps collection gains nothing.
 */
package com.miritix.skdy.android.parent.care;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.parent.mvp.ui.act.TemporaryTransferDetailActivity;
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
import static com.miritix.skdy.android.test.TestBackend.dialog;
import static com.miritix.skdy.android.test.TestBackend.nextScreen;
import static com.miritix.skdy.android.test.TestBackend.picked;
import static com.miritix.skdy.android.test.TestBackend.picture;
import static com.miritix.skdy.android.test.TestBackend.row;
import static com.miritix.skdy.android.test.TestBackend.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Temporary pick-up: adding one (an empty form is refused) and its detail. */
@RunWith(RobolectricTestRunner.class)
public class PickUpTest {
    /**
     * Started in setUp and stopped in tearDown, so records filed in one test never reach another;
     * the second round reads its tmps collection to count filings.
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

    /**
     * Logs in as the main account and opens the function-box entry with the given label resource,
     * returning the screen it leads to.
     */
    private static Activity open(int label) throws Exception {
        return TestBackend.funBox(TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD), label);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * The order matters: the first click must raise the dialog before dialog(add) can find it, and
     * the pad is signed before its button is pressed so the submission carries a signature.
     */
    private static void submitSigned(Activity add) {
        add.findViewById(R.id.tv2).performClick();
        View pad = dialog(add);
        TestBackend.sign(pad.findViewById(R.id.mSignaturePad));
        pad.findViewById(R.id.btn_all_dynamic).performClick();
    }

    /** Picks the child, today and the other pick-up person with papers, whose front picture is the given file. */
    private static void fillIn(Activity add, java.io.File front) throws Exception {
        row(shown(root(add), R.id.tv_name, "张小明")).performClick();
        add.findViewById(R.id.tv_start_date).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        add.findViewById(R.id.right).performClick();
        ((EditText) add.findViewById(R.id.tv_name_value)).setText("王阿姨");
        ((EditText) add.findViewById(R.id.tv_tel_value)).setText("13900000009");
        ((EditText) add.findViewById(R.id.tv_certificate_numberr_value)).setText("510104197001011234");
        add.findViewById(R.id.rb_disability_left).performClick();
        add.findViewById(R.id.v_take_picture_front).performClick();
        // picked hands the file back as the picker's choice; the file is only read at submit time,
        // which the second round relies on by deleting it in between.
        picked(front);
        add.findViewById(R.id.v_take_picture_back).performClick();
        picked(picture("back.png"));
    }

    @Test
    public void addTemporaryPickUpAndItsDetail() throws Exception {
        Activity list = open(R.string.tv_temporary_transfer);
        shown(root(list), R.id.tv_name, "张建国");
        list.findViewById(R.id.tv2).performClick();
        Activity add = nextScreen();
        shown(root(add), R.id.tv_name, "张小明");
        submitSigned(add);
        assertEquals("未选择接送幼儿", ShadowToast.getTextOfLatestToast());
        // After the refusal the signature dialog is still open, so it is closed here before the
        // form is filled in.
        dialog(add).findViewById(R.id.btn_grow_up).performClick();

        fillIn(add, picture("front.png"));
        Thread.sleep(1000); // the list drops a load within a second of the last
        submitSigned(add);
        // Waits for the add screen to finish, which the refused first attempt did not do, then
        // closes it out before the list is used again.
        TestBackend.await(add::isFinishing);
        closed(add);

        // The new row carries the other person's name, so finding it shows the list reloaded after
        // the save.
        row(shown(root(list), R.id.tv_name, "王阿姨")).performClick();
        Activity detail = nextScreen();
        assertTrue(detail instanceof TemporaryTransferDetailActivity);
        shown(root(detail), R.id.tv_num, "王阿姨");
        shown(root(detail), R.id.tv_m_check, "510104197001011234");

        // a picture whose upload fails: nothing is filed with the phone's own path, the form stays
        detail.finish();
        closed(detail);
        list.findViewById(R.id.tv2).performClick();
        Activity again = nextScreen();
        java.io.File lost = picture("lost.png");
        fillIn(again, lost);
        // Deleting the file after picking but before submitting makes its upload fail; the
        // assertion also fails if picture did not create the file.
        assertTrue(lost.delete());
        // Counted before the submission, so the last assertion shows that the failed attempt added
        // no record.
        int filed = server.collection("tmps").size();
        Thread.sleep(1000); // the list drops a load within a second of the last
        submitSigned(again);
        // Waits until the latest dialog is the progress dialog and it is no longer showing,
        // meaning the attempt ran to its end before the screen is checked.
        TestBackend.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertFalse(again.isFinishing());
        assertEquals(filed, server.collection("tmps").size());
    }
}
