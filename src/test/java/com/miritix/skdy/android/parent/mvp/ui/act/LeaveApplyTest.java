/*
 * Files a personal leave and then a sick leave from the leave list's ly2 button, with the main
 * account logged in against a fresh stub backend. The personal form is first sent without a reason
 * to check that it is refused. The sick form fills the temperature, one symptom, the dates and a
 * sick note with a picture. Afterwards the test reads the child "c1"'s stored leaves from the
 * server and waits for the list, still open, to show both filings. The tall h2000dp qualifier
 * gives the forms room, so the symptom list lays out its rows.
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

/** Apply for leave (请假): a personal and a sick leave are filed and listed for the child; a missing reason is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LeaveApplyTest {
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
        // The first idle lets the picker dialog show before the latest alert dialog is read. The
        // second idle lets the chosen time reach the field before the next step.
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The sick-note dialog (补交): a note and one picture from the album, confirmed. */
    private static void sickNote(Activity screen, String note) throws Exception {
        // This needs ly3 to be visible on the screen. It opens the sick-note dialog, which the
        // idle below lets appear.
        screen.findViewById(R.id.ly3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_desc)).setText(note);
        dialog.findViewById(R.id.v_take_picture_back).performClick();
        // Naming the picture after the note's hash gives each note its own file.
        TestBackend.picked(TestBackend.picture(note.hashCode() + ".png"));
        dialog.findViewById(R.id.tv_check).performClick();
    }

    /**
     * Collects every stored leave of one child, in the collection's order. Each entry must carry a
     * childId string.
     */
    private List<JsonObject> leaves(String childId) {
        List<JsonObject> out = new java.util.ArrayList<>();
        server.collection("leaves").forEach(e -> {
            if (childId.equals(e.getAsJsonObject().get("childId").getAsString())) out.add(e.getAsJsonObject());
        });
        return out;
    }

    @Test
    public void personalAndSickLeaveAreFiledAndListed() throws Exception {
        Activity list = TestBackend.funBox(main, R.string.tv_leave);
        list.findViewById(R.id.ly2).performClick();
        Activity form = nextScreen();
        // the form opens as the sick leave the model starts as
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_sick).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.layout_absence).getVisibility());
        // left switches the form to the personal leave, which is stored below with type 0.
        form.findViewById(R.id.left).performClick();
        pickTime(form.findViewById(R.id.tv_start_date));
        pickTime(form.findViewById(R.id.tv_end_date));
        form.findViewById(R.id.ly2).performClick();
        // With both dates picked but no reason, submitting is refused with this toast, and the
        // form stays open.
        assertEquals("请假事由不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_leave_of_absence_reason)).setText("外出旅行");
        form.findViewById(R.id.ly2).performClick();
        // The form finishes only after the backend accepts the filing.
        await(form::isFinishing);
        TestBackend.closed(form);

        list.findViewById(R.id.ly2).performClick();
        Activity sick = nextScreen();
        sick.findViewById(R.id.left).performClick(); // 事假, then back to 病假: only 病假 stays checked
        sick.findViewById(R.id.right).performClick();
        assertTrue(((android.widget.RadioButton) sick.findViewById(R.id.right)).isChecked());
        assertTrue(!((android.widget.RadioButton) sick.findViewById(R.id.left)).isChecked());
        assertEquals(View.VISIBLE, sick.findViewById(R.id.layout_sick).getVisibility());
        ((EditText) sick.findViewById(R.id.tv_leave_temperature)).setText("38.2");
        RecyclerView symptoms = sick.findViewById(R.id.leave_symptom);
        // The first symptom's label is read before it is ticked, so the stored sickInfo can be
        // compared with it. This relies on row 0 having been laid out.
        CharSequence symptom = ((TextView) symptoms.getChildAt(0).findViewById(R.id.check_box)).getText();
        symptoms.getChildAt(0).findViewById(R.id.check_box).performClick();
        pickTime(sick.findViewById(R.id.tv_start_date));
        pickTime(sick.findViewById(R.id.tv_end_date));
        sickNote(sick, "医院诊断为感冒");
        // Waiting until 1100 ms from now places this filing's list reload outside the one-second
        // window after the previous reload.
        long later = System.currentTimeMillis() + 1100; // the list takes one reload a second
        await(() -> System.currentTimeMillis() > later);
        sick.findViewById(R.id.ly2).performClick();
        await(sick::isFinishing);
        TestBackend.closed(sick);

        // Each stored leave is found by its own text, and get() throws if the filing never reached
        // the server.
        JsonObject personal = leaves("c1").stream().filter(l -> "外出旅行".equals(l.get("leave").getAsString())).findFirst().get();
        assertEquals(0, personal.get("type").getAsInt());
        JsonObject filed = leaves("c1").stream().filter(l -> l.has("sickRemark") && "医院诊断为感冒".equals(l.get("sickRemark").getAsString())).findFirst().get();
        // The sick filing is stored with type 4, unlike the personal one's 0.
        assertEquals(4, filed.get("type").getAsInt());
        assertEquals("38.2", filed.getAsJsonObject("leaveInfo").get("temperature").getAsString());
        assertEquals(symptom.toString(), filed.getAsJsonObject("leaveInfo").getAsJsonArray("sickInfo").get(0).getAsString());
        // The certificate path comes from the stub's upload, so it starts with this prefix.
        assertTrue(filed.getAsJsonArray("sickFiles").get(0).getAsString().startsWith("group1/M00/00/00/up"));
        // both show in the child's list, which reloaded
        await(() -> texts(list, R.id.tv_reason).stream().anyMatch(t -> t.contains("外出旅行"))
                && texts(list, R.id.tv_reason).stream().filter(t -> t.contains("病假")).count() == 2);
    }
}
