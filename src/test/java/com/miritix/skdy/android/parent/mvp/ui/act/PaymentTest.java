package com.miritix.skdy.android.parent.mvp.ui.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.miritix.skdy.android.base.core.AppManager;
import com.miritix.skdy.android.base.utils.Utils;
import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.base.widget.chartView.MyPieChartView;
import com.miritix.skdy.android.test.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import stubserver.StubServer;

import static com.miritix.skdy.android.test.TestBackend.await;
import static com.miritix.skdy.android.test.TestBackend.nextScreen;
import static com.miritix.skdy.android.test.TestBackend.record;
import static com.miritix.skdy.android.test.TestBackend.shown;
import static com.miritix.skdy.android.test.TestBackend.text;
import static com.miritix.skdy.android.test.TestBackend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Payment information (chargeInfo) and, from it, the payment records (chargeHis) of each child. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PaymentTest {
    private StubServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        main = TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity open(String path) throws Exception {
        Utils.INSTANCE.start(path).navigation(main);
        return nextScreen();
    }

    @Test
    public void informationAndRecordsOfEachChild() throws Exception {
        Activity info = open("/app/PaymentInformationActivity");
        await(() -> texts(info, R.id.tv_amount).size() == 3);
        assertEquals(List.of("1800.00", "475.00", "200.00"), texts(info, R.id.tv_amount));

        info.findViewById(R.id.ly2).performClick();
        Activity records = nextScreen();
        await(() -> texts(records, R.id.tv_name).size() == 3);
        assertEquals(List.of("保教费", "伙食费", "代办费"), texts(records, R.id.tv_name));
        assertEquals(List.of("1800.00", "600.00", "200.00"), texts(records, R.id.tv_amount));
        assertEquals(List.of(LocalDate.now().minusDays(30).toString()), texts(records, R.id.name));

        records.findViewById(R.id.tv3).performClick();
        await(() -> texts(records, R.id.tv_name).contains("托育费"));
        assertEquals("缴费记录·张小雨", ((TextView) records.findViewById(R.id.title)).getText().toString());
        assertEquals(List.of("2200.00", "500.00"), texts(records, R.id.tv_amount));
    }
}
