package com.miritix.skdy.android.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.widget.EditText;

import com.miritix.skdy.android.base.utils.PropertyUtils;
import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.parent.mvp.ui.act.LoginActivity;
import com.miritix.skdy.android.parent.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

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
     * The WeChat app's part: it answers the app's sign-in request by opening the app's WXEntryActivity with a
     * granted SendAuth.Resp for that openId and the SDK's message extras, with the checksum the SDK computes.
     */
    public static void weChatAnswers(String openId) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.openId = openId;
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
}
