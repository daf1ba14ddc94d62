/*
 * Follows the leaving application through its states, each time entering through the function box.
 * The app asks the backend first and then opens a screen that depends on the answer. The first
 * entry opens the form; filing stores status 1. The second entry opens the pending application,
 * and revoking it changes the stored status to 6. The third entry shows the err_leaving_status6
 * toast and opens the form again. Only the server is stopped after the test.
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

/** Leaving the kindergarten (离园申请): apply, the entry then opens the pending application, revoking closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LeavingTest {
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

    /** Opens the time picker of a field and takes the time it offers. */
    private static void pickTime(View field) {
        // The first idle lets the picker show before the latest alert dialog is read. The second
        // lets the chosen time reach the field.
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The function box's 离园申请 entry: the app asks whether an application exists, then opens a screen. */
    private Activity leavingEntry() throws Exception {
        main.findViewById(R.id.btn_function).performClick();
        Activity box = nextScreen();
        // The entry is found by its label text, and the clickable btn_function is a sibling under
        // the same parent.
        View entry = TestBackend.find(box.getWindow().getDecorView(), v -> v instanceof TextView
                && box.getString(R.string.tv_leaving).contentEquals(((TextView) v).getText()));
        ((View) entry.getParent()).findViewById(R.id.btn_function).performClick();
        // The one-slot array lets the lambda keep the screen it found. nextScreen throws a checked
        // ClassNotFoundException, which the lambda cannot declare, so it is rethrown as
        // AssertionError.
        Activity[] next = new Activity[1];
        await(() -> {
            try {
                return (next[0] = nextScreen()) != null;
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        return next[0];
    }

    @Test
    public void applyingThenRevoking() throws Exception {
        Activity form = leavingEntry();
        assertTrue(form instanceof LeavingActivity);
        assertEquals("张小明", ((TextView) form.findViewById(R.id.tv_name)).getText().toString());
        ((EditText) form.findViewById(R.id.desc)).setText("搬家到外地");
        form.findViewById(R.id.ly2).performClick();
        // With a reason but no time, submitting only shows the hint_apply_time toast.
        assertEquals(form.getString(R.string.hint_apply_time), ShadowToast.getTextOfLatestToast());
        pickTime(form.findViewById(R.id.item_cl));
        // Resetting the toasts means the wait below can end early only on a toast from this second
        // submit.
        ShadowToast.reset();
        form.findViewById(R.id.ly2).performClick();
        await(() -> form.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        // The failure message joins the latest toast and the time field, so a refused submit shows
        // its cause.
        assertTrue(ShadowToast.getTextOfLatestToast() + " / " + ((TextView) form.findViewById(R.id.time)).getText(), form.isFinishing());
        // filed is the object held in the server's collection. It is asserted again after
        // revoking, which passes only if the server updates that stored object in place.
        JsonObject filed = server.collection("leaving").get(0).getAsJsonObject();
        assertEquals("搬家到外地", filed.get("leaveReason").getAsString());
        assertEquals(1, filed.get("status").getAsInt());
        TestBackend.closed(form);

        Activity going = leavingEntry();
        assertTrue(going instanceof LeavingGoingActivity);
        // Idling lets the pending screen finish loading before revoke is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        going.findViewById(R.id.ly2).performClick();
        await(going::isFinishing);
        assertEquals(6, filed.get("status").getAsInt());
        TestBackend.closed(going);

        Activity again = leavingEntry();
        // After revoking, the entry shows this toast and falls back to the form.
        assertEquals(again.getString(R.string.err_leaving_status6), ShadowToast.getTextOfLatestToast());
        assertTrue(again instanceof LeavingActivity);
    }
}
