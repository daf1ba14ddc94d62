/*
 * Covers the leave records for the main account, with a fresh stub backend for each test. The
 * first test checks that the list groups rows under three date headers, newest first, and that a
 * row opens its detail. It then checks that tv3 switches to the other child's single record. The
 * second test files a sick note twice for the record lu4 and checks that the second filing
 * replaces the note but keeps the stored certificate. The third test opens a sent-back record and
 * follows it to the filing screen. tapRow is the shared path from a row's reason text to the
 * screen it opens.
 */
package com.miritix.skdy.android.parent.mvp.ui.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.miritix.skdy.android.base.core.AppManager;
import com.miritix.skdy.android.base.utils.Utils;
import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.base.widget.chartView.MyPieChartView;
import com.miritix.skdy.android.test.TestBackend;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.time.LocalDate;
import java.util.List;
import stubserver.StubServer;

import static com.miritix.skdy.android.test.TestBackend.await;
import static com.miritix.skdy.android.test.TestBackend.nextScreen;
import static com.miritix.skdy.android.test.TestBackend.record;
import static com.miritix.skdy.android.test.TestBackend.shown;
import static com.miritix.skdy.android.test.TestBackend.text;
import static com.miritix.skdy.android.test.TestBackend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Leave records (请假): the list grouped by day and switching child, a row's detail, a sick note filed again, and a sent-back record leading to the filing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LeaveRecordsTest {
    private StubServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        main = TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestBackend.endProcess();
    }

    /** Taps the leave list's row whose reason shows that text and opens the screen it leads to. */
    private static Activity tapRow(Activity list, String reason) throws Exception {
        // The list loads asynchronously, so the test waits until some reason contains the text
        // before searching for it.
        await(() -> texts(list, R.id.tv_reason).stream().anyMatch(t -> t.contains(reason)));
        View row = TestBackend.find(list.getWindow().getDecorView(), v -> v.getId() == R.id.tv_reason
                && ((TextView) v).getText().toString().contains(reason));
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        return nextScreen();
    }

    /** The sick-note dialog (补交): a note and one picture from the album, confirmed. */
    private static void sickNote(Activity screen, String note) throws Exception {
        screen.findViewById(R.id.ly3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_desc)).setText(note);
        dialog.findViewById(R.id.v_take_picture_back).performClick();
        // Naming the picture after the note's hash gives each note its own file.
        TestBackend.picked(TestBackend.picture(note.hashCode() + ".png"));
        dialog.findViewById(R.id.tv_check).performClick();
    }

    @Test
    public void groupedListSwitchesChildAndOpensDetail() throws Exception {
        Activity list = TestBackend.funBox(main, R.string.tv_leave);
        assertTrue(list instanceof LeaveActivity);
        await(() -> texts(list, R.id.date).size() == 3);
        // Headers are compared as LocalDate strings. The expected order is 3, 6 and 10 days ago,
        // newest first.
        assertEquals(List.of(LocalDate.now().minusDays(3).toString(), LocalDate.now().minusDays(6).toString(),
                LocalDate.now().minusDays(10).toString()), texts(list, R.id.date));

        Activity detail = tapRow(list, "回老家探亲");
        assertTrue(detail instanceof LeaveDetailActivity);
        await(() -> text(detail, R.id.tv_remarks) != null);
        assertEquals("回老家探亲", text(detail, R.id.tv_remarks));
        // A personal leave shows the personal-leave label in tv_class_name.
        assertEquals(detail.getString(R.string.tv_leave_of_absence), text(detail, R.id.tv_class_name));

        // Waiting until 1100 ms from now places the reload after switching child outside the
        // list's one-second reload window.
        long later = System.currentTimeMillis() + 1100; // the list takes one reload a second
        await(() -> System.currentTimeMillis() > later);
        // tv3 switches to the other child, whose only record is dated two days ago.
        list.findViewById(R.id.tv3).performClick();
        await(() -> texts(list, R.id.tv_reason).stream().anyMatch(t -> t.contains("家中有事")));
        assertEquals(List.of(LocalDate.now().minusDays(2).toString()), texts(list, R.id.date));
    }

    @Test
    public void reFiledSickNoteShowsInTheDetail() throws Exception {
        Activity list = TestBackend.funBox(main, R.string.tv_leave);
        // Opens the first row whose reason contains 病假. Its detail shows ly3 only after it has
        // loaded.
        Activity detail = tapRow(list, "病假");
        await(() -> detail.findViewById(R.id.ly3).getVisibility() == View.VISIBLE);
        sickNote(detail, "补交诊断证明");
        // The detail finishes once the note is filed.
        await(detail::isFinishing);
        TestBackend.closed(detail);

        Activity again = tapRow(list, "病假");
        await(() -> "补交诊断证明".equals(text(again, R.id.tv_sick_file)));
        // deepCopy keeps a snapshot of the stored paths, so the later comparison does not read the
        // same live array.
        com.google.gson.JsonArray stored = record(server, "leaves", "leaveUserId", "lu4").getAsJsonArray("sickFiles").deepCopy();
        assertTrue(stored.get(0).getAsString().startsWith("group1/M00/00/00/up"));

        // filed once more with only a new note: the stored certificate is kept
        await(() -> again.findViewById(R.id.ly3).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.ly3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_desc)).setText("补交复诊证明");
        // Confirmed with a new note but no picture picked.
        dialog.findViewById(R.id.tv_check).performClick();
        await(again::isFinishing);
        assertEquals("补交复诊证明", record(server, "leaves", "leaveUserId", "lu4").get("sickRemark").getAsString());
        // Equality with the snapshot shows that the earlier certificate paths survived the second
        // filing.
        assertEquals(stored, record(server, "leaves", "leaveUserId", "lu4").getAsJsonArray("sickFiles"));
    }

    @Test
    public void showsReasonAndOpensTheFiling() throws Exception {
        // The record with reason 发烧 is a sent-back one and opens LeaveErrSonActivity, not the
        // plain detail.
        Activity back = tapRow(TestBackend.funBox(main, R.string.tv_leave), "发烧");
        assertTrue(back instanceof LeaveErrSonActivity);
        await(() -> "病假返园需提交就医证明".equals(text(back, R.id.remarks)));
        back.findViewById(R.id.ly3).performClick();
        // getNextStartedActivity takes the started intent from Robolectric's queue. Its target and
        // its backId extra link the sent-back record to the new filing.
        Intent filing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MCAddActivity.class.getName(), filing.getComponent().getClassName());
        assertEquals("b1", filing.getStringExtra("backId"));
    }
}
