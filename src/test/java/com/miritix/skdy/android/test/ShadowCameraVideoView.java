package com.miritix.skdy.android.test;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Host stand-in (the device's display): the camera preview's holder hands out a Surface, as a device's does once the
 * surface is created; Robolectric's holder has none, and a camera recorder needs one. Registered by the tests that record.
 */
@Implements(VideoView.class)
public class ShadowCameraVideoView extends ShadowVideoView {
    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        private final Surface surface = new Surface();

        @Override
        public Surface getSurface() {
            return surface;
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }
}
