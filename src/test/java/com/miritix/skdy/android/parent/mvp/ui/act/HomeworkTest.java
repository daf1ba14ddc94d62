/*
 * Drives the homework screens through Robolectric against a stub backend that is started fresh for
 * each test, after logging in as the main account. Each test opens the homework list from the
 * function box and taps a row found by its description. It then waits for the detail screen, which
 * the app starts only after its request returns. The hand-in test checks both the UI (toasts,
 * adapter counts) and the submissions the backend stored, so its steps depend on order: the
 * refused empty hand-in is checked before anything is stored, and the reopened list shows what the
 * earlier hand-in saved.
 */
package com.miritix.skdy.android.parent.mvp.ui.act;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.test.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Homework from the function box: the list, a commented one's detail, and handing one in with pictures. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    /**
     * Description of the homework that is still open for the child. The list row is found by this
     * text both before and after handing in.
     */
    private static final String OPEN = "和爸爸妈妈一起种一颗豆子，记录它发芽的过程。";
    private StubServer server;
    /**
     * Logged-in main screen from setUp; every test opens the function box from it.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        main = TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD);
    }

    @After
    public void tearDown() throws Exception {
        // Stops the server this test started, so the next test's setUp can start its own.
        server.stop();
        TestBackend.endProcess();
    }

    /** The screen that the app opens once its request has come back. */
    private static Activity opened() throws Exception {
        // Waits until Robolectric has recorded a started activity, because the detail starts only
        // after the app's request returns. Without the wait, nextScreen could see nothing yet.
        TestBackend.await(() -> org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return TestBackend.nextScreen();
    }

    /**
     * Scans the server's "submissions" collection for the entry with this homework id and child
     * "c1", returning the first match. It returns null when none matches, which the test uses to
     * prove nothing was sent. Each entry must carry homeworkId and childId, or getAsString fails.
     */
    private static JsonObject submission(StubServer server, String homeworkId) {
        for (com.google.gson.JsonElement e : server.collection("submissions")) {
            JsonObject o = e.getAsJsonObject();
            if (homeworkId.equals(o.get("homeworkId").getAsString()) && "c1".equals(o.get("childId").getAsString())) return o;
        }
        return null;
    }

    @Test
    public void commentedHomeworkShowsTheTeachersComment() throws Exception {
        Activity list = TestBackend.funBox(main, R.string.tv_mutual_education);
        // shown finds the view under the list that shows this text, and row lifts it to the
        // clickable list row.
        TestBackend.row(TestBackend.shown(list.findViewById(R.id.baseRy), R.id.desc, "画一幅我的家人。")).performClick();
        Activity detail = opened();
        // The teacher's comment, the handed-in text and the homework text are all rows of the
        // detail's own baseRy list.
        View rows = detail.findViewById(R.id.baseRy);
        TestBackend.shown(rows, R.id.desc, "画得真棒！");
        TestBackend.shown(rows, R.id.desc, "我画了爸爸妈妈和我。");
        TestBackend.shown(rows, R.id.tv_content, "画一幅我的家人。");
        // a commented homework offers no hand-in: its button only closes
        detail.findViewById(R.id.ly2).performClick();
        // The tap only finishes the detail, and a null next screen proves that no hand-in screen
        // was started.
        assertTrue(detail.isFinishing());
        assertNull(TestBackend.nextScreen());
    }

    @Test
    public void handingInTextAndPicturesReachesTheBackendAndTheDetail() throws Exception {
        Activity list = TestBackend.funBox(main, R.string.tv_mutual_education);
        TestBackend.row(TestBackend.shown(list.findViewById(R.id.baseRy), R.id.desc, OPEN)).performClick();
        Activity detail = opened();
        // An open, uncommented homework labels its action 提交.
        assertEquals("提交", ((TextView) detail.findViewById(R.id.tv2)).getText().toString());
        detail.findViewById(R.id.ly2).performClick();
        // The cast fails if the action opens any other screen.
        ParentChildHomeworkVideoActivity handIn = (ParentChildHomeworkVideoActivity) TestBackend.nextScreen();

        // no text: the app asks for the child's performance and sends nothing
        handIn.findViewById(R.id.ly2).performClick();
        assertEquals("请填写幼儿表现", ShadowToast.getTextOfLatestToast());
        assertNull(submission(server, "hw1"));

        // Item 0 of the picture grid opens the picker. After two pictures are picked, the adapter
        // holds three items, one more than the pictures picked.
        TestBackend.item(handIn.findViewById(R.id.recycler_view), 0).performClick();
        TestBackend.picked(TestBackend.picture("bean1.png"), TestBackend.picture("bean2.png"));
        assertEquals(3, ((RecyclerView) handIn.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        ((EditText) handIn.findViewById(R.id.tv_performance)).setText("豆子发芽了，孩子每天浇水。");
        handIn.findViewById(R.id.ly2).performClick();
        // The hand-in screen finishes only after the submission round trip. The test waits for
        // that before it reads the toast and the stored record.
        TestBackend.awaitTicking(handIn::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        JsonObject sub = submission(server, "hw1");
        assertEquals("豆子发芽了，孩子每天浇水。", sub.get("content").getAsString());
        assertEquals(2, sub.getAsJsonArray("pic").size());
        // Both stored paths come from the stub's upload, so the first one must start with
        // "group1/".
        assertTrue(sub.getAsJsonArray("pic").get(0).getAsString().startsWith("group1/"));
        TestBackend.closed(handIn);
        // Closing the detail with tv1 lets the function box open a fresh list that reloads from
        // the backend.
        detail.findViewById(R.id.tv1).performClick();
        TestBackend.closed(detail);

        // reopened, the list files it as handed in and the detail shows the performance and its pictures
        Activity again = TestBackend.funBox(main, R.string.tv_mutual_education);
        TestBackend.row(TestBackend.shown(again.findViewById(R.id.baseRy), R.id.desc, OPEN)).performClick();
        Activity handedIn = opened();
        TestBackend.shown(handedIn.findViewById(R.id.baseRy), R.id.desc, "豆子发芽了，孩子每天浇水。");
        // The row with the performance holds its own nested baseRy of pictures, and its two items
        // match the two uploads.
        RecyclerView pictures = TestBackend.row(TestBackend.shown(handedIn.findViewById(R.id.baseRy), R.id.desc, "豆子发芽了，孩子每天浇水。")).findViewById(R.id.baseRy);
        assertEquals(2, pictures.getAdapter().getItemCount());
    }
}
