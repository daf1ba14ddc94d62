/*
 * Logs in, opens the observation reports from the function box and switches to the
 * interdisciplinary list through tv2. It opens one report, enters the parents' expectation in a
 * dialog sheet and confirms it. The test then closes the detail and taps the same report again
 * from the still-open list. This checks that the stored text now shows and that the add row ly3
 * has turned invisible.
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

/** Interdisciplinary reports, from the observation reports of the function box, and the parents' expectation on one. */
@RunWith(RobolectricTestRunner.class)
public class InterdisciplinaryReportTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void interdisciplinaryReportTakesAnExpectation() throws Exception {
        Activity reports = TestBackend.funBox(TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD), R.string.tv_observation_report);
        reports.findViewById(R.id.tv2).performClick();
        Activity cxk = TestBackend.nextScreen();
        // The whole window is searched, because the status headers and the report names sit in
        // separate views of the list.
        View list = cxk.getWindow().getDecorView();
        shown(list, R.id.name, "进行中");
        shown(list, R.id.name, "已结束");
        shown(list, R.id.tv_name, "我们的城市");
        row(shown(list, R.id.tv_name, "种子的旅行")).performClick();
        Activity detail = TestBackend.nextScreen();
        shown(detail.getWindow().getDecorView(), R.id.desc, "家长暂未反馈");
        // The add row appears only once the detail's data has loaded, so the wait comes before
        // tapping tv3.
        TestBackend.await(() -> detail.findViewById(R.id.ly3).getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.tv3).performClick();
        // The sheet shows asynchronously, so the test waits until the latest dialog is the one
        // that holds et_desc.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_desc) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_desc)).setText("想一起种一盆花");
        sheet.findViewById(R.id.check_true).performClick();
        TestBackend.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));

        // reopened: the expectation shows and the add row is hidden
        detail.findViewById(R.id.tv2).performClick();
        TestBackend.closed(detail);
        // list is the decor view of the reports screen, which is still open, so its row starts a
        // new detail that loads again.
        row(shown(list, R.id.tv_name, "种子的旅行")).performClick();
        Activity again = TestBackend.nextScreen();
        shown(again.getWindow().getDecorView(), R.id.desc, "想一起种一盆花");
        // The row must become INVISIBLE, not GONE, for this to pass.
        TestBackend.await(() -> again.findViewById(R.id.ly3).getVisibility() == View.INVISIBLE);
    }
}
