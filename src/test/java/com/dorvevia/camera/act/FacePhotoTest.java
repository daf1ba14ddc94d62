/*
 * Drives the face-photo upload twice against a stub backend: once for a child's row in the faces
 * list and once for the guardian's row in the personal screen. Each tap opens the face camera, and
 * takeFacePhoto presses the shutter until that screen finishes. After each upload the test reads
 * the stored record back from the server. It checks that the path changed, or that the two
 * guardian fields match, and that it carries the upload prefix.
 */
package com.dorvevia.camera.act;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.test.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubserver.StubServer;

import static com.miritix.skdy.android.test.TestBackend.row;
import static com.miritix.skdy.android.test.TestBackend.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Face photos: a child's from the family faces list, the guardian's own from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class FacePhotoTest {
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
     * Counts only .png files directly in the cache directory. File.list returns null when the
     * directory can't be read, and that counts as zero pictures.
     */
    private static int pictures(File cache) {
        String[] names = cache.list((dir, name) -> name.endsWith(".png"));
        return names == null ? 0 : names.length;
    }

    /** The face camera that the last tap opened: the shutter once the preview runs, then the confirm and upload. */
    private static void takeFacePhoto() throws Exception {
        Activity camera = TestBackend.nextScreen();
        assertEquals(PersonalSonActivity.class, camera.getClass());
        TestBackend.cameraOn(camera);
        File cache = camera.getCacheDir();
        // This baseline is taken before any tap, so pictures already in the cache don't count as
        // this shot.
        int before = pictures(cache);
        TestBackend.await(() -> {
            // The shutter is pressed only while no new picture has appeared, so a tap made before
            // the preview runs is retried. Once a file lands, later checks just wait for the
            // confirm and upload to finish the activity.
            if (pictures(cache) == before) camera.findViewById(R.id.tv2).performClick();
            return camera.isFinishing();
        });
        TestBackend.cameraClosed(camera);
    }

    @Test
    public void facePhotoIsUploadedForAChildAndForTheGuardian() throws Exception {
        Activity main = TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD);
        Activity faces = TestBackend.funBox(main, R.string.tv_face_ai);
        View list = faces.getWindow().getDecorView();
        // This is read before the tap, so the assertion below proves the upload replaced the
        // seeded path.
        String before = TestBackend.record(server, "children", "childId", "c2").get("headPath").getAsString();
        // the other kindergarten's child: /nuy/childHeadPath
        row(shown(list, R.id.tv_name, "张小雨")).findViewById(R.id.tv_relation).performClick();
        takeFacePhoto();
        String kid = TestBackend.record(server, "children", "childId", "c2").get("headPath").getAsString();
        assertNotEquals(before, kid);
        assertTrue(kid, kid.startsWith("group1/M00/00/00/up") && kid.endsWith(".png"));
        shown(list, R.id.tv_name, "张小雨");
        faces.findViewById(R.id.tv2).performClick();
        TestBackend.closed(faces);

        // the guardian's own: guardian/headPath changes the photo and its path
        Activity personal = TestBackend.funBox(main, R.string.tv_personal_information);
        row(shown(personal.getWindow().getDecorView(), R.id.tv_contact, TestBackend.MAIN_PHONE)).findViewById(R.id.tv_face_ai_change).performClick();
        takeFacePhoto();
        JsonObject dad = TestBackend.record(server, "guardians", "guardianId", "g1");
        assertTrue(dad.get("header").getAsString().startsWith("group1/M00/00/00/up"));
        // Both guardian fields must hold the same new upload path.
        assertEquals(dad.get("header").getAsString(), dad.get("headPath").getAsString());
    }
}
