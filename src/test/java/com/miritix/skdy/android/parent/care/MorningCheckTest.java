/*
 * Robolectric test of the morning-check list against a stub backend that is started before the
 * test and stopped after it. Before the screen opens, it copies an existing record from the
 * backend's "checks" collection, moves it to the last Sunday under a new id and adds the copy. The
 * list therefore holds a Sunday entry, whose weekday label is checked. The test then opens
 * yesterday's check for the first child and checks its type. Finally it switches to the other
 * child, checks that the title names her, and opens her entry from three days ago.
 */
package com.miritix.skdy.android.parent.care;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.parent.mvp.ui.act.MCAddActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.MCSonActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.TemporaryTransferDetailActivity;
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
import static com.miritix.skdy.android.test.TestBackend.dialog;
import static com.miritix.skdy.android.test.TestBackend.nextScreen;
import static com.miritix.skdy.android.test.TestBackend.picked;
import static com.miritix.skdy.android.test.TestBackend.picture;
import static com.miritix.skdy.android.test.TestBackend.row;
import static com.miritix.skdy.android.test.TestBackend.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Temporary pick-up by another person, morning checks and the return-to-school filing. */
@RunWith(RobolectricTestRunner.class)
public class MorningCheckTest {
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
     * Logs in with the main account and opens whichever function-box entry carries the given
     * label.
     */
    private static Activity open(int label) throws Exception {
        return TestBackend.funBox(TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD), label);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }


    @Test
    public void morningChecksForEachChild() throws Exception {
        // previous() is strictly earlier: run on a Sunday it gives the Sunday seven days before,
        // and run on a Monday it gives the day before.
        java.time.LocalDate sunday = java.time.LocalDate.now().with(java.time.temporal.TemporalAdjusters.previous(java.time.DayOfWeek.SUNDAY));
        // deepCopy keeps the mc-c1-6 record as stored, while the copy alone takes the new id and
        // date.
        com.google.gson.JsonObject onSunday = TestBackend.record(server, "checks", "morningCheckId", "mc-c1-6").deepCopy();
        onSunday.addProperty("morningCheckId", "mc-c1-sunday"); // the kindergarten checked the child on a Sunday
        // LocalDate prints in ISO form, so the value reads like 2024-03-10 08:30:00 with the date
        // of that Sunday.
        onSunday.addProperty("dataTime", sunday + " 08:30:00");
        server.collection("checks").add(onSunday);
        Activity list = open(R.string.tv_morning_check);
        View day = root(list);
        // The weekday label is read from the row whose date is that Sunday and must match the
        // app's Sunday string.
        assertEquals(list.getString(R.string.tv_sunday), ((android.widget.TextView) row(shown(day, R.id.date, sunday.toString())).findViewById(R.id.week)).getText().toString());
        View first = row(shown(day, R.id.date, java.time.LocalDate.now().minusDays(1).toString()));
        first.performClick();
        Activity check = nextScreen();
        assertTrue(check instanceof MCSonActivity);
        shown(root(check), R.id.tv_type, check.getString(R.string.tv_m_type1));

        Thread.sleep(1000); // the user looks a second before switching child: the list drops a load within a second of the last
        list.findViewById(R.id.tv3).performClick();
        // After switching, the title is the stv_morning_check_his format filled with the second
        // child's name.
        assertEquals(String.format(list.getString(R.string.stv_morning_check_his), "张小雨"), ((android.widget.TextView) list.findViewById(R.id.title)).getText().toString());
        row(shown(day, R.id.date, java.time.LocalDate.now().minusDays(3).toString())).performClick();
        Activity sent = nextScreen();
        // The expected type text is the tv_m_type5 string directly followed by the tv_m_err_type3
        // string.
        shown(root(sent), R.id.tv_type, sent.getString(R.string.tv_m_type5) + sent.getString(R.string.tv_m_err_type3));
    }
}
