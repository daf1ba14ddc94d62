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

/** View the child's records: the overview and its four view screens, for each child. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChildRecordsViewTest {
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
    public void viewsTheRecordsOfEachChild() throws Exception {
        Activity records = TestBackend.funBox(main, R.string.tv_garden_material);
        assertTrue(records instanceof ChildInformationActivity);
        assertEquals("张小明", text(row(records, 0, R.id.tv_name), R.id.tv_name));
        assertEquals("小一班", text(row(records, 0, R.id.tv_child_class), R.id.tv_child_class));
        assertEquals("中国", text(row(records, 1, R.id.tv_nationality), R.id.tv_nationality));
        assertEquals("张伟", text(row(records, 2, R.id.tv_name), R.id.tv_name));
        assertEquals("李娜", text(row(records, 3, R.id.tv_name), R.id.tv_name));

        // the other child, of another kindergarten (/nuy/ paths)
        AppManager.getInstance().getUserContract().switchChild(() -> null);
        assertEquals("张小雨", text(row(records, 0, R.id.tv_name), R.id.tv_name));
        assertEquals("托小班", text(row(records, 0, R.id.tv_child_class), R.id.tv_child_class));
    }
}
