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

    /**
     * From the main screen: opens the function box and taps the entry with that label; returns the
     * screen the app then opens.
     */
    public static Activity funBox(Activity main, int label) throws Exception {
        main.findViewById(R.id.btn_function).performClick();
        Activity box = nextScreen();
        String text = box.getString(label);
        android.view.View entry = find(box.getWindow().getDecorView(), v -> v instanceof android.widget.TextView
                && text.contentEquals(((android.widget.TextView) v).getText()));
        ((android.view.View) entry.getParent()).findViewById(R.id.btn_function).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return nextScreen();
    }

    /** The first view under root that matches, or null. */
    public static android.view.View find(android.view.View root, java.util.function.Predicate<android.view.View> match) {
        if (match.test(root)) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the first TextView with that id on a screen that shows text, or null. */
    public static String text(Activity screen, int id) {
        java.util.List<String> all = texts(screen, id);
        return all.stream().filter(t -> !t.isEmpty()).findFirst().orElse(null);
    }

    /** The texts of the shown TextViews with that id on a screen, in order. */
    public static java.util.List<String> texts(Activity screen, int id) {
        java.util.List<String> out = new java.util.ArrayList<>();
        find(screen.getWindow().getDecorView(), v -> {
            if (v.getId() == id && v instanceof android.widget.TextView && v.isShown()) out.add(((android.widget.TextView) v).getText().toString());
            return false;
        });
        return out;
    }

    /** The first shown view with that id on a screen, or null. */
    public static <T extends android.view.View> T shown(Activity screen, int id) {
        @SuppressWarnings("unchecked")
        T v = (T) find(screen.getWindow().getDecorView(), x -> x.getId() == id && x.isShown());
        return v;
    }

    /** The record of the backend's collection whose key has that value. */
    public static com.google.gson.JsonObject record(StubServer server, String coll, String key, String value) {
        for (com.google.gson.JsonElement e : server.collection(coll)) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            if (o.has(key) && value.equals(o.get(key).getAsString())) return o;
        }
        throw new AssertionError(coll + " " + value);
    }

    /** The album's "done" with pictures the test made (the album is another screen of the device). */
    public static void pickFromAlbum(String... names) throws Exception {
        java.util.ArrayList<com.yanzhenjie.album.AlbumFile> files = new java.util.ArrayList<>();
        for (String name : names) {
            java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(f));
            com.yanzhenjie.album.AlbumFile a = new com.yanzhenjie.album.AlbumFile();
            a.setPath(f.getPath());
            a.setMediaType(com.yanzhenjie.album.AlbumFile.TYPE_IMAGE);
            files.add(a);
        }
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the album screen
        com.yanzhenjie.album.app.album.AlbumActivity.sResult.onAction(files);
    }

    /** Closes a screen that finished, as the device would (pause, stop, destroy). */
    public static void close(Activity screen) {
        android.app.Instrumentation i = new android.app.Instrumentation();
        i.callActivityOnPause(screen);
        i.callActivityOnStop(screen);
        i.callActivityOnDestroy(screen);
    }

    /** A finger drag on a view by dy pixels (a wheel picker moves one row per row height). */
    public static void drag(android.view.View v, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
