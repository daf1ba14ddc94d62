/*
 * Opens the attendance statistics from the function box after login and opens the first child's
 * month detail from its row. It checks that a pie chart is drawn and that there is one rate row
 * per day of the month so far. Back on the statistics screen it switches child and waits for the
 * second child to appear. The tall-screen qualifier keeps every detail row laid out, so texts can
 * count them all.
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

/** Attendance statistics (考勤统计, childAttendList) and a month's detail (childAttend: pie and day grid), for each child. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp") // a whole month of detail rows on screen
public class AttendanceTest {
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

    @Test
    public void eachChildAndItsMonth() throws Exception {
        Activity stats = TestBackend.funBox(main, R.string.tv_attendance);
        await(() -> texts(stats, R.id.tv_name).contains("张小明"));
        // Yesterday's year and month as yyyy-MM, cut from LocalDate's ISO text.
        String month = LocalDate.now().minusDays(1).toString().substring(0, 7);
        // Counts how many of the last 39 days fall in that month: on the 10th, days 1 to 9 back
        // match, giving 9; on the 1st, yesterday is in the previous month and all its days, at
        // most 31, lie within 39 days back.
        long days = java.util.stream.IntStream.rangeClosed(1, 39).filter(d -> LocalDate.now().minusDays(d).toString().startsWith(month)).count();

        View row = TestBackend.find(stats.getWindow().getDecorView(), v -> v.getId() == R.id.tv_name && v.isShown());
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Activity detail = nextScreen();
        await(() -> "张小明".equals(((TextView) detail.findViewById(R.id.name)).getText().toString()));
        // Idling the main looper lets the chart and the day rows be built before they are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(TestBackend.find(detail.getWindow().getDecorView(), v -> v instanceof MyPieChartView));
        // One rate row per day counted above.
        assertEquals(days, texts(detail, R.id.rate).size());

        long later = System.currentTimeMillis() + 1100; // the list takes one reload a second
        await(() -> System.currentTimeMillis() > later);
        // The click on tv3 is made after the pause, otherwise the reload for the second child
        // would be dropped.
        stats.findViewById(R.id.tv3).performClick();
        await(() -> texts(stats, R.id.tv_name).contains("张小雨"));
    }
}
