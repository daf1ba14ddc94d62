/*
 * Checks the update prompt the login screen raises after asking the stub server for the current
 * app version. Each test sets that version on the server before building the login screen, because
 * the check runs while the screen is set up. The tests then wait for the dialog, or make sure it
 * never comes, and press its buttons.
 */
package com.miritix.skdy.android.parent.mvp.ui.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.miritix.skdy.android.base.R;
import com.miritix.skdy.android.test.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Version check from the login screen (Ver().upVer): the update dialog, its download and install, its skip. */
@RunWith(RobolectricTestRunner.class)
public class LoginVersionCheckTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Dialog openLogin() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The dialog appears only after the server has answered, so the test waits for it before
        // returning it.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() {
        server.setAppVersion("1.2.0", 0);
        Dialog dialog = openLogin();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.hint)).getText().toString().contains("1.2.0"));
        TextView go = dialog.findViewById(R.id.go);
        // The first click starts the download; the label changes when the download is done, and
        // the second click then asks the system to install the package.
        go.performClick();
        TestBackend.await(() -> "重新启动".contentEquals(go.getText()));
        go.performClick();
        // The install request is the next started activity: a view intent typed with the Android
        // package MIME type.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void clearClosesTheDialog() {
        server.setAppVersion("1.2.0", 0);
        Dialog dialog = openLogin();
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void equalVersionShowsNoDialog() {
        server.setAppVersion("1.0.0", 0);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waits two seconds of wall time through TestBackend.await, giving the check time to
        // answer before asserting that no dialog appeared.
        long end = System.currentTimeMillis() + 2000;
        TestBackend.await(() -> System.currentTimeMillis() > end);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(login.isFinishing());
    }
}
