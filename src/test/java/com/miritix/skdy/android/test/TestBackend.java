package com.miritix.skdy.android.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.widget.EditText;

import com.miritix.skdy.android.base.utils.PropertyUtils;
import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.parent.mvp.ui.act.LoginActivity;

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

    /** The seed's main guardian and password. */
    public static final String MAIN_PHONE = "13800000001";
    public static final String MAIN_PASSWORD = "abc12345";

    /**
     * Logs in through the app's own login screen with a password, destroys the finished login screen as the
     * device would, and opens the screen that the app then asks for (MainActivity for the main guardian).
     */
    public static Activity login(String phone, String password) throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.ib_login).performClick();
        await(login::isFinishing);
        controller.pause().stop().destroy();
        return nextScreen();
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
