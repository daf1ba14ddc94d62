/*
 * Drives the parent app's login screens under Robolectric against a stub backend that is started
 * fresh before every test and stopped after it. Tests build a screen, fill its fields through type
 * and click its buttons. They then wait with TestBackend.await for a toast, an SMS code recorded
 * by the server, or the screen finishing, and TestBackend.nextScreen hands over the screen opened
 * next. Backend state is shaped and checked through guardian records on the server. Screens whose
 * follow-up matters are built through an ActivityController and taken through pause, stop and
 * destroy once they finish, before the next screen is fetched.
 */
package com.miritix.skdy.android.parent.mvp.ui.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.test.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen's jobs: password, SMS, first login, forgotten password, back twice, get account, WeChat. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * A second account's phone; tests that log in with it expect a first-login screen rather than
     * the main screen.
     */
    private static final String SECOND_PHONE = "13800000002";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A new stub backend for every test, so records edited by one test are not seen by the
        // next; the WeChat test replaces it midway and tearDown stops whichever one is current.
        server = TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestBackend.endProcess();
    }

    /**
     * Sets the text of the EditText with this id; a wrong id fails with a null pointer or a failed
     * cast.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the newest toast has exactly this text; used where the toast follows a server
     * answer and so arrives after the click returns, unlike local checks, which the tests assert
     * at once.
     */
    private static void awaitToast(String text) {
        TestBackend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The record with this guardianId in the server's guardians collection; tests add properties
     * to it to shape the backend's answers and read it back to check what the app stored.
     */
    private JsonObject guardian(String id) {
        return TestBackend.record(server, "guardians", "guardianId", id);
    }

    /** Logs in by SMS code through the login screen, destroys it and opens the screen it asks for. */
    private Activity smsLogin(String phone) throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((RadioButton) login.findViewById(R.id.rb_login_way_sms)).setChecked(true);
        type(login, R.id.et_login_account, phone);
        // The SMS radio above is checked first; in that mode the get-code button is visible, as
        // smsLoginWithTheCodeTheBackendSent asserts.
        login.findViewById(R.id.tv_gain_verification_code).performClick();
        // The code is sent asynchronously, so the code field is not filled until the stub server
        // has recorded a code for this phone.
        TestBackend.await(() -> server.lastSmsCode(phone) != null);
        // In SMS mode the password field takes the code.
        type(login, R.id.et_login_password, server.lastSmsCode(phone));
        login.findViewById(R.id.ib_login).performClick();
        // The login screen finishing is the sign that the server accepted the code and the app
        // moved on.
        TestBackend.await(login::isFinishing);
        // The finished screen is taken through the rest of its lifecycle before nextScreen builds
        // the screen it started.
        controller.pause().stop().destroy();
        return TestBackend.nextScreen();
    }

    @Test
    public void passwordLoginIsKeptAcrossARestart() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        type(login, R.id.et_login_account, TestBackend.MAIN_PHONE);
        type(login, R.id.et_login_password, "abc");
        login.findViewById(R.id.ib_login).performClick();
        // refused by the app at once, before any request
        assertEquals("请输入密码长度在6-16位之间", ShadowToast.getTextOfLatestToast());
        // Eight characters pass the local length check, so this password reaches the server, which
        // rejects it; that toast therefore has to be awaited.
        type(login, R.id.et_login_password, "wrong123");
        login.findViewById(R.id.ib_login).performClick();
        awaitToast("账号或密码错误");
        assertFalse(login.isFinishing());
        // The rejected login leaves this screen open; it is torn down so the successful login
        // below runs on a new one.
        controller.pause().stop().destroy();

        assertTrue(TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD) instanceof MainActivity);

        // restart: the privacy screen was agreed to earlier; the splash screen finds the stored user
        RuntimeEnvironment.getApplication().getSharedPreferences("privacy", 0).edit().putBoolean("isFirst", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen asks for permissions as it starts. Every requested name is answered
        // with PERMISSION_GRANTED, so the result array is as long as the request.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the permission dialog
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // Advances the main looper clock by 3.1 seconds so that messages the splash screen posted
        // with a delay run before the next screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(TestBackend.nextScreen() instanceof MainActivity);
    }

    @Test
    public void smsLoginWithTheCodeTheBackendSent() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((RadioButton) login.findViewById(R.id.rb_login_way_sms)).setChecked(true);
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_gain_verification_code).getVisibility());
        type(login, R.id.et_login_account, TestBackend.MAIN_PHONE);
        TextView getCode = login.findViewById(R.id.tv_gain_verification_code);
        getCode.performClick();
        // The button disables itself on click and its label turns into a countdown; the pattern
        // accepts 5, one digit and s, so 59s passes.
        assertFalse(getCode.isEnabled());
        TestBackend.await(() -> getCode.getText().toString().matches("5\\ds"));
        TestBackend.await(() -> server.lastSmsCode(TestBackend.MAIN_PHONE) != null);
        String code = server.lastSmsCode(TestBackend.MAIN_PHONE);

        // Appending a digit makes the input one character longer than the code that was sent, so
        // it can never match.
        type(login, R.id.et_login_password, code + "9");
        login.findViewById(R.id.ib_login).performClick();
        awaitToast("验证码错误");
        type(login, R.id.et_login_password, code);
        login.findViewById(R.id.ib_login).performClick();
        TestBackend.await(login::isFinishing);
        controller.pause().stop().destroy();
        assertTrue(TestBackend.nextScreen() instanceof MainActivity);
    }

    @Test
    public void firstLoginOfAMainGuardianSetsThePassword() throws Exception {
        // a main guardian of another family, whose account has no password yet
        guardian("g2").addProperty("mainGuaId", "");
        // With g2's mainGuaId emptied, the SMS login leads to the password-setting screen, not the
        // name-and-relation screen that the next test gets.
        Activity first = smsLogin(SECOND_PHONE);
        assertTrue(first instanceof PasswordFirstActivity);
        assertEquals("首次登录", text(first, R.id.tv_title));
        type(first, R.id.et_login_password_new, "mum12345");
        // The confirmation differs in its last digit, so the app refuses locally and the toast is
        // there at once.
        type(first, R.id.et_login_password, "mum12346");
        first.findViewById(R.id.ib_login_next).performClick();
        assertEquals("两次密码不相同", ShadowToast.getTextOfLatestToast());
        type(first, R.id.et_login_password, "mum12345");
        first.findViewById(R.id.ib_login_next).performClick();
        TestBackend.await(first::isFinishing);
        assertTrue(TestBackend.nextScreen() instanceof MainActivity);
        // The password set on the first-login screen now works for an ordinary password login.
        assertTrue(TestBackend.login(SECOND_PHONE, "mum12345") instanceof MainActivity);
    }

    @Test
    public void firstLoginOfAFamilyMemberChecksNameAndRelation() throws Exception {
        // With g2 left as the stub data has it, the first SMS login asks for a name and a relation
        // first.
        Activity first = smsLogin(SECOND_PHONE);
        assertTrue(first instanceof LoginFirstActivity);
        type(first, R.id.et_name, "李娜");
        // Only the name is filled in, so going on is refused with the relation toast.
        first.findViewById(R.id.iv_login_next).performClick();
        assertEquals("请选择家属与幼儿关系", ShadowToast.getTextOfLatestToast());

        // the relation picker: a finger drags the wheel up one row (爸爸 -> 妈妈) and confirms
        first.findViewById(R.id.tv_relation).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View wheel = picker.findViewById(R.id.pv_value);
        // 40 dp in pixels at this screen's density; the gesture moves the finger this far upward.
        float row = 40 * first.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Down at two rows and up at one row: a 50 ms upward drag of exactly row pixels,
        // dispatched straight to the wheel view.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 2 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, row, 0));
        picker.findViewById(R.id.tv_confirm).performClick();
        assertEquals("妈妈", text(first, R.id.tv_relation));

        first.findViewById(R.id.iv_login_next).performClick();
        // Going on sends a request first, so the test waits until the app has queued the next
        // screen before reading it.
        TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity password = TestBackend.nextScreen();
        assertTrue(password instanceof PasswordFirstActivity);
        type(password, R.id.et_login_password_new, "mum12345");
        type(password, R.id.et_login_password, "mum12345");
        password.findViewById(R.id.ib_login_next).performClick();
        TestBackend.await(password::isFinishing);
        assertTrue(TestBackend.nextScreen() instanceof MainActivity);
        // The g2 record's pwd field is read back to check that setting the password reached the
        // backend.
        assertEquals("******", guardian("g2").get("pwd").getAsString());
    }

    @Test
    public void forgottenPasswordIsReplacedWithAnSmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The click only queues an intent; the forgot-password screen is built from that intent so
        // it receives the extras the login screen put in.
        login.findViewById(R.id.tv3).performClick();
        ActivityController<PasswordActivity> controller = Robolectric.buildActivity(PasswordActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        PasswordActivity forgot = controller.get();
        // A seven-digit number is refused by the app before any request, so the toast is checked
        // without waiting.
        type(forgot, R.id.et_password_phone, "1380000");
        forgot.findViewById(R.id.tv_gain_verification_code).performClick();
        assertEquals("手机号输入错误", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.et_password_phone, TestBackend.MAIN_PHONE);
        forgot.findViewById(R.id.tv_gain_verification_code).performClick();
        TestBackend.await(() -> server.lastSmsCode(TestBackend.MAIN_PHONE) != null);
        type(forgot, R.id.et_password_verification, server.lastSmsCode(TestBackend.MAIN_PHONE));
        forgot.findViewById(R.id.iv_password_next).performClick();
        TestBackend.await(forgot::isFinishing);
        controller.pause().stop().destroy();

        Activity input = TestBackend.nextScreen();
        assertTrue(input instanceof PasswordInputActivity);
        type(input, R.id.et_password, "new12345");
        type(input, R.id.et_password_again, "new12345");
        input.findViewById(R.id.iv_password_commit).performClick();
        TestBackend.await(input::isFinishing);

        // A new login screen, on which the old password must now fail while the new one succeeds.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(again, R.id.et_login_account, TestBackend.MAIN_PHONE);
        type(again, R.id.et_login_password, TestBackend.MAIN_PASSWORD);
        again.findViewById(R.id.ib_login).performClick();
        awaitToast("账号或密码错误");
        assertTrue(TestBackend.login(TestBackend.MAIN_PHONE, "new12345") instanceof MainActivity);
    }

    @Test
    public void backTwiceExits() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.onBackPressed();
        // The first back press only warns; the second, straight after it, finishes the screen.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void getAccountShowsTheTip() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv1).performClick();
        Activity account = TestBackend.nextScreen();
        assertTrue(account instanceof LoginAccountActivity);
        // Picks the other-relation option and then the ly2 row, which opens the tip screen.
        account.findViewById(R.id.tv_relation_other).performClick();
        account.findViewById(R.id.ly2).performClick();
        Activity tip = TestBackend.nextScreen();
        assertTrue(tip instanceof LoginAccountTipActivity);
        assertTrue(shows(tip.findViewById(android.R.id.content), tip.getString(R.string.tv_login_account_tip)));
        tip.findViewById(R.id.tv2).performClick();
        assertTrue(tip.isFinishing());
    }

    /** Whether a view under root shows the text. */
    static boolean shows(View root, String text) {
        // Depth-first search. A TextView whose text equals the string answers with its own
        // isShown, so a hidden match gives false and the search goes on among its siblings.
        // contentEquals compares the characters of any CharSequence, styled text included.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root.isShown();
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                if (shows(((android.view.ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void weChatSignInOfABoundAndAnUnboundAccount() throws Exception {
        // the WeChat app is installed on this phone
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        // A package with this name and one signature is registered with the shadow package
        // manager, so the app's check for an installed WeChat finds it.
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(new byte[]{1})};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.findViewById(R.id.tv2).performClick();
        // Only checks that the not-installed toast was not shown; the click itself starts the
        // sign-in.
        assertFalse("您的手机中未检测到微信程序!请您安装微信程序!".equals(ShadowToast.getTextOfLatestToast()));
        // TestBackend hands this open id back to the app as the sign-in result; no guardian has
        // it, so the backend refuses the login.
        TestBackend.weChatAnswers("wx-open-unbound");
        awaitToast("该微信账号未进行绑定，请绑定后进行登录!");
        assertFalse(login.isFinishing());

        // the sign-in service answers with an error page: no login, and the screen is told
        server.stop();
        // With the stub stopped, a plain HTTP server takes the port of the app's api property and
        // answers every path with a 502 HTML page.
        com.sun.net.httpserver.HttpServer gateway = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", java.net.URI.create(com.miritix.skdy.android.base.utils.PropertyUtils.getPropertiesByName("api")).getPort()), 0);
        gateway.createContext("/", exchange -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes();
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        gateway.start();
        // Cleared because the same text was shown just before, so the await below can pass only on
        // a toast from this attempt.
        ShadowToast.reset();
        login.findViewById(R.id.tv2).performClick();
        // Even an id that is bound further down gets the unbound toast while the backend answers
        // with an error page.
        TestBackend.weChatAnswers("wx-open-dad");
        awaitToast("该微信账号未进行绑定，请绑定后进行登录!");
        gateway.stop(0);
        // A new stub with its starting data; the field is replaced so that tearDown stops this
        // server.
        server = TestBackend.start();

        // Binding the open id to g1 in the new server's data makes the same sign-in answer log in.
        guardian("g1").addProperty("openId", "wx-open-dad");
        login.findViewById(R.id.tv2).performClick();
        TestBackend.weChatAnswers("wx-open-dad");
        TestBackend.await(login::isFinishing);
        controller.pause().stop().destroy();
        assertTrue(TestBackend.nextScreen() instanceof MainActivity);
    }
}
