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

/** Family days: the open and joined lists, signing up and changing it, a joined day's photos and who came. */
@RunWith(RobolectricTestRunner.class)
public class FamilyDayJoinedTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Activity familyDays() throws Exception {
        return TestBackend.funBox(TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD), R.string.tv_family_day);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static void views(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++)
            views(((android.view.ViewGroup) v).getChildAt(i), id, out);
    }


    @Test
    public void joinedDayShowsPhotosAndWhoCame() throws Exception {
        Activity list = familyDays();
        row(shown(root(list), R.id.tv_family_day_name, "春季郊游")).performClick();
        Activity detail = nextScreen();
        assertTrue(detail instanceof FamilyDayDetailActivity);
        shown(root(detail), R.id.tv_title, "春季郊游");
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) detail.findViewById(R.id.baseRy)).getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        shown(root(detail), R.id.tv_title_tip, "有0名家长和0名幼儿未到场，可在“参加名单”中申请退款");
        detail.findViewById(R.id.tv2).performClick();
        View sheet = dialog(detail);
        shown(sheet, R.id.tv_name, "张小明");
        List<View> present = new ArrayList<>();
        views(sheet, R.id.tv_present, present);
        assertEquals(2, present.size());
        for (View p : present) assertEquals("出席", ((TextView) p).getText().toString());
    }
}
