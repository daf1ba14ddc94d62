/*
 * Hands in homework with one photo. The test logs in, opens the homework list from the function
 * box, and picks the task by its description. It then reaches the hand-in screen and its camera,
 * takes one photo, types the performance text and submits. Finally it reads the submission stored
 * on the stub server for hw1 and expects the typed text and a single .png picture.
 */
package com.dorvevia.camera.act;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.test.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

import static com.miritix.skdy.android.test.TestBackend.row;
import static com.miritix.skdy.android.test.TestBackend.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording for a homework hand-in: a photo from the camera screen, uploaded with the hand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkRecordTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void photoComesBackAndIsHandedIn() throws Exception {
        Activity homework = TestBackend.funBox(TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD), R.string.tv_mutual_education);
        row(shown(homework.getWindow().getDecorView(), R.id.desc, "和爸爸妈妈一起种一颗豆子，记录它发芽的过程。")).performClick();
        // The row tap's activity start is awaited before nextScreen is asked for it.
        TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        TestBackend.nextScreen().findViewById(R.id.tv2).performClick();
        Activity handIn = TestBackend.nextScreen();
        handIn.findViewById(R.id.tv3).performClick();
        Activity camera = TestBackend.nextScreen();
        TestBackend.cameraOn(camera);
        TextView count = camera.findViewById(R.id.tv_take);
        TestBackend.await(() -> {
            // The shutter is tapped only while the count label is empty, until the label shows one
            // photo.
            if (count.getText().length() == 0) camera.findViewById(R.id.tv2).performClick();
            return "拍摄(1)".contentEquals(count.getText());
        });
        camera.findViewById(R.id.tv1).performClick();
        TestBackend.cameraClosed(camera);

        ((EditText) handIn.findViewById(R.id.tv_performance)).setText("豆子发芽了");
        handIn.findViewById(R.id.tv2).performClick();
        TestBackend.await(() -> {
            // Each check advances the main looper by 100 ms, so delayed work posted by the submit
            // can run until the screen finishes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return handIn.isFinishing();
        });
        // The submission is looked up in the submissions collection by homeworkId hw1.
        JsonObject handedIn = TestBackend.record(server, "submissions", "homeworkId", "hw1");
        assertEquals("豆子发芽了", handedIn.get("content").getAsString());
        assertEquals(1, handedIn.getAsJsonArray("pic").size());
        assertTrue(handedIn.getAsJsonArray("pic").get(0).getAsString().endsWith(".png"));
    }
}
