/*
 * Tests the camera recording screen reached from the growth-record flow, with the video view and
 * recorder replaced by shadows. The first test takes a photo, tries a too-short video and then a
 * longer one, and returns to the add screen. It then checks the counts shown there and the two
 * file paths stored with the new record. The second test adds a front camera and switches to it.
 * It then checks the preview turn and where a tap places the focus area in sensor coordinates.
 */
package com.dorvevia.camera.act;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvevia.camera.inter.CameraInterface;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.test.ShadowCameraRecorder;
import com.miritix.skdy.android.test.ShadowCameraVideoView;
import com.miritix.skdy.android.test.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording for a growth record: a photo and a video from the camera screen, uploaded with the new record. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowCameraVideoView.class, ShadowCameraRecorder.class})
public class GrowUpRecordTest {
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

    @Test
    public void photoAndVideoComeBackAndAreUploadedWithTheRecord() throws Exception {
        TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD).findViewById(R.id.btn_grow_up).performClick();
        TestBackend.nextScreen().findViewById(R.id.tv2).performClick();
        Activity add = TestBackend.nextScreen();
        assertEquals("com.miritix.skdy.android.parent.mvp.ui.act.AddGrowUpActivity", add.getClass().getName());
        add.findViewById(R.id.tv3).performClick();
        Activity camera = TestBackend.nextScreen();
        assertEquals(CameraRecordActivity.class, camera.getClass());
        TestBackend.cameraOn(camera);

        // a photo, once the preview runs
        TextView count = camera.findViewById(R.id.tv_take);
        TestBackend.await(() -> {
            // The shutter is re-tapped only while the count label is empty, so taps made before
            // the preview runs are repeated. The label reaching a count of one ends the wait.
            if (count.getText().length() == 0) camera.findViewById(R.id.tv2).performClick();
            return "拍摄(1)".contentEquals(count.getText());
        });

        // a video stopped at once is refused by the camera's own minimum
        TextView record = camera.findViewById(R.id.tv3);
        // The first tap starts recording, shown by the button label changing; the second tap, made
        // at once, stops it.
        record.performClick();
        assertEquals("停止", record.getText().toString());
        record.performClick();
        assertEquals("拍摄时间过短", ShadowToast.getTextOfLatestToast());
        // The rejected clip leaves the count at one, so it was not kept.
        assertEquals("拍摄(1)", count.getText().toString());

        // one longer than the minimum (1.5 s) is kept
        record.performClick();
        // 1700 ms leaves 200 ms of margin over the minimum; the wait only polls the clock until
        // then.
        long end = System.currentTimeMillis() + 1700;
        TestBackend.await(() -> System.currentTimeMillis() > end);
        record.performClick();
        assertEquals("拍摄(2)", count.getText().toString());

        camera.findViewById(R.id.tv1).performClick();
        TestBackend.cameraClosed(camera);
        assertEquals("已选择1张图片，1个视频", ((TextView) add.findViewById(R.id.stv_check)).getText().toString());

        ((EditText) add.findViewById(R.id.et_desc)).setText("第一次自己搭积木");
        add.findViewById(R.id.tv2).performClick();
        TestBackend.await(add::isFinishing);
        JsonObject entry = null;
        // Scans every stored growth entry for the typed description, and a later match overwrites
        // an earlier one. If none matches, entry stays null and getAsJsonArray below throws.
        for (JsonElement e : server.collection("grownTree")) {
            JsonObject tree = e.getAsJsonObject().getAsJsonObject("grownTree");
            if ("第一次自己搭积木".equals(tree.get("description").getAsString())) entry = tree;
        }
        JsonArray files = entry.getAsJsonArray("path");
        // The record lists the video first and the photo second, although the photo was taken
        // first.
        assertEquals(2, files.size());
        assertTrue(files.get(0).getAsString(), files.get(0).getAsString().endsWith(".mp4"));
        assertTrue(files.get(1).getAsString(), files.get(1).getAsString().endsWith(".png"));
    }

    // Reads the field named camera from the CameraInterface singleton by reflection, yielding the
    // Camera object the screen opened.
    private static Camera deviceCamera() throws ReflectiveOperationException {
        java.lang.reflect.Field camera = CameraInterface.class.getDeclaredField("camera");
        camera.setAccessible(true);
        return (Camera) camera.get(CameraInterface.getInstance());
    }

    @Test
    public void theFrontCameraPreviewIsUprightAndATapFocusesThere() throws Exception {
        TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD).findViewById(R.id.btn_grow_up).performClick();
        TestBackend.nextScreen().findViewById(R.id.tv2).performClick();
        TestBackend.nextScreen().findViewById(R.id.tv3).performClick();
        Activity camera = TestBackend.nextScreen();
        TestBackend.cameraOn(camera);
        // a phone's sensors: the back camera's turned 90 degrees, the front one's 270
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        // Camera id 1 is registered after the screen is up, so the switch button below has a front
        // camera to open.
        ShadowCamera.addCameraInfo(1, front);

        camera.findViewById(R.id.image_switch).performClick();
        TestBackend.await(() -> ShadowCamera.getLastOpenedCameraId() == 1);
        Camera selfie = deviceCamera();
        // With the screen upright, a front sensor at 270 degrees gets the mirrored turn (360 −
        // 270) % 360 = 90.
        assertEquals(90, shadowOf(selfie).getDisplayOrientation());
        front.orientation = 270; // Robolectric's camera writes the preview's turn into the sensor's; a phone's stays

        // a tap a quarter down the middle of the upright screen lies right of the mirrored sensor's middle
        Camera.Parameters parameters = selfie.getParameters();
        // The focus area is read back from this same Parameters object after the tap.
        shadowOf(parameters).setMaxNumFocusAreas(1);
        DisplayMetrics screen = camera.getResources().getDisplayMetrics();
        camera.findViewById(R.id.camera_view).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, screen.widthPixels / 2f, screen.heightPixels / 4f, 0));
        Rect area = parameters.getFocusAreas().get(0).rect;
        // Focus areas use the camera's −1000..1000 range. In screen terms the tap at half width
        // and a quarter height is (0, −500). Undoing the 90-degree turn and the front mirror gives
        // the expected (500, 0), within two units.
        assertTrue(area.toString(), Math.abs(area.centerX() - 500) <= 2 && Math.abs(area.centerY()) <= 2);

        camera.findViewById(R.id.image_switch).performClick();
        // Switching back and waiting for camera 0 leaves the back camera open when the screen
        // closes.
        TestBackend.await(() -> ShadowCamera.getLastOpenedCameraId() == 0);
        camera.findViewById(R.id.tv1).performClick();
        TestBackend.cameraClosed(camera);
    }
}
