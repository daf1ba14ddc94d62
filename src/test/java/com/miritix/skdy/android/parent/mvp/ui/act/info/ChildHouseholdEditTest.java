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

/** Edit household and other data (幼儿户籍信息) with certificate pictures from the album. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChildHouseholdEditTest {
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
    public void householdDataWithPicturesIsStoredAndEmptyAddressRefused() throws Exception {
        Activity view = row(TestBackend.funBox(main, R.string.tv_garden_material), 1, R.id.tv_nationality);
        Activity edit = edit(view, R.id.tv_addr_value);
        ((EditText) shown(edit, R.id.tv_addr_value)).setText("");
        edit.findViewById(R.id.ly2).performClick();
        assertEquals("就现住址还未选择", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());

        ((EditText) shown(edit, R.id.tv_addr_value)).setText("成都市武侯区新南路8号");
        shown(edit, R.id.v_take_picture_front).performClick();
        TestBackend.picked(TestBackend.picture("front.png"));
        shown(edit, R.id.v_take_picture_back).performClick();
        TestBackend.picked(TestBackend.picture("back.png"));
        edit.findViewById(R.id.ly2).performClick();
        await(edit::isFinishing);
        JsonObject child = record(server, "children", "childId", "c1"), files = child.getAsJsonObject("certificateFile");
        assertEquals("成都市武侯区新南路8号", child.get("permanentAddress").getAsString());
        String front = files.get("frontImage").getAsString(), back = files.get("backImage").getAsString();
        assertTrue(front.startsWith("group1/M00/00/00/up") && back.startsWith("group1/M00/00/00/up"));
        assertNotEquals(front, back);
        TestBackend.closed(edit);
        await(() -> "成都市武侯区新南路8号".equals(text(view, R.id.tv_addr)));
        assertEquals(front, AppManager.getInstance().getUserContract().getChild().getCertificateFile().getFrontImage());
    }
}
