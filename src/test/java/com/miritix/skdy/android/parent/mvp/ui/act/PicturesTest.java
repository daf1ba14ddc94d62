/*
 * Checks the picture viewers, the video player and the child's agenda against a stub backend that
 * is logged into before each test. A save is checked by comparing the file written under the
 * external storage's DCIM/Camera folder with the bytes the backend serves for the same path,
 * fetched with served. The first test's steps depend on their order: a denied permission must save
 * nothing before the grant, and the toast is reset before the dish save so that the earlier
 * success toast cannot end the wait. The video test reads the player's address and cache settings,
 * and the agenda test follows a week into one day's periods.
 */
package com.miritix.skdy.android.parent.mvp.ui.act;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.miritix.skdy.android.base.utils.PropertyUtils;
import com.miritix.skdy.android.base.utils.Utils;
import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.test.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture viewers and saving a picture, the video player, and the child's agenda. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {
    /**
     * Stub backend; it also serves the picture bytes that saved files are compared against.
     */
    private StubServer server;
    /**
     * Screen left after login; the moments, recipes, video and agenda screens are opened from it.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        main = TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        TestBackend.endProcess();
    }

    /** The bytes the backend serves for a stored path. */
    private static byte[] served(String path) throws Exception {
        // Builds the URL from the img property followed by the stored path and reads every byte;
        // try-with-resources closes the stream, even when reading fails.
        try (java.io.InputStream in = new java.net.URL(PropertyUtils.getPropertiesByName("img") + path).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void viewersPageThroughTheirPicturesAndSaveOne() throws Exception {
        // a class moment's two pictures, opened from its detail in the picture viewer at the second one
        main.findViewById(R.id.btn_all_dynamic).performClick();
        Activity moments = TestBackend.nextScreen();
        TestBackend.row(TestBackend.shown(moments.findViewById(R.id.baseRy), R.id.desc, "今天我们认识了春天的花。")).performClick();
        Activity moment = TestBackend.nextScreen();
        androidx.recyclerview.widget.RecyclerView grid = moment.findViewById(R.id.baseRy);
        // Waits until the moment's grid holds both of its pictures.
        TestBackend.awaitTicking(() -> grid.getAdapter().getItemCount() == 2);
        // Taps the second picture, so the viewer opens at it.
        TestBackend.item(grid, 1).findViewById(R.id.imgYLC).performClick();
        ImgCheckActivity viewer = (ImgCheckActivity) TestBackend.nextScreen();
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        // looping: the last picture, the two, the first again
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("group1/M00/00/00/seed-class2.png", viewer.getList().get(pager.getCurrentItem()).getPath());
        pager.setCurrentItem(1);
        assertEquals("group1/M00/00/00/seed-class1.png", viewer.getList().get(pager.getCurrentItem()).getPath());

        // saving without the storage permission: the app says it has none and saves nothing
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // mkdirs returns true only when the folder did not exist, so the camera folder must be
        // absent at the start of the test.
        assertTrue(camera.mkdirs());
        viewer.findViewById(R.id.ly3).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(viewer).getLastRequestedPermission();
        // Answers with the first permission denied and the second granted; the refusal toast
        // follows even though one of the two was granted.
        viewer.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        TestBackend.await(() -> "没有获取能获取到权限".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was written to the folder.
        assertEquals(0, camera.list().length);

        // granted: the picture lands in the pictures folder and the toast says it was saved
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        viewer.findViewById(R.id.ly3).performClick();
        // The saved file is named by the last segment of the stored path.
        File saved = new File(camera, "seed-class1.png");
        TestBackend.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(served("group1/M00/00/00/seed-class1.png"), Files.readAllBytes(saved.toPath()));

        // a dish picture of the day's recipes opens the single-picture viewer, which saves it too
        viewer.findViewById(R.id.ly2).performClick();
        Activity recipes = TestBackend.funBox(main, R.string.tv_recipes);
        // The row dated this week's Monday, in ISO form.
        TestBackend.row(TestBackend.shown(recipes.findViewById(R.id.baseRy), R.id.tv_date,
                java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY).toString())).performClick();
        Activity day = TestBackend.nextScreen();
        TestBackend.row(TestBackend.shown(day.findViewById(R.id.recycler_view), R.id.tv_name, "清炒西兰花")).performClick();
        ImgPreviewActivity dish = (ImgPreviewActivity) TestBackend.nextScreen();
        // The stored path is read straight from the viewer's field.
        assertEquals("group1/M00/00/00/seed-food2.png", dish.path);
        ShadowToast.reset(); // the first save's toast must not stand for this one
        dish.findViewById(R.id.tv_download).performClick();
        TestBackend.await(() -> new File(camera, "seed-food2.png").exists() && "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(served("group1/M00/00/00/seed-food2.png"), Files.readAllBytes(new File(camera, "seed-food2.png").toPath()));
    }

    @Test
    public void reportPhotoViewerPagesAndSavesThePhoto() throws Exception {
        Activity reports = TestBackend.funBox(main, R.string.tv_observation_report);
        TestBackend.row(TestBackend.shown(reports.findViewById(R.id.baseRy), R.id.tv_value, "建构区观察")).performClick();
        Activity report = TestBackend.nextScreen();
        // Taps the picture in the row whose imgSize reads 1, which opens the list viewer.
        TestBackend.row(TestBackend.shown(report.findViewById(R.id.baseRy), R.id.imgSize, "1")).findViewById(R.id.imgYLC).performClick();
        ImgPreviewListActivity viewer = (ImgPreviewListActivity) TestBackend.nextScreen();
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        // 3 pages, with the current page on the first photo; this viewer's list holds plain path
        // strings.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("group1/M00/00/00/seed-class1.png", viewer.getList().get(pager.getCurrentItem()));

        // Same folder check as the first test: it must not exist before this save.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        assertTrue(camera.mkdirs());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        viewer.findViewById(R.id.ly3).performClick();
        TestBackend.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(served("group1/M00/00/00/seed-class1.png"), Files.readAllBytes(new File(camera, "seed-class1.png").toPath()));
    }

    @Test
    public void videoPlayerGetsTheBackendsAddressAndTheAppsSettings() throws Exception {
        // The stored path is passed as the path extra.
        Utils.INSTANCE.start("/app/VideoCheckActivity").withString("path", "group1/M00/00/00/clip1.mp4").navigation(main);
        VideoCheckActivity video = (VideoCheckActivity) TestBackend.nextScreen();
        AliyunVodPlayerView player = video.findViewById(R.id.video_view);
        // The player's first child shows the full address, the img property followed by the path.
        assertEquals(PropertyUtils.getPropertiesByName("img") + "group1/M00/00/00/clip1.mp4", ((TextView) player.getChildAt(0)).getText().toString());
        assertTrue(player.getAutoPlayOn());
        // The cache directory and maximum size both come from GlobalPlayerConfig.
        assertTrue(player.getCache().mDir.endsWith(com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig.CACHE_DIR_PATH));
        assertEquals(com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig.PlayCacheConfig.mMaxSizeMB, player.getCache().mMaxSizeMB);
    }

    @Test
    public void agendaShowsItsWeeksAndADaysPeriods() throws Exception {
        Utils.INSTANCE.start("/app/AgendaChildActivity").navigation(main);
        Activity agenda = TestBackend.nextScreen();
        View weeks = agenda.findViewById(R.id.baseRy);
        // The week's title is listed, and tapping its date row opens that day.
        TestBackend.shown(weeks, R.id.name, "2020年第四学周");
        TestBackend.row(TestBackend.shown(weeks, R.id.tv_date, "2020-4-28")).performClick();
        Activity day = TestBackend.nextScreen();
        assertEquals("2020-4-28", ((TextView) day.findViewById(R.id.tv_date)).getText().toString());
        View periods = day.findViewById(R.id.recycler_view);
        TestBackend.shown(periods, R.id.tv_name, "元气清晨");
        TestBackend.shown(periods, R.id.tv_time, "8:00-11:30");
        TestBackend.shown(periods, R.id.tv_value, "中华武术");
        ((ViewGroup) day.findViewById(R.id.ly2)).performClick();
        assertTrue(day.isFinishing());
    }
}
