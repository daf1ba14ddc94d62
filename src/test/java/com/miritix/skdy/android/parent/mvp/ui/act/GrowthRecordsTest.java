/*
 * Covers the growth records, the class moments and the class albums against a fresh server per
 * test, reading grownTree entries straight from the server to check what was stored. The growth
 * screens open from the main screen's buttons and the albums through funBox. One test takes a
 * record through its whole life. An empty submit is refused, pictures are picked and one is
 * removed through the del prompt, and the saved record appears first under today. An edit changes
 * only the text and keeps the stored picture paths, and a delete removes the record from the
 * server and the list. Pauses of a second before each save follow the list's limit on reloads.
 */
package com.miritix.skdy.android.parent.mvp.ui.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.test.TestBackend;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The growth records (with adding, editing and deleting one), the class moments and the class albums. */
@RunWith(RobolectricTestRunner.class)
public class GrowthRecordsTest {
    private StubServer server;
    /**
     * Logged in before each test so every test starts from the main screen.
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

    /** c1's growth records in the backend, by description. */
    private List<String> records() {
        List<String> out = new ArrayList<>();
        for (JsonElement e : server.collection("grownTree")) {
            JsonObject o = e.getAsJsonObject();
            if ("c1".equals(o.get("childId").getAsString())) out.add(o.getAsJsonObject("grownTree").get("description").getAsString());
        }
        return out;
    }

