package com.miritix.skdy.android.test;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import com.miritix.skdy.android.base.utils.PropertyUtils;
import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.parent.mvp.ui.act.LoginActivity;
import com.miritix.skdy.android.parent.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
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
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
        OPENED.put(controller.get(), controller);
        return controller.get();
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
     * The host's drawing: lays out the window of root (tall, so that lists bind all their rows) until a
     * TextView with the id shows the text, and returns it; fails after 10 s.
     */
    public static TextView shown(View root, int id, CharSequence text) {
        TextView[] found = new TextView[1];
        await(() -> {
            View top = root.getRootView();
            top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            top.layout(0, 0, 1080, 20000);
            return (found[0] = find(top, id, text.toString())) != null;
        });
        return found[0];
    }

    /** The first TextView under v with the id and the text, or null. */
    public static TextView find(View v, int id, String text) {
        if (v.getId() == id && v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), id, text);
            if (t != null) return t;
        }
        return null;
    }

    /** The list row that holds the view. */
    public static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static final Map<Activity, ActivityController<? extends Activity>> OPENED = new HashMap<>();

    /** The device's part when a screen opened by nextScreen has finished: pauses, stops and destroys it. */
    public static void closed(Activity screen) {
        if (!screen.isFinishing()) throw new AssertionError(screen + " has not finished");
        OPENED.remove(screen).pause().stop().destroy();
    }

    /** The device's part when a screen opened by nextScreen is made again (a rotation): returns the new one, its state restored. */
    public static Activity recreated(Activity screen) {
        ActivityController<? extends Activity> controller = OPENED.remove(screen).recreate();
        OPENED.put(controller.get(), controller);
        return controller.get();
    }

    /** From the main screen: opens the function box and taps its entry with that label; returns the screen opened. */
    public static Activity funBox(Activity main, int label) throws Exception {
        main.findViewById(R.id.btn_function).performClick();
        Activity box = nextScreen();
        row(shown(box.getWindow().getDecorView(), R.id.tv, box.getString(label))).findViewById(R.id.btn_function).performClick();
        return nextScreen();
    }

    /** The bottom dialog that a screen shows, its view laid out. */
    public static View dialog(Activity screen) {
        await(() -> ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("bottom_dialog") != null
                && ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("bottom_dialog").getView() != null);
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("bottom_dialog").getView();
    }

    /** The album's part: the user picks these files (a .mp4 is a video) and taps done. */
    public static void picked(File... files) {
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the album screen
        ArrayList<AlbumFile> list = new ArrayList<>();
        for (File f : files) {
            AlbumFile a = new AlbumFile();
            a.setPath(f.getAbsolutePath());
            a.setMediaType(f.getName().endsWith(".mp4") ? AlbumFile.TYPE_VIDEO : AlbumFile.TYPE_IMAGE);
            list.add(a);
        }
        AlbumActivity.sResult.onAction(list);
    }

    /** A picture on the device's storage, as a camera would leave it. */
    public static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** A finger's stroke across a signature pad. */
    public static void sign(View pad) {
        long t = System.currentTimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 90, 20, 0));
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

    /** A finger drag on a view by dy pixels (a wheel picker moves one row per row height). */
    public static void drag(android.view.View v, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /**
     * The WeChat app's part: it answers the app's sign-in request by opening the app's WXEntryActivity with a
     * granted SendAuth.Resp for that openId with the request's state, and the SDK's message extras, with the checksum the SDK computes.
     */
    public static void weChatAnswers(String openId) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.openId = openId;
        resp.state = com.miritix.skdy.android.parent.utils.WXUtils.STATE;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + PropertyUtils.getPropertiesByName("wx.AppID");
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    /**
     * The device's part when the app's process ends, which Robolectric leaves to the test (it keeps one JVM for
     * all the tests of a class): the libraries' process-wide state goes with the process, so that the next
     * test's app starts as a new process would: Glide (its instance, and the flag that lets AppManager set the
     * view tag id again), ARouter's init (bound to the ended application) and the event bus with its screens.
     */
    public static void endProcess() throws ReflectiveOperationException {
        com.bumptech.glide.Glide.tearDown();
        reset(com.bumptech.glide.request.target.ViewTarget.class, "isTagUsedAtLeastOnce", false);
        reset(com.alibaba.android.arouter.launcher.ARouter.class, "hasInit", false);
        reset(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
        reset(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
    }

    private static void reset(Class<?> type, String field, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The backend's record of a collection whose key has that value (live: changes show in later reads). */
    public static com.google.gson.JsonObject record(StubServer server, String collection, String key, String value) {
        for (com.google.gson.JsonElement e : server.collection(collection))
            if (e.getAsJsonObject().has(key) && value.equals(e.getAsJsonObject().get(key).getAsString())) return e.getAsJsonObject();
        throw new AssertionError(collection + " " + key + "=" + value);
    }

    /**
     * The device's camera for a camera screen: a back and a front camera, and the preview surface created.
     * Robolectric's camera hands each picture as empty JPEG data, which decoding here takes as a picture.
     */
    public static void cameraOn(Activity screen) {
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        SurfaceView preview = screen.findViewById(com.dorvevia.camera.R.id.video_preview);
        for (SurfaceHolder.Callback c : new ArrayList<>(((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder().getCallbacks()))
            c.surfaceCreated(preview.getHolder());
    }

    /** The device's part when a camera screen has finished: its preview surface is destroyed, then the screen. */
    public static void cameraClosed(Activity screen) {
        SurfaceView preview = screen.findViewById(com.dorvevia.camera.R.id.video_preview);
        for (SurfaceHolder.Callback c : new ArrayList<>(((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder().getCallbacks()))
            c.surfaceDestroyed(preview.getHolder());
        closed(screen);
    }

    /** The host's drawing of a list: lays out its window (tall) and returns the row view at that position. */
    public static View item(RecyclerView list, int position) {
        View[] found = new View[1];
        await(() -> {
            View top = list.getRootView();
            top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            top.layout(0, 0, 1080, 20000);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            return (found[0] = row == null ? null : row.itemView) != null;
        });
        return found[0];
    }

    /** Like await, while the main looper's clock moves on (100 ms a step), so that the app's delayed work runs. */
    public static void awaitTicking(BooleanSupplier done) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }
}
