/*
 * Follows the observation report flow against a stub backend: from the function box list into a
 * report, entering the parents' expectation on a sheet, and reopening the report to see the stored
 * text. It then switches child and opens a report shown by a different detail activity, and checks
 * that the expectation lands on that report's record. expect and back serve both paths. expect
 * clears earlier toasts before submitting, so the toast it waits for belongs to that submit. The
 * backend is started in setUp, while logging in is done inside the test.
 */
package com.miritix.skdy.android.parent.mvp.ui.act;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.test.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.miritix.skdy.android.test.TestBackend.row;
import static com.miritix.skdy.android.test.TestBackend.shown;
import static org.junit.Assert.assertEquals;

/** Observation reports from the function box, the parents' expectation on them, and the other kindergarten's report screen. */
@RunWith(RobolectricTestRunner.class)
public class ObservationReportTest {
    /**
     * Stub backend; reports are read back from it after each submit.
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

    private static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** Taps the screen's add-expectation button and writes the text into the sheet; returns the sheet. */
    private static Dialog expect(Activity detail, String text) {
        // Kept so the wait below can tell a newly opened sheet from an earlier dialog, such as the
        // sheet closed after the first call.
        Dialog before = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.tv3).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.et_desc) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_desc)).setText(text);
        // Cleared so the wait below only ends on a toast raised by this submit.
        ShadowToast.reset();
        sheet.findViewById(R.id.check_true).performClick();
        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        // The sheet is returned as it is after the toast, so the caller decides whether to close
        // it.
        return sheet;
    }

    /**
     * Closes the detail with tv2, taps the list row whose textId view shows text, and returns the
     * detail screen opened again.
     */
    private static Activity back(Activity detail, Activity list, int textId, String text) throws Exception {
        detail.findViewById(R.id.tv2).performClick();
        TestBackend.closed(detail);
        row(shown(root(list), textId, text)).performClick();
        return TestBackend.nextScreen();
    }

    @Test
    public void observationReportTakesAnExpectationAndOpensForTheOtherKindergarten() throws Exception {
        Activity reports = TestBackend.funBox(TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD), R.string.tv_observation_report);
        row(shown(root(reports), R.id.tv_value, "建构区观察")).performClick();
        Activity detail = TestBackend.nextScreen();
        assertEquals(ReportDetailActivity.class, detail.getClass());
        shown(root(detail), R.id.desc1, "在建构区用积木搭出了高楼。");
        // ly3 becomes visible once the report has loaded with no expectation; after one is saved
        // it is INVISIBLE, as checked further down.
        TestBackend.await(() -> detail.findViewById(R.id.ly3).getVisibility() == View.VISIBLE);

        // empty text: the app's own check, nothing sent
        Dialog sheet = expect(detail, "");
        assertEquals("提交失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The record's field is still the empty string, so the refused text was not stored.
        assertEquals("", TestBackend.record(server, "reports", "reportId", "r1").get("parentExpected").getAsString());
        // The refused sheet is closed by hand before expect opens a fresh one.
        sheet.findViewById(R.id.button_back).performClick();

        expect(detail, "希望多鼓励孩子表达");
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("希望多鼓励孩子表达", TestBackend.record(server, "reports", "reportId", "r1").get("parentExpected").getAsString());
        // Reopened so the text shown comes from the report as loaded again.
        Activity again = back(detail, reports, R.id.tv_value, "建构区观察");
        shown(root(again), R.id.desc, "希望多鼓励孩子表达");
        TestBackend.await(() -> again.findViewById(R.id.ly3).getVisibility() == View.INVISIBLE);
        again.findViewById(R.id.tv2).performClick();
        TestBackend.closed(again);

        // the other kindergarten's child: the /nuy/ report screen
        Thread.sleep(1000); // the user looks a second before switching child: the list drops a load within a second of the last
        // tv3 on the list switches to the other child.
        reports.findViewById(R.id.tv3).performClick();
        row(shown(root(reports), R.id.tv_value, "生活养育观察")).performClick();
        Activity nuy = TestBackend.nextScreen();
        // This child's report opens in a different activity class.
        assertEquals(ReportDetailNuyActivity.class, nuy.getClass());
        shown(root(nuy), R.id.name1, "能独立用勺子吃饭");
        expect(nuy, "在家也练习用勺子");
        // This report is looked up by observationChildId instead of reportId.
        assertEquals("在家也练习用勺子", TestBackend.record(server, "reports", "observationChildId", "oc3").get("parentExpected").getAsString());
    }
}