    /**
     * Returns the first entry with that description for any child, or null when none has it, which
     * the edit check uses to show the old text is gone.
     */
    private static JsonObject record(StubServer server, String description) {
        for (JsonElement e : server.collection("grownTree"))
            if (description.equals(e.getAsJsonObject().getAsJsonObject("grownTree").get("description").getAsString())) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void growthRecordsShowTheChildAndTheDaysRecords() throws Exception {
        main.findViewById(R.id.btn_grow_up).performClick();
        DynamicActivity records = (DynamicActivity) TestBackend.nextScreen();
        // Whole months between the fixed birth date in the call and today, as ChronoUnit.MONTHS
        // counts them, dropping any part month.
        long months = ChronoUnit.MONTHS.between(LocalDate.of(2020, 3, 15), LocalDate.now());
        TestBackend.shown(records.findViewById(R.id.headRy), R.id.child_name, "张小明·" + months + "个月");
        View list = records.findViewById(R.id.baseRy);
        TestBackend.shown(list, R.id.desc, "午餐吃得很好，饭后主动漱口。");
        // A record from two days ago is grouped under its day of the month.
        TestBackend.shown(list, R.id.tv_day, String.valueOf(LocalDate.now().minusDays(2).getDayOfMonth()));
        // the next page is empty: the list keeps its records, one group a day
        int days = ((RecyclerView) list).getAdapter().getItemCount();
        ((SmartRefreshLayout) records.findViewById(R.id.refresh_layout)).autoLoadMore();
        TestBackend.shown(list, R.id.desc, "周末一起去公园放风筝。");
        // The count of day groups stays the same after the empty load-more.
        assertEquals(days, ((RecyclerView) list).getAdapter().getItemCount());
        TestBackend.row(TestBackend.shown(list, R.id.desc, "张小明今天在区角游戏中主动帮助同伴收拾玩具。")).performClick();
        Activity desc = TestBackend.nextScreen();
        assertEquals("张小明今天在区角游戏中主动帮助同伴收拾玩具。", ((TextView) desc.findViewById(R.id.desc)).getText().toString());
        // 1 is the number of pictures on that record.
        assertEquals("1", ((TextView) desc.findViewById(R.id.imgSize)).getText().toString());
        // a teacher's record offers no edit or delete
        assertEquals(View.GONE, desc.findViewById(R.id.ly3).getVisibility());
    }

    @Test
    public void addEditAndDeleteAGrowthRecord() throws Exception {
        main.findViewById(R.id.btn_grow_up).performClick();
        DynamicActivity records = (DynamicActivity) TestBackend.nextScreen();
        records.findViewById(R.id.ly2).performClick();
        AddGrowUpActivity add = (AddGrowUpActivity) TestBackend.nextScreen();
        // neither text nor picture: refused by the app
        add.findViewById(R.id.ly2).performClick();
        assertEquals("请填写说明或添加图片", ShadowToast.getTextOfLatestToast());
        // The refused submit leaves c1 with its three stored records.
        assertEquals(3, records().size());

        RecyclerView grid = add.findViewById(R.id.baseRy);
        // The grid's first item opens the picker.
        TestBackend.item(grid, 0).performClick();
        TestBackend.picked(TestBackend.picture("kite1.png"), TestBackend.picture("kite2.png"), TestBackend.picture("kite3.png"));
        assertEquals("已选择3张图片，0个视频", ((TextView) add.findViewById(R.id.stv_check)).getText().toString());
        // one picked picture removed through its dialog
        TestBackend.item(grid, 3).findViewById(R.id.imgClose).performClick();
        // The prompt is a DialogFragment that is added after the click, so both the fragment and
        // its dialog are awaited before the positive button is pressed.
        TestBackend.await(() -> add.getSupportFragmentManager().findFragmentByTag("del") != null);
        DialogFragment ask = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag("del");
        TestBackend.await(() -> ask.getDialog() != null);
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Three picks made four grid items; one removed leaves three, and the label drops to two
        // pictures.
        TestBackend.await(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals("已选择2张图片，0个视频", ((TextView) add.findViewById(R.id.stv_check)).getText().toString());
        ((EditText) add.findViewById(R.id.et_desc)).setText("第一次自己系鞋带。");
        Thread.sleep(1000); // the list drops a load within a second of the last
        add.findViewById(R.id.ly2).performClick();
        TestBackend.await(add::isFinishing);
        TestBackend.closed(add);
        JsonElement pictures = record(server, "第一次自己系鞋带。").getAsJsonObject("grownTree").get("path");
        assertEquals(2, pictures.getAsJsonArray().size());
        // The stored paths are upload paths on the server, not the phone's files, so the pictures
        // went up before the record was saved.
        assertTrue(pictures.getAsJsonArray().get(0).getAsString().startsWith("group1/M00/00/00/up"));
        // first in the list, under today
        View list = records.findViewById(R.id.baseRy);
        View first = TestBackend.row(TestBackend.shown(list, R.id.desc, "第一次自己系鞋带。"));
        // Together these checks show that the row is first inside its day group and that this
        // group is first in the outer list.
        assertEquals(0, ((RecyclerView) first.getParent()).getChildAdapterPosition(first));
        assertEquals(0, ((RecyclerView) list).getChildAdapterPosition(TestBackend.row((View) first.getParent())));

        // edit: the text changes, the stored pictures are kept without another upload
        first.performClick();
        Activity desc = TestBackend.nextScreen();
        desc.findViewById(R.id.ly2).performClick(); // the whole edit slot, not only its label
        // The detail screen stays open behind the edit screen, so its text can be checked again
        // after the edit.
        assertFalse(desc.isFinishing());
        AddGrowUpActivity edit = (AddGrowUpActivity) TestBackend.nextScreen();
        assertEquals("第一次自己系鞋带。", ((EditText) edit.findViewById(R.id.et_desc)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_desc)).setText("第一次自己系好鞋带。");
        Thread.sleep(1000); // the list drops a load within a second of the last
        edit.findViewById(R.id.ly2).performClick();
        TestBackend.await(edit::isFinishing);
        TestBackend.closed(edit);
        assertNull(record(server, "第一次自己系鞋带。"));
        // The edit kept the same path array as the one saved at creation, with no second upload.
        assertEquals(pictures, record(server, "第一次自己系好鞋带。").getAsJsonObject("grownTree").get("path"));
        TestBackend.await(() -> "第一次自己系好鞋带。".equals(((TextView) desc.findViewById(R.id.desc)).getText().toString()));

        // delete: gone from the backend and from the list
        Thread.sleep(1000); // the list drops a load within a second of the last
        // This click deletes the record and finishes the detail screen; afterwards c1 is back to
        // three records and the list drops the row.
        desc.findViewById(R.id.tv3).performClick();
        TestBackend.await(desc::isFinishing);
        TestBackend.closed(desc);
        assertFalse(records().contains("第一次自己系好鞋带。"));
        assertEquals(3, records().size());
        TestBackend.await(() -> TestBackend.find(list, R.id.desc, "第一次自己系好鞋带。") == null);
    }

    @Test
    public void aDeletePromptMadeAgainByTheSystemCloses() throws Exception {
        main.findViewById(R.id.btn_grow_up).performClick();
        TestBackend.nextScreen().findViewById(R.id.ly2).performClick();
        AddGrowUpActivity add = (AddGrowUpActivity) TestBackend.nextScreen();
        RecyclerView grid = add.findViewById(R.id.baseRy);
        TestBackend.item(grid, 0).performClick();
        // One pick gives two grid items, so index 1 is the picked picture whose remove view opens
        // the del prompt.
        TestBackend.picked(TestBackend.picture("kite1.png"));
        TestBackend.item(grid, 1).findViewById(R.id.imgClose).performClick();
        TestBackend.await(() -> add.getSupportFragmentManager().findFragmentByTag("del") != null);
        // a rotation: the prompt could no longer delete its picture, so it is not shown again
        AddGrowUpActivity again = (AddGrowUpActivity) TestBackend.recreated(add);
        // The recreated screen must come up without the del fragment.
        TestBackend.await(() -> again.getSupportFragmentManager().findFragmentByTag("del") == null);
    }

    @Test
    public void classMomentsPageAndOpenTheirDetail() throws Exception {
        main.findViewById(R.id.btn_all_dynamic).performClick();
        Activity moments = TestBackend.nextScreen();
        RecyclerView list = moments.findViewById(R.id.baseRy);
        TestBackend.shown(list, R.id.desc, "手工课：折纸小船。");
        SmartRefreshLayout refresh = moments.findViewById(R.id.refresh_layout);
        refresh.autoLoadMore();
        // Loading more and then refreshing must still end with three moments in the adapter.
        refresh.autoRefresh();
        TestBackend.shown(list, R.id.desc, "户外活动时间，孩子们玩得很开心。");
        assertEquals(3, list.getAdapter().getItemCount());
        TestBackend.row(TestBackend.shown(list, R.id.desc, "今天我们认识了春天的花。")).performClick();
        Activity desc = TestBackend.nextScreen();
        assertEquals("今天我们认识了春天的花。", ((TextView) desc.findViewById(R.id.desc)).getText().toString());
        // 2 is the picture count of that moment.
        assertEquals("2", ((TextView) desc.findViewById(R.id.imgSize)).getText().toString());
    }

    @Test
    public void classAlbumsShowThumbnailsAndOpenTheirGrid() throws Exception {
        Activity albums = TestBackend.funBox(main, R.string.tv_class_album);
        View list = albums.findViewById(R.id.baseRy);
        TestBackend.shown(list, R.id.name, "户外活动");
        View spring = TestBackend.row(TestBackend.shown(list, R.id.name, "春天的花"));
        assertEquals("3", ((TextView) spring.findViewById(R.id.imgSize)).getText().toString());
        // The album row shows its count and its first thumbnail.
        assertTrue(spring.findViewById(R.id.img1).isShown());
        spring.performClick();
        Activity album = TestBackend.nextScreen();
        assertEquals("春天的花", ((TextView) album.findViewById(R.id.class_photo_name)).getText().toString());
        RecyclerView grid = album.findViewById(R.id.baseRy);
        // The adapter may be set only after the load, hence the null check inside the wait.
        TestBackend.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
    }
}
