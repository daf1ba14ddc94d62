package com.miritix.skdy.android.parent.mvp.ui.act.info;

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
import com.miritix.skdy.android.parent.mvp.ui.act.*;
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

/** Edit the guardian (updateGua) and the second family member (updateSecFam), with their pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GuardianEditTest {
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

    /** Taps a row of the records overview (入园资料) and opens the view screen it leads to, once that shows. */
    private static Activity row(Activity records, int index, int shows) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) records.findViewById(R.id.baseRy)).getChildAt(index).performClick();
        Activity view = nextScreen();
        await(() -> text(view, shows) != null);
        return view;
    }

    /** The edit screen that the view screen's edit button opens, once its field shows text. */
    private static Activity edit(Activity view, int field) throws Exception {
        view.findViewById(R.id.ly2).performClick();
        Activity edit = nextScreen();
        await(() -> shown(edit, field) != null && ((TextView) shown(edit, field)).getText().length() > 0);
        return edit;
    }

    @Test
    public void guardianAndSecondFamilyMemberAreEditedWithPictures() throws Exception {
        Activity records = TestBackend.funBox(main, R.string.tv_garden_material);
        Activity guardian = row(records, 2, R.id.tv_work_unit);
        Activity edit = edit(guardian, R.id.tv_work_unit_value);
        ((EditText) shown(edit, R.id.tv_work_unit_value)).setText("成都某设计院");
        shown(edit, R.id.v_take_picture_front).performClick();
        TestBackend.picked(TestBackend.picture("g1front.png"));
        edit.findViewById(R.id.ly2).performClick();
        await(edit::isFinishing);
        JsonObject g1 = record(server, "guardians", "guardianId", "g1");
        assertEquals("成都某设计院", g1.get("workUnit").getAsString());
        assertTrue(g1.getAsJsonObject("certificateFile").get("frontImage").getAsString().startsWith("group1/M00/00/00/up"));
        TestBackend.closed(edit);
        await(() -> "成都某设计院".equals(text(guardian, R.id.tv_work_unit)));

        Activity second = row(records, 3, R.id.tv_work_unit);
        Activity editSecond = edit(second, R.id.tv_work_unit_value);
        ((EditText) shown(editSecond, R.id.tv_work_unit_value)).setText("成都某小学");
        shown(editSecond, R.id.v_take_picture_back).performClick();
        TestBackend.picked(TestBackend.picture("g2back.png"));
        editSecond.findViewById(R.id.ly2).performClick();
        await(editSecond::isFinishing);
        TestBackend.closed(editSecond);
        await(() -> "成都某小学".equals(text(second, R.id.tv_work_unit)));
        // the second guardian's own record is the one that changed
        JsonObject g2 = record(server, "guardians", "guardianId", "g2");
        assertEquals("成都某小学", g2.get("workUnit").getAsString());
        assertTrue(g2.getAsJsonObject("certificateFile").get("backImage").getAsString().startsWith("group1/M00/00/00/up"));
    }
}
