/*
 * Opens the parent classroom, moves from the offline list to the online one after waiting past the
 * list's one-second reload window, and opens an online class. It then checks the read mark the
 * backend stored for that class and guardian, and the class's read count after the mark.
 */
package com.miritix.skdy.android.parent.mvp.ui.act;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.test.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import stubserver.StubServer;

import static com.miritix.skdy.android.test.TestBackend.row;
import static com.miritix.skdy.android.test.TestBackend.shown;
import static org.junit.Assert.assertEquals;

/** Parent classroom from the function box: the online classes and their read mark. */
@RunWith(RobolectricTestRunner.class)
public class ParentClassroomOnlineTest {
    /**
     * Stub backend; the read marks and online classes are read from its collections.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void onlineClassOpensAndIsMarkedRead() throws Exception {
        Activity room = TestBackend.funBox(TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD), R.string.tv_parent_classroom);
        // the offline list first; the list drops a load asked for within a second of the last one
        shown(room.getWindow().getDecorView(), R.id.tv_name, "家长学校：情绪管理");
        // 1100 ms of real time, just past the one-second window; the wait polls the clock until it
        // has passed.
        long end = System.currentTimeMillis() + 1100;
        TestBackend.await(() -> System.currentTimeMillis() > end);
        // tv2 switches the list to the online classes.
        room.findViewById(R.id.tv2).performClick();
        View row = row(shown(room.getWindow().getDecorView(), R.id.tv_name, "幼儿春季保健"));
        // The row shows a time ten days before today at 10:00:00, with the date in ISO form.
        assertEquals(LocalDate.now().minusDays(10) + " 10:00:00", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        row.performClick();
        Activity detail = TestBackend.nextScreen();
        assertEquals("幼儿春季保健", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // Exactly one read document is expected once the detail has opened.
        TestBackend.await(() -> server.collection("reads").size() == 1);
        JsonObject read = server.collection("reads").get(0).getAsJsonObject();
        assertEquals("on-cd-2", read.get("parentCommunityId").getAsString());
        assertEquals("g1", read.get("guardianId").getAsString());
        // readNum of the second stored online class is 31 after the mark.
        assertEquals(31, server.collection("online").get(1).getAsJsonObject().get("readNum").getAsInt());
    }
}
