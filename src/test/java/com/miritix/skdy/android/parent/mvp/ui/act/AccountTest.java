/*
 * Tests the account side of the app, with MainActivity logged in as the main account before each
 * test and a fresh server behind it. Each test opens one screen through TestBackend.funBox, a
 * button on the main screen or a route path. It acts with clicks and typed text, then checks the
 * views, the intents the app started, or records read back from the server's collections.
 * Asynchronous work is waited for with TestBackend.await: started waits for an activity start and
 * takes it, and confirm waits for a tagged dialog fragment and presses its go view. tearDown stops
 * the server and calls TestBackend.endProcess.
 */
package com.miritix.skdy.android.parent.mvp.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.miritix.skdy.android.base.utils.Utils;
import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.parent.mvp.ui.act.privacy.PSAActivity;
import com.miritix.skdy.android.test.TestBackend;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static com.miritix.skdy.android.parent.mvp.ui.act.MainScreenTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The function box's account side: personal centre, family faces, child data, family accounts, feedback,
 * messages with a child switch, and the privacy pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Replaced for each test, so state written by one test never reaches the next.
     */
    private StubServer server;
    /**
     * Logged in in setUp, so every test starts from the main screen of the main account.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        main = (MainActivity) TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestBackend.endProcess();
    }

    /**
     * Reads the guardian with that guardianId straight from the server, so assertions see what was
     * stored rather than what the screen shows.
     */
    private JsonObject guardian(String id) {
        return TestBackend.record(server, "guardians", "guardianId", id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits until an activity start has been recorded, then removes it from the queue, so a second
     * call waits for the next start instead of returning the same one.
     */
    private static Intent started() {
        TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Confirms the app's SaveDialog shown under that tag. */
    private static void confirm(FragmentActivity screen, String tag) {
        // The first lookup only waits for the fragment to be added, since showing a DialogFragment
        // is committed after the click returns; the go id comes from the base module's R.
        TestBackend.await(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
                .findViewById(com.miritix.skdy.android.base.R.id.go).performClick();
    }

    @Test
    public void personalCentreBindsAndUnbindsWeChat() throws Exception {
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // A package with that name and one signature is installed in the shadow package manager so
        // the app finds it present before binding is offered.
        weChat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(new byte[]{1})};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        FragmentActivity personal = (FragmentActivity) TestBackend.funBox(main, R.string.tv_personal_information);
        assertTrue(personal instanceof PersonalActivity);
        RecyclerView list = personal.findViewById(R.id.baseRy);
        assertEquals("张伟", text(item(list, 0), R.id.tv_name));
        // The binding state arrives after a load, hence a wait instead of a direct assertion.
        TestBackend.await(() -> "未绑定".equals(text(item(list, 0), R.id.tv_we_chat_bind)));

        item(list, 0).findViewById(R.id.tv_we_chat_bind_change).performClick();
        // Supplies the open id that the bind click waits for; the server then stores it as openId
        // on guardian g1.
        TestBackend.weChatAnswers("wx-open-dad");
        TestBackend.await(() -> "已绑定".equals(text(item(list, 0), R.id.tv_we_chat_bind)));
        assertEquals("wx-open-dad", guardian("g1").get("openId").getAsString());

        // A second click on the same view, now bound, asks through the logout-tagged dialog;
        // confirming removes openId from the record entirely instead of blanking it.
        item(list, 0).findViewById(R.id.tv_we_chat_bind_change).performClick();
        confirm(personal, "logout");
        TestBackend.await(() -> "未绑定".equals(text(item(list, 0), R.id.tv_we_chat_bind)));
        assertFalse(guardian("g1").has("openId"));

        // The face entry starts an activity in another package, checked only by its class name and
        // extras: guardian id g1 and status 1.
        item(list, 0).findViewById(R.id.tv_face_ai_change).performClick();
        Intent face = started();
        assertEquals("com.dorvevia.camera.act.PersonalSonActivity", face.getComponent().getClassName());
        assertEquals("g1", face.getStringExtra("id"));
        assertEquals(1, face.getIntExtra("status", 0));
    }

    @Test
    public void familyFacesOpenTheCameraForThatPerson() throws Exception {
        Activity faces = TestBackend.funBox(main, R.string.tv_face_ai);
        RecyclerView list = faces.findViewById(R.id.baseRy);
        // The seven rows mix children and guardians, so the child at position 2 and the guardian
        // at position 5 start the camera with status 0 and 1.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("张小雨", text(item(list, 2), R.id.tv_name));
        item(list, 2).findViewById(R.id.tv_relation).performClick();
        Intent child = started();
        assertEquals("c2", child.getStringExtra("id"));
        assertEquals("skdy_nuy001", child.getStringExtra("orgCode"));
        // The defaults given to getIntExtra are the opposite of the expected values, so a missing
        // extra fails the check instead of passing by default.
        assertEquals(0, child.getIntExtra("status", 1));
        item(list, 5).findViewById(R.id.tv_relation).performClick();
        Intent parent = started();
        assertEquals("g2", parent.getStringExtra("id"));
        assertEquals(1, parent.getIntExtra("status", 0));
    }

    @Test
    public void childDataIsSavedAndShown() throws Exception {
        // The child data screen is reached from the growth screen, which stays open so it can open
        // the data screen a second time.
        main.findViewById(R.id.btn_grow_up).performClick();
        Activity dynamic = TestBackend.nextScreen();
        dynamic.findViewById(R.id.tv3).performClick();
        Activity data = TestBackend.nextScreen();
        assertTrue(data instanceof MdyDataActivity);
        RecyclerView allergies = data.findViewById(R.id.allergyRy);
        // Waits for the twelve allergy rows and for the stored sex to be checked; changing the
        // form before the load lands could be overwritten by it.
        TestBackend.await(() -> allergies.getAdapter().getItemCount() == 12 && ((RadioButton) data.findViewById(R.id.man)).isChecked());
        ((RadioButton) data.findViewById(R.id.woman)).setChecked(true);
        // the stored remark is shown, so a save that leaves it alone keeps it
        assertEquals("对花生过敏", ((EditText) data.findViewById(R.id.et_remarks)).getText().toString());
        ((EditText) data.findViewById(R.id.et_remarks)).setText("对牛奶过敏");
        // the first allergy (A01) is on file: tap it off and the third (A03) on
        item(allergies, 0).findViewById(R.id.name).performClick();
        // With A01 tapped off and A03 tapped on, the stored list below is A03 and A05, so A05 was
        // on file already and, untouched, is kept.
        item(allergies, 2).findViewById(R.id.name).performClick();
        data.findViewById(R.id.tv2).performClick();
        TestBackend.await(data::isFinishing);
        JsonObject child = TestBackend.record(server, "children", "childId", "c1");
        // The value 2 comes from checking the woman button above.
        assertEquals(2, child.get("sex").getAsInt());
        assertEquals("对牛奶过敏", child.get("remark").getAsString());
        JsonArray expected = new JsonArray();
        expected.add("A03");
        expected.add("A05");
        assertEquals(expected, child.get("allergyInfo"));

        // shown when the screen opens again
        dynamic.findViewById(R.id.tv3).performClick();
        Activity again = TestBackend.nextScreen();
        RecyclerView shown = again.findViewById(R.id.allergyRy);
        TestBackend.await(() -> ((RadioButton) again.findViewById(R.id.woman)).isChecked()
                && ((android.widget.CheckBox) item(shown, 2).findViewById(R.id.name)).isChecked());
        // Position 0 (A01) was tapped off, so it must load unchecked.
        assertFalse(((android.widget.CheckBox) item(shown, 0).findViewById(R.id.name)).isChecked());
    }

    /** Adds a member through the add screen, which the family screen opened for its result. */
    private void addMember(FragmentActivity family, String name, String phone) throws Exception {
        family.findViewById(R.id.lyTwo).performClick();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FragmentActivity add = (FragmentActivity) org.robolectric.Robolectric.buildActivity(FamilyAccountAddActivity.class, request).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        add.findViewById(R.id.tv_relation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick(); // the first relation, 爸爸
        ((EditText) add.findViewById(R.id.et_phone)).setText(phone);
        add.findViewById(R.id.tv_gain_verification_code).performClick();
        // The code is read from the server's last SMS to that phone, so the wait also covers the
        // request reaching the server.
        TestBackend.await(() -> server.lastSmsCode(phone) != null);
        ((EditText) add.findViewById(R.id.et_verification_code)).setText(server.lastSmsCode(phone));
        add.findViewById(R.id.tv2).performClick();
        // Confirming define_add sends the member; a second dialog then appears, and pressing its
        // iv_define view finishes the add screen.
        confirm(add, "define_add");
        TestBackend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_define) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_define).performClick();
        assertTrue(add.isFinishing());
        // Robolectric does not pass results between activities by itself, so the OK result is
        // handed to the family screen by hand, which lets it reload its list.
        shadowOf(family).receiveResult(request, Activity.RESULT_OK, null);
    }

    @Test
    public void familyAccountsAddAndRemoveMembersUpToFour() throws Exception {
        FragmentActivity family = (FragmentActivity) TestBackend.funBox(main, R.string.tv_family_members);
        RecyclerView list = family.findViewById(R.id.baseRy);
        // The list shows one row more than the guardians collection holds: after the deletion the
        // collection has 3 and the list 4, so the 5 rows below are the four members the limit
        // allows.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, family.findViewById(R.id.lyTwo).getVisibility());

        // a bad phone number is refused by the app
        family.findViewById(R.id.lyTwo).performClick();
        Activity add = TestBackend.nextScreen();
        ((EditText) add.findViewById(R.id.et_name)).setText("张大爷");
        add.findViewById(R.id.tv_relation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        ((EditText) add.findViewById(R.id.et_phone)).setText("1380000");
        add.findViewById(R.id.tv_gain_verification_code).performClick();
        // A seven-digit number is refused with this toast before any code is requested.
        assertEquals("手机号输入错误", ShadowToast.getTextOfLatestToast());

        addMember(family, "张大爷", "13800000003");
        TestBackend.await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, family.findViewById(R.id.lyTwo).getVisibility());
        addMember(family, "张奶奶", "13800000004");
        TestBackend.await(() -> list.getAdapter().getItemCount() == 5);
        // The new guardian is looked up by name to check that the typed phone was stored as tel.
        assertEquals("13800000004", TestBackend.record(server, "guardians", "name", "张奶奶").get("tel").getAsString());
        // four members: no more adding
        assertEquals(View.INVISIBLE, family.findViewById(R.id.lyTwo).getVisibility());

        // remove the last member
        item(list, 3).findViewById(R.id.tv_relation).performClick();
        confirm(family, "delGua");
        // The server is checked first: its guardians drop to 3 while the list reloads only after
        // the delay advanced below.
        TestBackend.await(() -> server.collection("guardians").size() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the screen reloads 300 ms later
        TestBackend.await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, family.findViewById(R.id.lyTwo).getVisibility());

        // a prompt that a rotation makes again could no longer remove its member, so it is not shown again
        item(list, 2).findViewById(R.id.tv_relation).performClick();
        TestBackend.await(() -> family.getSupportFragmentManager().findFragmentByTag("delGua") != null);
        // recreated plays the rotation, and the new activity must come up without the delGua
        // fragment the old one was showing.
        FragmentActivity again = (FragmentActivity) TestBackend.recreated(family);
        TestBackend.await(() -> again.getSupportFragmentManager().findFragmentByTag("delGua") == null);
    }

    @Test
    public void familyAccountsTransferTheMainRole() throws Exception {
        FragmentActivity family = (FragmentActivity) TestBackend.funBox(main, R.string.tv_family_members);
        RecyclerView list = family.findViewById(R.id.baseRy);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 3);
        // The first row opens a sheet of the other members; choosing the first and then pressing
        // ly2 leads to the exChangeGua confirmation.
        item(list, 0).findViewById(R.id.tv_relation).performClick();
        View sheet = TestBackend.dialog(family);
        RecyclerView members = sheet.findViewById(R.id.rv_family_day_member);
        assertEquals("选择", text(item(members, 0), R.id.tv_present));
        item(members, 0).findViewById(R.id.tv_present).performClick();
        sheet.findViewById(R.id.ly2).performClick();
        confirm(family, "exChangeGua");
        // Afterwards g2 holds an empty mainGuaId and g1 points to g2, so the main role moved from
        // g1 to g2.
        TestBackend.await(() -> guardian("g2").get("mainGuaId").getAsString().isEmpty());
        assertEquals("g2", guardian("g1").get("mainGuaId").getAsString());
        // The screen also reports RESULT_OK to whoever opened it.
        TestBackend.await(() -> shadowOf(family).getResultCode() == Activity.RESULT_OK);
        // no longer the main guardian: back only, once the screen reloads 300 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TestBackend.await(() -> family.findViewById(R.id.lyOne).getVisibility() == View.GONE);
    }

    @Test
    public void feedbackIsStored() throws Exception {
        Activity feedback = TestBackend.funBox(main, R.string.tv_feedback);
        feedback.findViewById(R.id.tv2).performClick();
        // An empty submission is refused with this toast before anything is sent.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((RadioButton) feedback.findViewById(R.id.rb_feedback_type_logistics)).setChecked(true);
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("午睡室有点冷。");
        feedback.findViewById(R.id.tv2).performClick();
        TestBackend.await(feedback::isFinishing);
        // Takes the last entry in the collection, which is the one just sent, so any feedback
        // already stored does not interfere.
        JsonObject stored = server.collection("feedback").get(server.collection("feedback").size() - 1).getAsJsonObject();
        // Category 2 comes from the logistics radio button checked above.
        assertEquals(2, stored.get("category").getAsInt());
        assertEquals("午睡室有点冷。", stored.get("feedback").getAsString());
        assertEquals("g1", stored.get("guardianId").getAsString());
    }

    /** A user's pace: the list drops a reload asked for within a second of the last one. */
    private static void userPause() {
        // 1100 ms on the wall clock is a little over the second the list needs between reloads,
        // waited out through await.
        long end = System.currentTimeMillis() + 1100;
        TestBackend.await(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void messagesArePagedRefreshMarkedReadAndFollowTheChildSwitch() throws Exception {
        // eleven messages for the first child: two pages of ten
        JsonObject first = TestBackend.record(server, "messages", "messageId", "ms-c1-1");
        // The first child has three stored messages; eight copies with older single-digit day
        // times make eleven, so the first page holds ten and a load-more brings the eleventh.
        for (int i = 0; i < 8; i++) {
            JsonObject older = first.deepCopy();
            older.addProperty("messageId", "ms-c1-old" + i);
            older.addProperty("messageTime", "2000-01-0" + (i + 1) + " 08:00:00");
            server.collection("messages").add(older);
        }
        // The message screen is opened by its route path instead of through the function box.
        Utils.INSTANCE.start("/app/MsgActivity").navigation(main);
        FragmentActivity messages = (FragmentActivity) TestBackend.nextScreen();
        RecyclerView list = messages.findViewById(R.id.baseRy);
        SmartRefreshLayout refresh = messages.findViewById(R.id.refresh_layout);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 10);
        // The title names the current child, which the switch at the end must change.
        assertTrue(text(messages.getWindow().getDecorView(), R.id.title).contains("张小明"));
        userPause();
        refresh.autoLoadMore();
        TestBackend.await(() -> list.getAdapter().getItemCount() == 11);

        JsonObject added = first.deepCopy();
        added.addProperty("messageId", "ms-c1-new");
        // A far-future time puts the new message first, and a refresh goes back to one page, so
        // ten rows with it on top.
        added.addProperty("messageTime", "2099-01-01 08:00:00");
        added.addProperty("message", "新学期家长会通知");
        server.collection("messages").add(added);
        userPause();
        refresh.autoRefresh();
        TestBackend.await(() -> list.getAdapter().getItemCount() == 10 && "新学期家长会通知".equals(text(item(list, 0), R.id.message)));

        userPause();
        item(list, 0).performClick();
        // Clicking the row marks that message read on the server, where readed becomes 1.
        TestBackend.await(() -> TestBackend.record(server, "messages", "messageId", "ms-c1-new").get("readed").getAsInt() == 1);
        userPause();

        // This click switches children: the title changes and the list reloads for the second
        // child.
        messages.findViewById(R.id.tv3).performClick();
        TestBackend.await(() -> text(messages.getWindow().getDecorView(), R.id.title).contains("张小雨"));
        // the other child's three messages
        TestBackend.await(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void privacyPagesShowTheirText() throws Exception {
        Activity psa = TestBackend.funBox(main, R.string.tv_privacy_policy);
        assertTrue(psa instanceof PSAActivity);
        psa.findViewById(R.id.tv_privacy_policy).performClick();
        Activity policy = TestBackend.nextScreen();
        // LoginTest.shows looks for the given text under the content view.
        assertTrue(LoginTest.shows(policy.findViewById(android.R.id.content), policy.getString(R.string.tv_privacy_policy_text)));
        psa.findViewById(R.id.tv_service_agreement).performClick();
        Activity agreement = TestBackend.nextScreen();
        assertTrue(LoginTest.shows(agreement.findViewById(android.R.id.content), agreement.getString(R.string.tv_service_agreement_text)));
        agreement.findViewById(R.id.tv_close).performClick();
        // The close click finishes the agreement screen.
        assertTrue(agreement.isFinishing());
    }
}
