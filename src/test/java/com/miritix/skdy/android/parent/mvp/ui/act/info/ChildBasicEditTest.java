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

/** Edit basic data (幼儿基本信息): a sex picked on the wheel is saved and shows on the view screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChildBasicEditTest {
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
    public void editedBasicDataShowsOnTheViewScreen() throws Exception {
        Activity view = row(TestBackend.funBox(main, R.string.tv_garden_material), 0, R.id.tv_sex);
        assertEquals("男", text(view, R.id.tv_sex));
        Activity edit = edit(view, R.id.tv_sex_value);
        shown(edit, R.id.tv_sex_value).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View wheel = picker.findViewById(R.id.pv_value);
        TestBackend.drag(wheel, -40 * wheel.getResources().getDisplayMetrics().density);
        picker.findViewById(R.id.tv_confirm).performClick();
        assertEquals("女", text(edit, R.id.tv_sex_value));
        edit.findViewById(R.id.ly2).performClick();
        await(edit::isFinishing);
        assertEquals(2, record(server, "children", "childId", "c1").get("sex").getAsInt());
        TestBackend.closed(edit);
        await(() -> "女".equals(text(view, R.id.tv_sex)));
    }
}
