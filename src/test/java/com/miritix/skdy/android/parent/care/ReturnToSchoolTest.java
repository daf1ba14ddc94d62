/*
 * Covers filing return-to-school proof for a leave, reached from the leave list through the record
 * whose proof entry must first become visible. The first test submits empty and checks the refusal
 * toast. It then adds a description, picks two pictures and a small file named as a video, removes
 * one grid item through its confirm dialog and submits. Finally it checks that the record screen
 * left open behind the form shows the text and a count of 2. The second test picks one normal
 * picture and one empty file and checks that the form stays open. Each test runs on a fresh
 * server, and tearDown also calls TestBackend.endProcess.
 */
package com.miritix.skdy.android.parent.care;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.parent.mvp.ui.act.MCAddActivity;
import com.miritix.skdy.android.test.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

import static com.miritix.skdy.android.test.TestBackend.closed;
import static com.miritix.skdy.android.test.TestBackend.nextScreen;
import static com.miritix.skdy.android.test.TestBackend.picked;
import static com.miritix.skdy.android.test.TestBackend.picture;
import static com.miritix.skdy.android.test.TestBackend.row;
import static com.miritix.skdy.android.test.TestBackend.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Filing return-to-school proof for a sent-back leave; an empty filing is refused. */
@RunWith(RobolectricTestRunner.class)
public class ReturnToSchoolTest {
    /**
     * Started fresh for each test and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestBackend.endProcess();
    }

    private static Activity open(int label) throws Exception {
        return TestBackend.funBox(TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD), label);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }


    /** From the leave list: the sent-back leave's record, once its proof entry shows. */
    private static Activity sentBackLeave() throws Exception {
        Activity leaves = open(R.string.tv_leave);
        // The row is matched on the stv_reason resource formatted with the reason, so the text
        // equals the whole formatted row and not just the bare reason.
        row(shown(root(leaves), R.id.tv_reason, leaves.getString(R.string.stv_reason, "发烧"))).performClick();
        Activity record = nextScreen();
        // The record is returned only after that view turns visible, so callers never click it
        // while it is still hidden.
        TestBackend.await(() -> record.findViewById(R.id.ly3).getVisibility() == View.VISIBLE);
        return record;
    }

    @Test
    public void fileReturnToSchoolProof() throws Exception {
        Activity record = sentBackLeave();
        record.findViewById(R.id.ly3).performClick();
        Activity file = nextScreen();
        assertTrue(file instanceof MCAddActivity);
        file.findViewById(R.id.tv2).performClick();
        // This click comes before anything is entered, so the toast must carry the
        // err_photo_desc_null text.
        assertEquals(file.getString(R.string.err_photo_desc_null), ShadowToast.getTextOfLatestToast());

        ((EditText) file.findViewById(R.id.et_desc)).setText("已康复，附医院证明");
        androidx.recyclerview.widget.RecyclerView grid = file.findViewById(R.id.baseRy);
        // Passes the label's current text back to shown, so this waits for the label to be on
        // screen with whatever it says, not for a particular value.
        shown(root(file), R.id.stv_size, ((android.widget.TextView) file.findViewById(R.id.stv_size)).getText());
        grid.getChildAt(0).performClick();
        // Writes a four-byte file beside the test pictures so the picker receives a real file with
        // a video extension.
        File video = new File(picture("a.png").getParentFile(), "clip.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        picked(picture("proof1.png"), picture("proof2.png"), video);
        shown(root(file), R.id.stv_size, ((android.widget.TextView) file.findViewById(R.id.stv_size)).getText());
        // Three picked items give four grid entries, so the grid holds one entry beyond the picked
        // files.
        assertEquals(4, grid.getAdapter().getItemCount());
        grid.getChildAt(2).findViewById(R.id.imgClose).performClick();
        // The main looper is idled before and after the confirm so that the dialog appears and the
        // removal reaches the adapter, taking the count from 4 to 3.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(3, grid.getAdapter().getItemCount());
        file.findViewById(R.id.tv2).performClick();
        TestBackend.await(file::isFinishing);
        closed(file);

        // Read from the record screen that stayed open behind the form, which must show the saved
        // description and a count of 2.
        shown(root(record), R.id.remark2, "已康复，附医院证明");
        shown(root(record), R.id.imgSize, "2");
    }

    @Test
    public void aProofWhoseUploadFailsIsNotFiled() throws Exception {
        Activity record = sentBackLeave();
        record.findViewById(R.id.ly3).performClick();
        Activity file = nextScreen();
        ((EditText) file.findViewById(R.id.et_desc)).setText("已康复，附医院证明");
        androidx.recyclerview.widget.RecyclerView grid = file.findViewById(R.id.baseRy);
        shown(root(file), R.id.stv_size, ((android.widget.TextView) file.findViewById(R.id.stv_size)).getText());
        grid.getChildAt(0).performClick();
        // of two pictures, one whose upload fails (an empty file, which the backend refuses): nothing is filed, the form stays
        File blank = new File(picture("a.png").getParentFile(), "blank.png");
        java.nio.file.Files.write(blank.toPath(), new byte[0]);
        picked(picture("proof1.png"), blank);
        // The description is set and both files are picked, so only the empty file's failed upload
        // can stop the filing.
        file.findViewById(R.id.tv2).performClick();
        // Waits until the progress dialog is the latest dialog and is no longer showing, so the
        // attempt has ended before the form is checked.
        TestBackend.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertFalse(file.isFinishing());
    }
}
