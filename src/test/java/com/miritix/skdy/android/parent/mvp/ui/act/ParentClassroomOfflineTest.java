/*
 * Walks through the offline parent classes: the list's time, deadline and state for an open and an
 * ended class, signing up for each, and the my sign-ups list. openClass, sheet and signUp chain
 * into one sign-up: open a class row, wait for its two guardians, open the sheet, tick one
 * guardian, submit and return the toast. signedUp reads the backend's sign-up documents, so each
 * step is checked on the backend as well as on screen. The steps depend on their order: the
 * refreshed count expects one of two signed up, and the second sign-up expects both guardian ids.
 */
package com.miritix.skdy.android.parent.mvp.ui.act;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.miritix.skdy.android.test.TestBackend.row;
import static com.miritix.skdy.android.test.TestBackend.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Parent classroom from the function box: the offline classes, their sign-up and my sign-ups. */
@RunWith(RobolectricTestRunner.class)
public class ParentClassroomOfflineTest {
    /**
     * Titles of the two classes used here: OPEN still takes sign-ups and ENDED is over.
     */
    private static final String OPEN = "家长学校：情绪管理", ENDED = "家长学校：安全教育";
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
     * Today plus the given days in the app's year/month/day pattern with two-digit month and day;
     * day(7) is one week ahead.
     */
    private static String day(int plus) {
        return LocalDate.now().plusDays(plus).format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"));
    }

    /**
     * Casts to TextView, so the id must name a TextView under v.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens a class of the shown list and waits for its guardians. */
    private static Activity openClass(Activity list, String name) throws Exception {
        row(shown(list.getWindow().getDecorView(), R.id.tv_name, name)).performClick();
        ParentClassroomOfflineDetailActivity detail = (ParentClassroomOfflineDetailActivity) TestBackend.nextScreen();
        // Waits until the detail holds two members, so the sheet opened next has both guardians to
        // list.
        TestBackend.await(() -> detail.getMembers().size() == 2);
        return detail;
    }

    /** The sign-up sheet of an open class. */
    private static Dialog sheet(Activity detail) {
        detail.findViewById(R.id.ly2).performClick();
        // Waiting for the member list as well as a showing dialog keeps an earlier dialog from
        // being taken for the sheet.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv_family_day_member) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Ticks a guardian on the sheet and submits it; returns the toast that answered. */
    private static String signUp(Dialog sheet, String guardian) {
        // Taps tv_absent inside the row with the guardian's name to tick that guardian.
        row(shown(sheet.getWindow().getDecorView(), R.id.tv_name, guardian)).findViewById(R.id.tv_absent).performClick();
        // Cleared so the wait below only ends on this submit's answer.
        ShadowToast.reset();
        sheet.findViewById(R.id.tv2).performClick();
        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void back(Activity detail) {
        detail.findViewById(R.id.ly1).performClick();
        TestBackend.closed(detail);
    }

    /**
     * Gathers the guardianId of every person in every offApplies document whose offlineClassId
     * matches, in stored order. Duplicates are kept, and an id with no documents gives an empty
     * list.
     */
    private List<String> signedUp(String offlineClassId) {
        List<String> ids = new ArrayList<>();
        for (JsonElement a : server.collection("offApplies")) {
            JsonObject o = a.getAsJsonObject();
            if (offlineClassId.equals(o.get("offlineClassId").getAsString()))
                for (JsonElement p : o.getAsJsonArray("persons")) ids.add(p.getAsJsonObject().get("guardianId").getAsString());
        }
        return ids;
    }

    @Test
    public void offlineClassIsSignedUpChangedAndListedInMySignUps() throws Exception {
        Activity room = TestBackend.funBox(TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD), R.string.tv_parent_classroom);
        View open = row(shown(room.getWindow().getDecorView(), R.id.tv_name, OPEN));
        // The time line runs from 19:00 to 20:30 on the day a week from today.
        assertEquals("活动时间：" + day(7) + " 19:00 - " + day(7) + " 20:30", text(open, R.id.tv_time));
        assertTrue(text(open, R.id.tv_sign_up_end).startsWith("距报名截止还有"));
        // tv_state is hidden for the open class and shown for the ended one.
        assertEquals(View.GONE, open.findViewById(R.id.tv_state).getVisibility());
        View ended = row(shown(room.getWindow().getDecorView(), R.id.tv_name, ENDED));
        assertEquals("活动已结束", text(ended, R.id.tv_sign_up_end));
        assertEquals(View.VISIBLE, ended.findViewById(R.id.tv_state).getVisibility());

        // the ended class: the backend refuses, the sheet stays
        Activity detail = openClass(room, ENDED);
        assertEquals("活动已结束", text(detail.getWindow().getDecorView(), R.id.tv_title_tip));
        Dialog sheet = sheet(detail);
        // The backend refuses the ended class, and the sheet stays open after the refusal.
        assertEquals("报名已截止", signUp(sheet, "妈妈·李娜"));
        assertTrue(sheet.isShowing());
        // The ended class still lists only g1, so the refused sign-up stored nothing.
        assertEquals(List.of("g1"), signedUp("off-cd-2"));
        back(detail);

        // sign up the father: parentClass/apply
        detail = openClass(room, OPEN);
        // The deadline is 18:00 four days from today.
        assertEquals("报名截止：" + day(4) + " 18:00", text(detail.getWindow().getDecorView(), R.id.tv_title_tip));
        assertEquals("操作成功", signUp(sheet(detail), "爸爸·张伟"));
        // The father is g1, and he is the only one signed up so far.
        assertEquals(List.of("g1"), signedUp("off-cd-1"));
        back(detail);

        // again after a pull to refresh, adding the mother: parentClass/updateApply
        Thread.sleep(1000); // the list drops a load within a second of the last
        ((SmartRefreshLayout) room.findViewById(R.id.refresh_layout)).autoRefresh();
        TestBackend.await(() -> "已报名1/2".equals(text(row(shown(room.getWindow().getDecorView(), R.id.tv_name, OPEN)), R.id.tv_count)));
        detail = openClass(room, OPEN);
        assertEquals("操作成功", signUp(sheet(detail), "妈妈·李娜"));
        // Both guardians are now stored for the open class, the father first.
        assertEquals(List.of("g1", "g2"), signedUp("off-cd-1"));
        back(detail);

        // my sign-ups list it and open it view-only
        room.findViewById(R.id.tv3).performClick();
        Activity record = TestBackend.nextScreen();
        sheet = sheet(openClass(record, OPEN));
        // In my sign-ups the sheet hides ly1 and its tv2 acts as a back button, so the class can
        // only be viewed.
        assertEquals(View.GONE, sheet.findViewById(R.id.ly1).getVisibility());
        assertEquals("返回", text(sheet.getWindow().getDecorView(), R.id.tv2));
    }
}
