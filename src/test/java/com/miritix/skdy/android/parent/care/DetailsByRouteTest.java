/*
 * Opens two detail screens by route path, posting the data they display as sticky bus events after
 * opening the matching list from the function box. The entrust test cancels the note from its
 * detail screen and re-queries the backend, expecting status 3. The medication test picks the last
 * listed request with status 3 and checks the title, state and end time. It also checks that the
 * three recycler views have laid-out rows. After each test the server is stopped and endProcess is
 * called.
 */
package com.miritix.skdy.android.parent.care;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.miritix.skdy.android.base.utils.BusUtils;
import com.miritix.skdy.android.base.utils.Utils;
import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.parent.mvp.model.EntrustModel;
import com.miritix.skdy.android.parent.mvp.model.MedicineModel;
import com.miritix.skdy.android.parent.mvp.ui.act.EntrustDetailActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.MedicationDetailActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.EntrustSonActivity;
import com.miritix.skdy.android.test.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.miritix.skdy.android.test.TestBackend.closed;
import static com.miritix.skdy.android.test.TestBackend.nextScreen;
import static com.miritix.skdy.android.test.TestBackend.row;
import static com.miritix.skdy.android.test.TestBackend.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The two detail screens that only their routes open: an entrust note's (and its cancel) and a medication request's. */
@RunWith(RobolectricTestRunner.class)
public class DetailsByRouteTest {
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

    private static Activity entrusts() throws Exception {
        return TestBackend.funBox(TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD), R.string.tv_exhortation);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }


    /**
     * Builds the first page, ten rows, with childId c1 added to the params. A new page is built
     * for each query.
     */
    private static com.miritix.skdy.android.base.model.post.PostPagerBean firstPage() {
        com.miritix.skdy.android.base.model.post.PostPagerBean page = new com.miritix.skdy.android.base.model.post.PostPagerBean(10, 1);
        page.getParams().put("childId", "c1");
        return page;
    }

    @Test
    public void detailByRouteCancels() throws Exception {
        Activity list = entrusts();
        // The list must show the note's remark before the same note is fetched directly from the
        // backend.
        shown(root(list), R.id.type_remarks, "备注：明天下午五点由爷爷来接");
        EntrustModel note = com.miritix.skdy.android.parent.api.MainApiService.INSTANCE
                .entrust(firstPage(), "skdy_cd001")
                .blockingFirst().body().getData().get(0);
        Utils.INSTANCE.start("/app/EntrustDetailActivity").navigation(list);
        // Navigation is started before the note is posted, and nextScreen takes the detail
        // activity only afterwards.
        BusUtils.INSTANCE.postSticky(note);
        Activity detail = nextScreen();
        assertTrue(detail instanceof EntrustDetailActivity);
        // The detail shows the pickup time from the remark as 17:00.
        shown(root(detail), R.id.tv_value, "17:00");
        detail.findViewById(R.id.tv2).performClick();
        TestBackend.await(detail::isFinishing);
        // The status is read again from the server after the detail has finished, and the cancel
        // must leave the first note at 3.
        assertEquals(3, (int) com.miritix.skdy.android.parent.api.MainApiService.INSTANCE
                .entrust(firstPage(), "skdy_cd001")
                .blockingFirst().body().getData().get(0).getStatus());
    }

    @Test
    public void medicationDetailByRouteShowsTheEndedRequest() throws Exception {
        Activity list = TestBackend.funBox(TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD), R.string.tv_medication_apply);
        MedicineModel ended = null;
        for (MedicineModel m : com.miritix.skdy.android.parent.api.MainApiService.INSTANCE
                .medicineList(firstPage(), "skdy_cd001").blockingFirst().body().getData())
            if (m.getStatus() == 3) ended = m;
        Utils.INSTANCE.start("/app/MedicationDetailActivity").navigation(list);
        BusUtils.INSTANCE.postSticky(ended);
        Activity detail = nextScreen();
        assertTrue(detail instanceof MedicationDetailActivity);
        // The title is the medication-apply string, a middle dot and the child's name.
        shown(root(detail), R.id.tv_title, detail.getString(R.string.tv_medication_apply) + "·张小明");
        shown(root(detail), R.id.tv_title_tip, detail.getString(R.string.tv_state_medication_end));
        shown(root(detail), R.id.tv_medication_end_time_value, ended.getMedicineEndTime());
        for (int id : new int[]{R.id.recycler_medication_and_count, R.id.recycler_medication_medicine, R.id.recycler_medication_count}) {
            androidx.recyclerview.widget.RecyclerView rows = detail.findViewById(id);
            // Each list must have laid out at least one row of non-zero height, not merely been
            // inflated.
            assertTrue(rows.getChildCount() > 0 && rows.getHeight() > 0 && rows.getChildAt(0).getHeight() > 0);
        }
        detail.findViewById(R.id.tv2).performClick();
        // This is checked at once with no await, so the tv2 click must finish the screen
        // synchronously.
        assertTrue(detail.isFinishing());
    }
}
