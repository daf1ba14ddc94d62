/*
 * Robolectric tests of the family-day screens, run against a stub backend that is started before
 * each test; after each test the backend is stopped and TestBackend ends the app process. One test
 * opens a day not yet joined and submits the sign-up sheet with nobody picked, which is refused.
 * It then picks members, checks the running total, submits, changes the sign-up, and reads the
 * stored application back through MainApiService to count who is signed up. The other test opens a
 * joined day and checks its photo count, the absence tip and every attendance marker. views and
 * toggles collect views by id from a dialog's view tree.
 */
package com.miritix.skdy.android.parent.care;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.parent.api.MainApiService;
import com.miritix.skdy.android.parent.mvp.model.FamilyDayModel;
import com.miritix.skdy.android.parent.mvp.ui.act.FamilyDayApplyActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.FamilyDayDetailActivity;
import com.miritix.skdy.android.test.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.miritix.skdy.android.test.TestBackend.dialog;
import static com.miritix.skdy.android.test.TestBackend.nextScreen;
import static com.miritix.skdy.android.test.TestBackend.row;
import static com.miritix.skdy.android.test.TestBackend.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Family days: signing members up and changing it (the total follows, nobody picked is refused), and a joined day's photos and who came. */
@RunWith(RobolectricTestRunner.class)
public class FamilyDayTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestBackend.endProcess();
    }

    private static Activity familyDays() throws Exception {
        return TestBackend.funBox(TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD), R.string.tv_family_day);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Depth-first walk that appends v and each of its descendants carrying the given id to out, in
     * tree order; for a view that is not a ViewGroup the loop runs zero times.
     */
    private static void views(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++)
            views(((android.view.ViewGroup) v).getChildAt(i), id, out);
    }

    /** The member rows' toggles (children first, then parents) of the sign-up dialog. */
    private static List<View> toggles(View dialog) {
        // Confirms that the member rows are present, through the first child's name, before
        // collecting their toggles.
        shown(dialog, R.id.tv_name, "张小明");
        List<View> out = new ArrayList<>();
        views(dialog, R.id.tv_absent, out);
        return out;
    }

    @Test
    public void signUpAndChangeIt() throws Exception {
        Activity list = familyDays();
        View open = row(shown(root(list), R.id.tv_family_day_name, "亲子运动会"));
        // The hidden state label marks a day with no sign-up yet; after submitting, the same label
        // is expected to show in the list.
        assertEquals(View.GONE, open.findViewById(R.id.tv_family_day_state).getVisibility());
        open.performClick();
        Activity apply = nextScreen();
        assertTrue(apply instanceof FamilyDayApplyActivity);
        shown(root(apply), R.id.tv_family_day_cost_value, "家长30/人   幼儿20/人");

        apply.findViewById(R.id.tv2).performClick();
        View sheet = dialog(apply);
        List<View> members = toggles(sheet);
        sheet.findViewById(R.id.tv2).performClick();
        assertEquals("请选择报名人员", ShadowToast.getTextOfLatestToast());
        members.get(0).performClick();                 // the first child
        members.get(members.size() - 1).performClick(); // the second parent
        // One child at 20 plus one parent at 30, per the cost line above, gives 50.00.
        assertEquals("50.00元", ((TextView) sheet.findViewById(R.id.tv_family_day_cost)).getText().toString());
        sheet.findViewById(R.id.tv2).performClick();
        TestBackend.await(() -> apply.getString(R.string.hint_success).equals(ShadowToast.getTextOfLatestToast()));
        shown(root(list), R.id.tv_family_day_state, list.getString(R.string.tv_family_day_state));

        // again: the first child stays at home
        shown(root(apply), R.id.tv2, apply.getString(R.string.tv_family_day_sign_up_modify)).performClick();
        sheet = dialog(apply);
        toggles(sheet).get(0).performClick();
        // Un-ticking the child leaves only the parent: 50 - 20 = 30.00.
        assertEquals("30.00元", ((TextView) sheet.findViewById(R.id.tv_family_day_cost)).getText().toString());
        // Clears the first success toast, so the await below can only match the toast from the
        // second submission.
        ShadowToast.reset();
        sheet.findViewById(R.id.tv2).performClick();
        TestBackend.await(() -> apply.getString(R.string.hint_success).equals(ShadowToast.getTextOfLatestToast()));
        // Queries the API directly and blocks for the stored application, so the counts below
        // reflect what the backend holds rather than what the screen shows.
        FamilyDayModel.ApplyModel held = MainApiService.INSTANCE.activityApplyInfo("a1", "skdy_cd001").blockingFirst().body().getData();
        int children = 0, parents = 0;
        for (FamilyDayModel.MemberModel m : held.getChilds()) children += m.getApplyed();
        for (FamilyDayModel.MemberModel m : held.getParent()) parents += m.getApplyed();
        assertEquals(0, children);
        assertEquals(1, parents);
    }

    @Test
    public void joinedDayShowsPhotosAndWhoCame() throws Exception {
        Activity list = familyDays();
        row(shown(root(list), R.id.tv_family_day_name, "春季郊游")).performClick();
        Activity detail = nextScreen();
        assertTrue(detail instanceof FamilyDayDetailActivity);
        shown(root(detail), R.id.tv_title, "春季郊游");
        // The photo list of the joined day holds two items.
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) detail.findViewById(R.id.baseRy)).getAdapter().getItemCount());
        // Runs main-looper tasks scheduled within the next 400 ms before the tip text is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        shown(root(detail), R.id.tv_title_tip, "有0名家长和0名幼儿未到场，可在“参加名单”中申请退款");
        detail.findViewById(R.id.tv2).performClick();
        View sheet = dialog(detail);
        shown(sheet, R.id.tv_name, "张小明");
        List<View> present = new ArrayList<>();
        views(sheet, R.id.tv_present, present);
        // Two attendance markers are expected in the sheet, and the loop below requires each one
        // to read 出席.
        assertEquals(2, present.size());
        for (View p : present) assertEquals("出席", ((TextView) p).getText().toString());
    }
}
