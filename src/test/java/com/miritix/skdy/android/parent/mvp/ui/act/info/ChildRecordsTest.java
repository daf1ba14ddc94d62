/*
 * Drives the records screens of the function box under Robolectric, as the main guardian from the
 * seed. Each test opens the records overview from the main screen, taps a row to reach a view
 * screen, and opens that screen's edit screen through its ly2 button. It changes a field, saves
 * with the edit screen's own ly2 button and waits for the edit screen to finish. Every save is
 * checked twice: in the server's live record read through TestBackend.record, and on the view
 * screen once TestBackend.closed has destroyed the finished edit screen.
 */
package com.miritix.skdy.android.parent.mvp.ui.act.info;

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
import com.miritix.skdy.android.parent.mvp.ui.act.*;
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

/** The child's records from the function box (入园资料): the four view screens for each child, and their edit screens (basic data, household data with pictures, a guardian and the second family member) saved and shown again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChildRecordsTest {
    /**
     * Started before each test and stopped after it; the tests also read its collections directly
     * to check what was saved.
     */
    private StubServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // The server must already run here, since login drives the app's login screen, waits for
        // it to finish and returns the screen the app asks for next.
        main = TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Resets Glide, the ARouter init flags and the event bus default instance, so the next
        // test's app starts like a new process in the same JVM.
        TestBackend.endProcess();
    }

    /** Taps a row of the records overview (入园资料) and opens the view screen it leads to, once that shows. */
    private static Activity row(Activity records, int index, int shows) throws Exception {
        // Pending layout and binding must run before the tap. getChildAt indexes the rows that are
        // attached, so indexes 0 to 3 match the overview's order only while all rows fit on the
        // tall h2000dp screen.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) records.findViewById(R.id.baseRy)).getChildAt(index).performClick();
        // nextScreen builds the activity that the tap asked for; if the tap started nothing it
        // returns null, and text(view, …) below would then throw.
        Activity view = nextScreen();
        // The view screen fills its fields after its data loads, so this waits for the field given
        // by shows; text skips hidden TextViews and empty texts.
        await(() -> text(view, shows) != null);
        return view;
    }

    /** The edit screen that the view screen's edit button opens, once its field shows text. */
    private static Activity edit(Activity view, int field) throws Exception {
        // On a view screen ly2 opens the edit screen; on an edit screen the same id saves.
        view.findViewById(R.id.ly2).performClick();
        Activity edit = nextScreen();
        // shown finds only visible views, so this waits for the field to appear and for its loaded
        // value; a field that stays empty fails after 10 s.
        await(() -> shown(edit, field) != null && ((TextView) shown(edit, field)).getText().length() > 0);
        return edit;
    }

    @Test
    public void viewsTheRecordsOfEachChild() throws Exception {
        // The entry labelled tv_garden_material leads to the records overview.
        Activity records = TestBackend.funBox(main, R.string.tv_garden_material);
        assertTrue(records instanceof ChildInformationActivity);
        // Rows 0 to 3 open the basic data, household data, guardian and second family member; each
        // call opens a new view screen while the overview stays open.
        assertEquals("张小明", text(row(records, 0, R.id.tv_name), R.id.tv_name));
        assertEquals("小一班", text(row(records, 0, R.id.tv_child_class), R.id.tv_child_class));
        assertEquals("中国", text(row(records, 1, R.id.tv_nationality), R.id.tv_nationality));
        assertEquals("张伟", text(row(records, 2, R.id.tv_name), R.id.tv_name));
        assertEquals("李娜", text(row(records, 3, R.id.tv_name), R.id.tv_name));

        // the other child, of another kindergarten (/nuy/ paths)
        AppManager.getInstance().getUserContract().switchChild(() -> null);
        // row returns as soon as any name shows, so the await waits for the second child's name
        // and class together.
        Activity other = row(records, 0, R.id.tv_name);
        await(() -> "张小雨".equals(text(other, R.id.tv_name)) && "托小班".equals(text(other, R.id.tv_child_class)));
    }

    @Test
    public void editedBasicDataShowsOnTheViewScreen() throws Exception {
        // Opened with tv_sex, so row waits for the sex field before its seed value is checked.
        Activity view = row(TestBackend.funBox(main, R.string.tv_garden_material), 0, R.id.tv_sex);
        assertEquals("男", text(view, R.id.tv_sex));
        Activity edit = edit(view, R.id.tv_sex_value);
        shown(edit, R.id.tv_sex_value).performClick();
        // The tap on the value opens a picker dialog, which is the latest dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        View wheel = picker.findViewById(R.id.pv_value);
        // -40 times the density is 40 dp upwards in pixels, for example -40 px at density 1.0; the
        // assertion below shows this moves the wheel from 男 to 女.
        TestBackend.drag(wheel, -40 * wheel.getResources().getDisplayMetrics().density);
        picker.findViewById(R.id.tv_confirm).performClick();
        // Confirming copies the picked value into the edit screen; nothing is saved yet.
        assertEquals("女", text(edit, R.id.tv_sex_value));
        edit.findViewById(R.id.ly2).performClick();
        // The record is read only after the edit screen finishes, that is, once the save has
        // ended.
        await(edit::isFinishing);
        // The server stores sex as a number: 2 for the 女 picked above.
        assertEquals(2, record(server, "children", "childId", "c1").get("sex").getAsInt());
        // closed throws unless the screen is finishing, then pauses, stops and destroys it; only
        // after that is the view screen checked.
        TestBackend.closed(edit);
        await(() -> "女".equals(text(view, R.id.tv_sex)));
    }

    @Test
    public void householdDataWithPicturesIsStoredAndEmptyAddressRefused() throws Exception {
        // Row 1, the household data, waits for tv_nationality.
        Activity view = row(TestBackend.funBox(main, R.string.tv_garden_material), 1, R.id.tv_nationality);
        Activity edit = edit(view, R.id.tv_addr_value);
        ((EditText) shown(edit, R.id.tv_addr_value)).setText("");
        // An empty address must be refused: a toast names it, and the screen stays open.
        edit.findViewById(R.id.ly2).performClick();
        assertEquals("就现住址还未选择", ShadowToast.getTextOfLatestToast());
        // Because the screen stayed open, the same edit screen is filled in again below.
        assertTrue(!edit.isFinishing());

        ((EditText) shown(edit, R.id.tv_addr_value)).setText("成都市武侯区新南路8号");
        // Each picture tap starts the album first; picked then takes that started intent and hands
        // the file back through AlbumActivity.sResult, so the tap has to come first.
        shown(edit, R.id.v_take_picture_front).performClick();
        // picture writes an 8 by 8 PNG into the app's external files directory.
        TestBackend.picked(TestBackend.picture("front.png"));
        shown(edit, R.id.v_take_picture_back).performClick();
        TestBackend.picked(TestBackend.picture("back.png"));
        edit.findViewById(R.id.ly2).performClick();
        await(edit::isFinishing);
        JsonObject child = record(server, "children", "childId", "c1"), files = child.getAsJsonObject("certificateFile");
        assertEquals("成都市武侯区新南路8号", child.get("permanentAddress").getAsString());
        String front = files.get("frontImage").getAsString(), back = files.get("backImage").getAsString();
        // Both stored paths carry the upload prefix and they differ, so each picture was uploaded
        // and stored under its own path.
        assertTrue(front.startsWith("group1/M00/00/00/up") && back.startsWith("group1/M00/00/00/up"));
        assertNotEquals(front, back);
        TestBackend.closed(edit);
        await(() -> "成都市武侯区新南路8号".equals(text(view, R.id.tv_addr)));
        // The user contract's current child holds the same front image path as the server.
        assertEquals(front, AppManager.getInstance().getUserContract().getChild().getCertificateFile().getFrontImage());
    }

    @Test
    public void guardianAndSecondFamilyMemberAreEditedWithPictures() throws Exception {
        Activity records = TestBackend.funBox(main, R.string.tv_garden_material);
        // Row 2 is the guardian; row waits for its work unit field.
        Activity guardian = row(records, 2, R.id.tv_work_unit);
        Activity edit = edit(guardian, R.id.tv_work_unit_value);
        ((EditText) shown(edit, R.id.tv_work_unit_value)).setText("成都某设计院");
        shown(edit, R.id.v_take_picture_front).performClick();
        TestBackend.picked(TestBackend.picture("g1front.png"));
        edit.findViewById(R.id.ly2).performClick();
        // Only the front picture is set here; the second family member below sets only the back.
        await(edit::isFinishing);
        JsonObject g1 = record(server, "guardians", "guardianId", "g1");
        assertEquals("成都某设计院", g1.get("workUnit").getAsString());
        assertTrue(g1.getAsJsonObject("certificateFile").get("frontImage").getAsString().startsWith("group1/M00/00/00/up"));
        TestBackend.closed(edit);
        await(() -> "成都某设计院".equals(text(guardian, R.id.tv_work_unit)));

        // The overview from the start of the test is still open, so row 3 is tapped on it without
        // going through the function box again.
        Activity second = row(records, 3, R.id.tv_work_unit);
        Activity editSecond = edit(second, R.id.tv_work_unit_value);
        ((EditText) shown(editSecond, R.id.tv_work_unit_value)).setText("成都某小学");
        shown(editSecond, R.id.v_take_picture_back).performClick();
        TestBackend.picked(TestBackend.picture("g2back.png"));
        editSecond.findViewById(R.id.ly2).performClick();
        await(editSecond::isFinishing);
        TestBackend.closed(editSecond);
        await(() -> "成都某小学".equals(text(second, R.id.tv_work_unit)));
        // the second guardian's own record is the one that changed
        JsonObject g2 = record(server, "guardians", "guardianId", "g2");
        assertEquals("成都某小学", g2.get("workUnit").getAsString());
        // Only the back picture was picked for g2, so only backImage is checked.
        assertTrue(g2.getAsJsonObject("certificateFile").get("backImage").getAsString().startsWith("group1/M00/00/00/up"));
    }
}
