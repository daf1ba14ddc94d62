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

/** Medication requests: the lists for each child with a request's dosing record and remark, and a message left on a request. */
@RunWith(RobolectricTestRunner.class)
public class MedicationRecordsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestBackend.endProcess();
    }

    private static Activity medication() throws Exception {
        return TestBackend.funBox(TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD), R.string.tv_medication_apply);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }


    @Test
    public void listsAndDosingRecord() throws Exception {
        Activity list = medication();
        shown(root(list), R.id.type_desc, "已结束");
        row(shown(root(list), R.id.type_desc, "用药中")).performClick();
        Activity son = nextScreen();
        shown(root(son), R.id.title, "用药记录（1次）");
        shown(root(son), R.id.remarks, "查看备注").performClick();
        Activity remark = nextScreen();
        assertTrue(remark instanceof MedicationLookRemarkActivity);
        assertEquals("已按时服药", ((TextView) remark.findViewById(R.id.et_desc)).getText().toString());
        RecyclerView pictures = remark.findViewById(R.id.baseRy);
        assertEquals(1, pictures.getAdapter().getItemCount());

        // the other child
        Thread.sleep(1000); // the user looks a second before switching child: the list drops a load within a second of the last
        list.findViewById(R.id.tv3).performClick();
        shown(root(list), R.id.type_desc, "待确认");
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
        Thread.sleep(1000); // the user types a second: the list drops a load within a second of the last
        msg.findViewById(R.id.tv2).performClick();
        // tapped again once the first has reached the backend, before its answer: the message is stored once
        com.google.gson.JsonObject md1 = TestBackend.record(server, "medicines", "medcineId", "md1");
        for (long end = System.currentTimeMillis() + 10_000; !md1.get("remark").toString().contains("今天提前接孩子")
                && System.currentTimeMillis() < end; ) Thread.sleep(10);
        msg.findViewById(R.id.tv2).performClick();
        TestBackend.await(son::isFinishing);
        closed(son);
        int stored = 0;
        for (com.google.gson.JsonElement r : md1.getAsJsonArray("remark"))
            if ("今天提前接孩子".equals(r.getAsString())) stored++;
        assertEquals(1, stored);

        long reloaded = System.currentTimeMillis() + 1000; // the list reloads once the message is stored
        TestBackend.await(() -> System.currentTimeMillis() > reloaded);
        row(shown(root(list), R.id.type_desc, "用药中")).performClick();
        shown(root(nextScreen()), R.id.tv_drugs, "今天提前接孩子");
    }
}
