package com.miritix.skdy.android.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.miritix.skdy.android.base.utils.PropertyUtils;

import java.net.URI;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement backend on the port that conf.properties names, and waits for work that the app
 * hands to other threads and back to the main looper.
 */
public final class TestBackend {
    private TestBackend() {
    }

    public static StubServer start() throws Exception {
        return StubServer.start(URI.create(PropertyUtils.getPropertiesByName("api")).getPort());
    }

    /**
     * The host's part of a navigation: opens the activity that the app last asked to start (its intent as the
     * app built it), or returns null when it asked for none.
     */
    public static Activity nextScreen() throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) return null;
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
