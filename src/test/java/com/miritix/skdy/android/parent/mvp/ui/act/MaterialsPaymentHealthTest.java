/*
 * Drives three screens opened by route through Robolectric against a stub backend that is started
 * and logged into before each test and stopped after it. Each test opens its screen with open,
 * which navigates from the logged-in main screen and takes the next started screen. It then waits
 * for the loaded rows and checks their texts and colours, and after a submit it reads back what
 * the backend stored. The materials test edits the seeded child record before opening, walks into
 * two sections and saves a family change. The payment test reads one child's amounts and then
 * switches child, and the archive test checks the title, the buttons and that closing finishes the
 * screen.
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

/** Screens opened by their routes: admission materials (the sections of the child's record, a section's detail, a family change saved), payment information and records for each child, and the health archive. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MaterialsPaymentHealthTest {
    /**
     * Stub backend handle; tests edit and read its stored records to set up and check what the
     * screens saved.
     */
    private StubServer server;
    /**
     * Screen left after login; open navigates from it, so it must be set before any route is
     * opened.
     */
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

    /**
     * The path must be a route the app knows; the returned screen is whatever nextScreen yields
     * after the navigation.
     */
    private Activity open(String path) throws Exception {
        Utils.INSTANCE.start(path).navigation(main);
        return nextScreen();
    }

    /**
     * Returns the n-th view (counting from 0) with the given id in the window's view tree, in the
     * order find visits them. The predicate adds each match to out and returns true only once out
     * holds more than n views, so with n = 3 it first returns true at the fourth match. If fewer
     * than n + 1 views match, out.get(n) throws IndexOutOfBoundsException.
     */
    private static View nth(Activity a, int id, int n) {
        List<View> out = new java.util.ArrayList<>();
        TestBackend.find(a.getWindow().getDecorView(), v -> v.getId() == id && out.add(v) && out.size() > n);
        return out.get(n);
    }

    @Test
    public void sectionsDetailAndFamilyChangeSaved() throws Exception {
        // The field is removed before the screen opens, so the first load already lacks it.
        record(server, "children", "childId", "c1").remove("bloodType"); // the kindergarten has no blood type yet
        Activity garden = open("/app/GardenMaterialActivity");
        // The dialog latest right after opening is taken as the loading dialog, and the titles are
        // read only once it has gone.
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        // Four sections in this order; the tv_click indexes 0 and 3 used below are the first and
        // the fourth, the family section.
        assertEquals(List.of("幼儿基本资料", "幼儿户籍资料", "监护人资料", "幼儿家庭情况"), texts(garden, R.id.tv_title));
        // a section's materials are laid out: a filled one in the plain colour, a missing one in red
        TextView name = shown(garden.getWindow().getDecorView(), R.id.tv_value, garden.getString(R.string.tv_child_name));
        // A height above zero shows that the value row and the first section's list were laid out,
        // not only bound.
        assertTrue(name.getHeight() > 0 && nth(garden, R.id.material_recycler, 0).getHeight() > 0);
        assertEquals(garden.getColor(R.color.color_434343), name.getCurrentTextColor());
        TextView blood = shown(garden.getWindow().getDecorView(), R.id.tv_value, garden.getString(R.string.tv_blood_type));
        assertEquals(garden.getColor(R.color.red), blood.getCurrentTextColor());

        // The first section's button opens that section's detail screen.
        nth(garden, R.id.tv_click, 0).performClick();
        Activity basic = nextScreen();
        assertEquals("幼儿基本资料", text(basic, R.id.tv_title));
        assertEquals("张小明", text(basic, R.id.tv_child_name));
        basic.findViewById(R.id.ly1).performClick(); // back to the sections
        // The detail must be closed before garden is tapped again.
        TestBackend.closed(basic);

        // Index 3 is the fourth title, the family section.
        nth(garden, R.id.tv_click, 3).performClick();
        Activity family = nextScreen();
        assertEquals("四川省成都市锦江区", text(family, R.id.tv_permanent_address));
        assertNotNull(shown(family, R.id.tv_spouse_material_show)); // the spouse's papers are complete: they can be viewed
        // On the family screen ly2 opens the edit screen; on the edit screen the same id submits.
        family.findViewById(R.id.ly2).performClick();
        Activity modify = nextScreen();
        EditText address = shown(modify, R.id.tv_address_value);
        // With an empty address the submit is refused with a toast, so nothing reaches the backend
        // record checked later.
        address.setText("");
        modify.findViewById(R.id.ly2).performClick();
        assertEquals("常住地址不能为空", ShadowToast.getTextOfLatestToast());

        address.setText("四川省成都市武侯区");
        // single parent and back: the spouse on file is kept, not emptied
        modify.findViewById(R.id.rb_single_parent_right).performClick();
        modify.findViewById(R.id.rb_single_parent_left).performClick();
        modify.findViewById(R.id.ly2).performClick();
        await(() -> { // the uploads hand on after a delay: the clock moves
            // Each poll moves the main looper's clock by 50 ms, so delayed posts run without
            // waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return modify.getString(R.string.hint_success).equals(ShadowToast.getTextOfLatestToast());
        });
        // Read from the server record, so this shows the change reached the backend and not only
        // the screen.
        assertEquals("四川省成都市武侯区", record(server, "children", "childId", "c1").get("permanentAddress").getAsString());
        // the spouse sent with the family is the second guardian's own record
        assertEquals("李娜", record(server, "guardians", "guardianId", "g2").get("name").getAsString());
    }

    @Test
    public void informationAndRecordsOfEachChild() throws Exception {
        Activity info = open("/app/PaymentInformationActivity");
        // Waiting on the count keeps the test from reading a half-filled list.
        await(() -> texts(info, R.id.tv_amount).size() == 3);
        assertEquals(List.of("1800.00", "475.00", "200.00"), texts(info, R.id.tv_amount));

        // ly2 opens the payment records screen.
        info.findViewById(R.id.ly2).performClick();
        Activity records = nextScreen();
        await(() -> texts(records, R.id.tv_name).size() == 3);
        assertEquals(List.of("保教费", "伙食费", "代办费"), texts(records, R.id.tv_name));
        assertEquals(List.of("1800.00", "600.00", "200.00"), texts(records, R.id.tv_amount));
        // A single date row, 30 days before today in ISO form, computed when the test runs.
        assertEquals(List.of(LocalDate.now().minusDays(30).toString()), texts(records, R.id.name));

        // tv3 switches child; waiting on a fee name that only the second child's list has shows
        // the list was reloaded.
        records.findViewById(R.id.tv3).performClick();
        await(() -> texts(records, R.id.tv_name).contains("托育费"));
        assertEquals("缴费记录·张小雨", ((TextView) records.findViewById(R.id.title)).getText().toString());
        // Two amounts for the second child, against three for the first.
        assertEquals(List.of("2200.00", "500.00"), texts(records, R.id.tv_amount));
    }

    @Test
    public void showsTitleAndButtons() throws Exception {
        Activity archive = open("/app/HealthyArchivesActivity");
        assertEquals("健康档案·张小明", ((TextView) archive.findViewById(R.id.title)).getText().toString());
        assertEquals("关闭", ((TextView) archive.findViewById(R.id.tv2)).getText().toString());
        assertEquals(archive.getString(R.string.tv_child_change), ((TextView) archive.findViewById(R.id.tv3)).getText().toString());
        // The screen is checked as still open first, so the finish below can only come from
        // tapping tv2.
        assertTrue(!archive.isFinishing());
        archive.findViewById(R.id.tv2).performClick();
        assertTrue(archive.isFinishing());
    }
}
