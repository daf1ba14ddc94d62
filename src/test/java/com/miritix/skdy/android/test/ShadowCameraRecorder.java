package com.miritix.skdy.android.test;

import android.graphics.Bitmap;
import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Host stand-in (the device's encoder): when a recording stops, the file the app gave the recorder holds the video,
 * and its first frame can be read back. Registered by the tests that record.
 */
@Implements(MediaRecorder.class)
public class ShadowCameraRecorder extends ShadowMediaRecorder {
    @Implementation
    @Override
    protected void stop() {
        super.stop();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(("video " + System.nanoTime()).getBytes());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowMediaMetadataRetriever.addFrame(getOutputPath(), 0, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
    }
}
