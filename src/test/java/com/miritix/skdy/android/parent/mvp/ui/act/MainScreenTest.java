/*
 * Exercises the main screen and the function box after a real password login, made in setUp
 * against a fresh stub server. Tests find the tab fragments by their tags and edit or read backend
 * collections on the server. They follow which screen the app asks to open either through started,
 * which takes intents off the application's queue of started activities, or through
 * TestBackend.nextScreen when the new screen itself is needed. item forces a RecyclerView to lay
 * out enough rows for cells far down the function box to be clicked.
 */
package com.miritix.skdy.android.parent.mvp.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.miritix.skdy.android.base.core.AppManager;
import com.miritix.skdy.android.base.model.FunBoxBean;
import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.parent.c.Const;
import com.miritix.skdy.android.parent.mvp.ui.fragment.DynamicFragment;
import com.miritix.skdy.android.parent.mvp.ui.fragment.SchoolCalenderFragment;
import com.miritix.skdy.android.test.TestBackend;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen (home and calendar tabs, bottom buttons, push) and the function box (its items, logout). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private StubServer server;
    /**
     * The main screen returned by the login in setUp; replaced when a test recreates it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        main = (MainActivity) TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestBackend.endProcess();
    }

    /** The class name of the screen the app last asked to open (taken off the queue), or null. */
    private static String started() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A component such as .mvp.ui.act.DynamicActivity becomes DynamicActivity, because the
        // greedy pattern removes everything up to the last dot. Each call takes one intent, so
        // calling it on its own clears the oldest queued start before an action is checked.
        return next == null ? null : next.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    /** The item view at an adapter position, after laying the list out tall enough to hold it. */
    static View item(RecyclerView list, int position) {
        // An exact 1080 by 20000 pixel layout makes the list bind rows far down. For a position
        // that was not laid out, findViewHolderForAdapterPosition has no holder and this throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private JsonObject guardian(String id) {
        return TestBackend.record(server, "guardians", "guardianId", id);
    }

    @Test
    public void homeTabShowsTheClassMomentsOrTheEmptyView() {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("main0");
        assertTrue(home instanceof DynamicFragment);
        ViewPager pager = home.getView().findViewById(R.id.viewPager);
        // Three pages once the class moments have loaded.
        TestBackend.await(() -> pager.getAdapter().getCount() == 3);

        // no moments for the class any more: going back to the home tab reloads it
        server.collection("moments").iterator().forEachRemaining(m -> m.getAsJsonObject().addProperty("classId", "none"));
        ((RadioButton) main.findViewById(R.id.school_calendar)).setChecked(true);
        ((RadioButton) main.findViewById(R.id.grow_up)).setChecked(true);
        // Checking calendar and then home again reloads the home tab, which now finds no moments
        // and shows a single error page.
        TestBackend.await(() -> pager.getAdapter().getCount() == 1);
        assertEquals("ErrFragment", ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getClass().getSimpleName());
    }

    @Test
    public void aMomentCardOpensItsDescription() throws Exception {
        ViewPager pager = main.getSupportFragmentManager().findFragmentByTag("main0").getView().findViewById(R.id.viewPager);
        TestBackend.await(() -> pager.getAdapter().getCount() == 3);
        Fragment card = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // The page fragment has a view only after the pager has attached it.
        TestBackend.await(() -> card.getView() != null);
        String des = ((TextView) card.getView().findViewById(R.id.desc)).getText().toString();
        assertTrue(des, des.endsWith("。"));
        card.getView().findViewById(R.id.ly_view).performClick();
        Activity desc = TestBackend.nextScreen();
        assertTrue(desc instanceof DescActivity);
        assertEquals(des, ((TextView) desc.findViewById(R.id.desc)).getText().toString());

        // the main screen made again (a rotation): the card still shows its moment
        main = (MainActivity) TestBackend.recreated(main);
        TestBackend.shown(main.getSupportFragmentManager().findFragmentByTag("main0").getView(), R.id.desc, des);
    }

    @Test
    public void calendarTabAndItsButton() {
        ((RadioButton) main.findViewById(R.id.school_calendar)).setChecked(true);
        // Runs the fragment transaction posted by the tab change before the fragments are looked
        // up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment calendar = main.getSupportFragmentManager().findFragmentByTag("main1");
        assertTrue(calendar instanceof SchoolCalenderFragment);
        assertFalse(calendar.isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("main0").isHidden());
        assertEquals(main.getString(R.string.tv_change_calendar), ((TextView) main.findViewById(R.id.tv2)).getText().toString());
        // Drains one queued start so that the button's intent is the next one read.
        started();
        main.findViewById(R.id.btn_all_dynamic).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("skdy_cd001", next.getStringExtra("orgCode"));
    }

    @Test
    public void bottomButtonsOpenTheirScreensAndThePushTokenIsBound() {
        // The push token reaches the backend asynchronously after login and must equal the device
        // token the app holds.
        TestBackend.await(() -> guardian("g1").has("_umengToken"));
        assertEquals(AppManager.getInstance().getMDeviceToken(), guardian("g1").get("_umengToken").getAsString());
        started();
        main.findViewById(R.id.btn_grow_up).performClick();
        assertEquals("DynamicActivity", started());
        main.findViewById(R.id.btn_all_dynamic).performClick();
        assertEquals("GrowUpActivity", started());
        main.findViewById(R.id.btn_function).performClick();
        assertEquals("FunBoxActivity", started());
    }

    @Test
    public void pushTapOpensTheScreenOfItsType() {
        PushAgent push = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        started();
        String[][] cases = {{"ENTRUST", "EntrustActivity"}, {"LEAVE_USER", "LeaveActivity"}, {"LEAVE_BACK", "LeaveActivity"},
                {"MEDCINE", "MedicationActivity"}, {"MORNING_CHECK", "MCHisActivity"}};
        for (String[] c : cases) {
            // Each push type is delivered as a notification tap through the push agent; the type
            // name is the assertion message, so a failure shows which case broke.
            push.handleNotificationClick(new UMessage(Map.of("type", c[0])));
            assertEquals(c[0], c[1], started());
        }
        push.handleNotificationClick(new UMessage(Map.of("type", "NOTICE")));
        // A NOTICE tap starts no screen, so the queue stays empty.
        assertNull(started());
    }

    private Activity funBox() throws Exception {
        main.findViewById(R.id.btn_function).performClick();
        return TestBackend.nextScreen();
    }

    @Test
    public void functionBoxItemsOpenTheirScreens() throws Exception {
        Activity box = funBox();
        RecyclerView list = box.findViewById(R.id.baseRy);
        // the grids follow their titles: 1-4, 6-15 (and two blank cells), 19-26 (the last one is logout)
        List<FunBoxBean> items = new ArrayList<>(Arrays.asList(Const.INSTANCE.getINDEX_1()));
        items.addAll(Arrays.asList(Const.INSTANCE.getINDEX_2()));
        items.addAll(Arrays.asList(Const.INSTANCE.getINDEX_3()));
        int[] positions = new int[items.size()];
        // Maps an item index to a list position past titles and blanks: i = 0 gives 1, i = 4 gives
        // 6, i = 14 gives 19, and i = 21 gives 26, the cell the logout test clicks.
        for (int i = 0; i < positions.length; i++) positions[i] = i + 1 + (i >= 4 ? 1 : 0) + (i >= 14 ? 3 : 0);
        // The last item is logout, which is left to its own test.
        for (int i = 0; i < items.size() - 1; i++) {
            FunBoxBean bean = items.get(i);
            View cell = item(list, positions[i]);
            assertEquals(box.getString(bean.getName()), ((TextView) cell.findViewById(R.id.tv)).getText().toString());
            cell.findViewById(R.id.btn_function).performClick();
            // A click may open its screen only after a request, so the test waits until a start is
            // queued.
            TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            String screen = started();
            // The last path segment of the route: /x/FooActivity gives FooActivity, and any
            // started screen whose name begins with Foo passes.
            String route = bean.getTo().substring(bean.getTo().lastIndexOf('/') + 1);
            // the leaving item opens the new form or the running application
            assertTrue(route + " opened " + screen, screen.startsWith(route.replace("Activity", "")));
        }
    }

    @Test
    public void logoutUnbindsPushSignsOutAndLoginWorksAgain() throws Exception {
        // Waits for a non-empty token, so that finding it empty after logout shows the logout
        // cleared it.
        TestBackend.await(() -> guardian("g1").has("_umengToken") && !guardian("g1").get("_umengToken").getAsString().isEmpty());
        FragmentActivity box = (FragmentActivity) funBox();
        RecyclerView list = box.findViewById(R.id.baseRy);
        // Position 26 is the logout cell; clicking it shows a confirmation dialog fragment tagged
        // logout.
        item(list, 26).findViewById(R.id.btn_function).performClick();
        TestBackend.await(() -> box.getSupportFragmentManager().findFragmentByTag("logout") != null);
        DialogFragment dialog = (DialogFragment) box.getSupportFragmentManager().findFragmentByTag("logout");
        assertEquals(box.getString(R.string.weather_exit_app),
                ((TextView) dialog.getDialog().findViewById(com.miritix.skdy.android.base.R.id.hint)).getText().toString());
        dialog.getDialog().findViewById(com.miritix.skdy.android.base.R.id.go).performClick();
        TestBackend.await(box::isFinishing);
        assertEquals(box.getString(R.string.tips_logout), ShadowToast.getTextOfLatestToast());
        // After confirming, the push token stored on the backend is empty, the user is signed out
        // locally and the login screen is opened.
        assertEquals("", guardian("g1").get("_umengToken").getAsString());
        assertFalse(AppManager.getInstance().getUserContract().isUserLogin());
        assertEquals("LoginActivity", started());

        assertTrue(TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD) instanceof MainActivity);
    }
}
