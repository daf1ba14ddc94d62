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

/** The health archive (by its route): its title and buttons, as its code sets out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HealthArchiveTest {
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
    public void showsTitleAndButtons() throws Exception {
        Activity archive = open("/app/HealthyArchivesActivity");
        assertEquals("健康档案·张小明", ((TextView) archive.findViewById(R.id.title)).getText().toString());
        assertEquals("关闭", ((TextView) archive.findViewById(R.id.tv2)).getText().toString());
        assertEquals(archive.getString(R.string.tv_child_change), ((TextView) archive.findViewById(R.id.tv3)).getText().toString());
        assertTrue(!archive.isFinishing());
        archive.findViewById(R.id.tv2).performClick();
        assertTrue(archive.isFinishing());
    }
}
