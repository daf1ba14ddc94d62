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

/** A sent-back record (LeaveErrSonActivity, backDetail): its reason, and its button opens MCAddActivity for that record. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LeaveSentBackTest {
    private StubServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        main = TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the leave list's row whose reason shows that text and opens the screen it leads to. */
    private static Activity tapRow(Activity list, String reason) throws Exception {
        await(() -> texts(list, R.id.tv_reason).stream().anyMatch(t -> t.contains(reason)));
        View row = TestBackend.find(list.getWindow().getDecorView(), v -> v.getId() == R.id.tv_reason
                && ((TextView) v).getText().toString().contains(reason));
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        return nextScreen();
    }

    @Test
    public void showsReasonAndOpensTheFiling() throws Exception {
        Activity back = tapRow(TestBackend.funBox(main, R.string.tv_leave), "发烧");
        assertTrue(back instanceof LeaveErrSonActivity);
        await(() -> "病假返园需提交就医证明".equals(text(back, R.id.remarks)));
        back.findViewById(R.id.ly3).performClick();
        Intent filing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MCAddActivity.class.getName(), filing.getComponent().getClassName());
        assertEquals("b1", filing.getStringExtra("backId"));
    }
}
