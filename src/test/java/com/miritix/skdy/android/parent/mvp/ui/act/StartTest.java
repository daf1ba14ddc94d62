/*
 * Starts the app from the splash screen with the stub backend up and follows the first-run path:
 * the permission request, the splash delay, then either the privacy screen or login. startApp
 * grants every permission asked for, moves the main looper past the delay and returns the next
 * screen, and privacyAgreed reads the privacy preferences. Each test launches twice, the second
 * time to show whether the choice made on the privacy screen holds for the next launch.
 */
package com.miritix.skdy.android.parent.mvp.ui.act;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.parent.mvp.ui.act.privacy.PrivacyActivity;
import com.miritix.skdy.android.test.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, first run: splash, its permission request and delay, the privacy screen, then login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Launches the splash screen, answers its permission request with a grant, and lets its delay pass. */
    private static Activity startApp() throws Exception {
        // setup takes the splash through its lifecycle until it is showing.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The version label is checked on every launch.
        assertEquals("@skdy-android-parent v1.0.0", ((TextView) splash.findViewById(R.id.app_ver)).getText().toString());
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        // One grant per permission asked for, in the same order.
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Takes the permission dialog's start off the queue, so the started-activity checks below
        // only see what the splash opens.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the permission dialog
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // After 2900 ms nothing has started, and after 200 ms more (3100 ms in all) the splash has
        // finished, so its delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        return TestBackend.nextScreen();
    }

    private static boolean privacyAgreed() {
        // isFirst reads true when unset, so it is false only once the privacy screen has been
        // agreed to.
        return !RuntimeEnvironment.getApplication().getSharedPreferences("privacy", 0).getBoolean("isFirst", true);
    }

    @Test
    public void agreeingToPrivacyOpensLoginAndIsRemembered() throws Exception {
        Activity privacy = startApp();
        assertTrue(privacy instanceof PrivacyActivity);
        privacy.findViewById(R.id.tv_check).performClick();
        assertTrue(privacyAgreed());
        Activity login = TestBackend.nextScreen();
        assertTrue(login instanceof LoginActivity);
        assertTrue(login.findViewById(R.id.et_login_account) instanceof EditText);
        assertTrue(login.findViewById(R.id.et_login_password) instanceof EditText);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ly2).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ly3).getVisibility());

        // The second launch skips the privacy screen and lands on login.
        assertTrue(startApp() instanceof LoginActivity);
    }

    @Test
    public void closingPrivacyShowsItAgainNextTime() throws Exception {
        Activity privacy = startApp();
        privacy.findViewById(R.id.tv_close).performClick();
        assertTrue(privacy.isFinishing());
        assertFalse(privacyAgreed());
        // Closing the privacy screen opens no other screen.
        assertNull(TestBackend.nextScreen());

        // Privacy is shown again because isFirst was never cleared.
        assertTrue(startApp() instanceof PrivacyActivity);
    }
}
