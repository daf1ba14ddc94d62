package com.miritix.skdy.android.parent.care;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.parent.mvp.ui.act.MedicationLookRemarkActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.MedicationMedicineWesternActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.MedicationSonActivity;
import com.miritix.skdy.android.test.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.miritix.skdy.android.test.TestBackend.closed;
import static com.miritix.skdy.android.test.TestBackend.dialog;
import static com.miritix.skdy.android.test.TestBackend.nextScreen;
import static com.miritix.skdy.android.test.TestBackend.row;
import static com.miritix.skdy.android.test.TestBackend.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Medication: asking for it, the lists and a request's dosing record, leaving a message. */
@RunWith(RobolectricTestRunner.class)
public class MedicationMessageTest {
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
        return TestBackend.funBox(TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD), R.string.tv_medication_apply);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }


    @Test
    public void leaveMessageOnRequest() throws Exception {
        Activity list = medication();
        row(shown(root(list), R.id.type_desc, "用药中")).performClick();
        Activity son = nextScreen();
        shown(root(son), R.id.title, "用药记录（1次）");
        son.findViewById(R.id.tv3).performClick();
        View msg = dialog(son);
        ((EditText) msg.findViewById(R.id.et_desc)).setText("今天提前接孩子");
        msg.findViewById(R.id.tv2).performClick();
        TestBackend.await(son::isFinishing);
        closed(son);

        row(shown(root(list), R.id.type_desc, "用药中")).performClick();
        shown(root(nextScreen()), R.id.tv_drugs, "今天提前接孩子");
    }
}
