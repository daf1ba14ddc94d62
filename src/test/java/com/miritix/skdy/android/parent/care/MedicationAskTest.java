/*
 * Robolectric test that files two medication requests against a stub backend. Every submission
 * goes through signAndSubmit: tap submit, sign the pad in the dialog, then confirm. The
 * Chinese-medicine request is first refused for lacking a photo and then for lacking a date. After
 * each refusal the pad is dismissed with btn_grow_up, and the test waits for the "bottom_dialog"
 * fragment to go before touching the form again. The western request adds its medicine on a
 * separate screen. Finally the list shows both requests, and the Chinese one's detail shows the
 * remark and the timing chosen.
 */
package com.miritix.skdy.android.parent.care;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;


import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.parent.mvp.ui.act.MedicationMedicineWesternActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.MedicationSonActivity;
import com.miritix.skdy.android.test.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static com.miritix.skdy.android.test.TestBackend.closed;
import static com.miritix.skdy.android.test.TestBackend.dialog;
import static com.miritix.skdy.android.test.TestBackend.nextScreen;
import static com.miritix.skdy.android.test.TestBackend.row;
import static com.miritix.skdy.android.test.TestBackend.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Medication: asking for it (a Chinese and a western request); no photo is refused. */
@RunWith(RobolectricTestRunner.class)
public class MedicationAskTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Activity medication() throws Exception {
        // Logs in with the main account and opens the function-box entry labelled
        // tv_medication_apply.
        return TestBackend.funBox(TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD), R.string.tv_medication_apply);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Signs on the pad and submits; returns the signature dialog. */
    private static View signAndSubmit(Activity create) {
        // Returns the pad so that a caller whose submission is refused can dismiss it.
        create.findViewById(R.id.tv2).performClick();
        View pad = dialog(create);
        TestBackend.sign(pad.findViewById(R.id.mSignaturePad));
        pad.findViewById(R.id.btn_all_dynamic).performClick();
        return pad;
    }

    private static void pickStartDate(Activity create) {
        create.findViewById(R.id.tv_medication_date_value).performClick();
        // Accepts the date picker with whatever date it starts on; the test never sets a date of
        // its own.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void askForMedication() throws Exception {
        Activity list = medication();
        // a Chinese medicine, taken after meals, with a remark
        list.findViewById(R.id.tv2).performClick();
        Activity create = nextScreen();
        ((EditText) shown(root(create), R.id.et_medication_dosage, "")).setText("每次5ml");
        create.findViewById(R.id.rb_medication_time_postprandial).performClick();
        View pad = signAndSubmit(create);
        // No photo has been taken yet, so the first submission must be refused with this toast.
        TestBackend.await(() -> "请上传病历".equals(ShadowToast.getTextOfLatestToast()));
        // The form is touched again only after the "bottom_dialog" fragment has been removed;
        // otherwise the next clicks could land on the dialog.
        pad.findViewById(R.id.btn_grow_up).performClick();
        TestBackend.await(() -> ((androidx.fragment.app.FragmentActivity) create).getSupportFragmentManager().findFragmentByTag("bottom_dialog") == null);
        create.findViewById(R.id.v_take_picture).performClick();
        // Hands a test picture back to the app as the result of the take-picture action.
        TestBackend.picked(TestBackend.picture("rx1.png"));
        // tv3 opens the remark dialog; the remark typed here is what the detail screen shows at
        // the end.
        create.findViewById(R.id.tv3).performClick();
        View remark = dialog(create);
        ((EditText) remark.findViewById(R.id.et_desc)).setText("药在书包侧袋");
        remark.findViewById(R.id.tv2).performClick();
        TestBackend.await(() -> ((androidx.fragment.app.FragmentActivity) create).getSupportFragmentManager().findFragmentByTag("bottom_dialog") == null);
        pad = signAndSubmit(create);
        // With the photo now in place, the next refusal is for the missing date.
        TestBackend.await(() -> "用药日期不能为空".equals(ShadowToast.getTextOfLatestToast()));
        pad.findViewById(R.id.btn_grow_up).performClick();
        TestBackend.await(() -> ((androidx.fragment.app.FragmentActivity) create).getSupportFragmentManager().findFragmentByTag("bottom_dialog") == null);
        pickStartDate(create);
        Thread.sleep(1000); // the list drops a load within a second of the last
        signAndSubmit(create);
        TestBackend.await(() -> {
            // Each poll advances the main looper by 100 ms, so the app's delayed upload steps can
            // run while the test waits for the screen to close.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the app's 300 ms steps between uploads
            return create.isFinishing();
        });
        closed(create);

        // a western medicine added on its own screen
        list.findViewById(R.id.tv2).performClick();
        Activity westernForm = nextScreen();
        // The type radio group is found from the root of the dosage field; its second choice leads
        // to the form that offers adding a western medicine.
        RadioGroup type = (RadioGroup) shown(root(westernForm), R.id.et_medication_dosage, "").getRootView().findViewById(R.id.rg_medication_type);
        type.getChildAt(1).performClick();
        westernForm.findViewById(R.id.cl_medicine_western_add).performClick();
        Activity western = nextScreen();
        assertTrue(western instanceof MedicationMedicineWesternActivity);
        ((EditText) shown(root(western), R.id.et_medication_medicine_name, "")).setText("阿莫西林");
        ((EditText) western.findViewById(R.id.et_medication_dosage)).setText("半片");
        western.findViewById(R.id.tv2).performClick();
        closed(western);
        // A height above zero checks that the added medicine's row is laid out on screen, not
        // merely present in the view tree.
        assertTrue(shown(root(westernForm), R.id.tv_medicine_western_name, "药品名称:阿莫西林").getHeight() > 0);
        westernForm.findViewById(R.id.v_take_picture).performClick();
        TestBackend.picked(TestBackend.picture("rx2.png"));
        pickStartDate(westernForm);
        Thread.sleep(1000); // the list drops a load within a second of the last
        signAndSubmit(westernForm);
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the app's 300 ms steps between uploads
            return westernForm.isFinishing();
        });
        closed(westernForm);

        // both are listed as ongoing; the Chinese one shows what was entered, remark included
        shown(root(list), R.id.type_name, "西药");
        View chinese = row(shown(root(list), R.id.type_name, "中药"));
        // The new Chinese request is listed as pending confirmation.
        assertEquals("待确认", ((TextView) chinese.findViewById(R.id.type_desc)).getText().toString());
        chinese.performClick();
        Activity son = nextScreen();
        assertTrue(son instanceof MedicationSonActivity);
        shown(root(son), R.id.tv_drugs, "药在书包侧袋");
        // The timing shown is the text expected for the rb_medication_time_postprandial choice
        // made on the form.
        shown(root(son), R.id.tv_date, son.getString(R.string.tv_medicine_opportunity1));
    }
}
