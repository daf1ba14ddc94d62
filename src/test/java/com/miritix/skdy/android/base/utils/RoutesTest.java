/*
 * Loads the ARouter route tables for the app, camera and other groups into one sorted map. After a
 * login, a single test navigates to every path in it. For each path, opens builds a blank caller,
 * fills each declared parameter, navigates and posts any event the destination expects. It then
 * checks that a fragment gets a view once added, or that the started activity has the expected
 * class and inflated content. Failures are collected, so one run reports every broken path.
 */
package com.miritix.skdy.android.base.utils;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.routes.ARouter$$Group$$app;
import com.alibaba.android.arouter.routes.ARouter$$Group$$camera;
import com.alibaba.android.arouter.routes.ARouter$$Group$$other;
import com.miritix.skdy.android.base.core.AppManager;
import com.miritix.skdy.android.base.model.BackUserInfo;
import com.miritix.skdy.android.base.model.ChildModel;
import com.miritix.skdy.android.base.model.LeavingApply;
import com.miritix.skdy.android.base.model.LeavingInfo;
import com.miritix.skdy.android.base.model.post.PostPagerBean;
import com.miritix.skdy.android.base.templ.EmptyActivity;
import com.miritix.skdy.android.parent.api.MainApiService;
import com.miritix.skdy.android.parent.mvp.model.LoginModel;
import com.miritix.skdy.android.test.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every path of the route tables, navigated through Utils.start(path) by a logged-in user, opens its screen
 * (layout inflated) or returns its fragment, which then shows inside a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {
    /**
     * A TreeMap keeps paths sorted, so failures are reported in a stable order.
     */
    private static final Map<String, RouteMeta> ROUTES = new TreeMap<>();

    static {
        // Each group's loadInto adds its paths; a path loaded twice would keep the later group's
        // meta.
        new ARouter$$Group$$app().loadInto(ROUTES);
        new ARouter$$Group$$camera().loadInto(ROUTES);
        new ARouter$$Group$$other().loadInto(ROUTES);
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        LoginModel login = new LoginModel();
        login.setUserName("13800000001");
        login.setPwd("abc12345");
        BackUserInfo user = MainApiService.INSTANCE.toLogin(login).blockingFirst().body().getData();
        // The stored user supplies the child whose orgCode and childId fill route parameters
        // below.
        AppManager.getInstance().getUserContract().loginSuccess(user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** One Application for all paths (Glide's tag id may be set once per process); every failing path is listed. */
    private static ChildModel child() {
        return AppManager.getInstance().getUserContract().getChild();
    }

    @Test
    public void everyRouteOpens() {
        java.util.List<String> failed = new ArrayList<>();
        for (String path : ROUTES.keySet()) {
            try {
                opens(path);
            } catch (Throwable e) {
                failed.add(path + ": " + e);
            }
        }
        assertEquals(String.join("\n", failed), 0, failed.size());
    }

    private void opens(String path) throws Exception {
        RouteMeta meta = ROUTES.get(path);
        // A fresh, fully set-up EmptyActivity for each path serves as the navigation context and
        // the fragment host.
        EmptyActivity caller = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        Postcard postcard = Utils.INSTANCE.start(path);
        // the data a caller hands over: the logged-in child's organisation and id, and an id for the rest
        if (meta.getParamsType() != null) {
            for (Map.Entry<String, Integer> p : meta.getParamsType().entrySet()) {
                String name = p.getKey();
                // Parameter type 3 gets the int 1, and every other type gets a string. For
                // example, childId gets the logged-in child's id and an unnamed-case parameter
                // such as classId gets "1".
                if (p.getValue() == 3) postcard.withInt(name, 1);
                else postcard.withString(name, name.equals("orgCode") ? AppManager.getInstance().getUserContract().getChild().getOrgCode()
                        : name.equals("childId") ? AppManager.getInstance().getUserContract().getChild().getChildId() : "1");
            }
        }
        Object result = postcard.navigation(caller);
        // what the callers post right after navigating (FunBoxActivity, ParentClassroomOfflineAdapter)
        if (path.equals("/app/LeavingGoingActivity")) {
            LeavingInfo info = new LeavingInfo(child().getChildId(), "搬家", "2027-01-10");
            info.setApplyTime("2026-12-01 10:00:00");
            info.setStatus(1);
            BusUtils.INSTANCE.postSticky(new LeavingApply(info));
        } else if (path.equals("/app/ParentClassroomOfflineDetailActivity")) {
            // Takes the first entry of the first page of ten offline classes for the child's
            // organisation. If the list is empty, get(0) throws, and that is recorded as this
            // path's failure.
            BusUtils.INSTANCE.postSticky(MainApiService.INSTANCE.parentClassOffList(new PostPagerBean(10, 1), child().getOrgCode())
                    .blockingFirst().body().getData().get(0));
        }
        if (meta.getType() == RouteType.FRAGMENT) {
            Fragment fragment = (Fragment) result;
            assertEquals(meta.getDestination(), fragment.getClass());
            // commitNow adds the fragment synchronously, and idling the main looper lets queued
            // work finish before the view is checked.
            caller.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(fragment.getView());
        } else {
            Activity screen = TestBackend.nextScreen();
            assertNotNull(screen);
            assertEquals(meta.getDestination(), screen.getClass());
            shadowOf(Looper.getMainLooper()).idle();
            android.view.ViewGroup content = screen.findViewById(android.R.id.content);
            // A first child under android.R.id.content shows that the layout was inflated.
            assertNotNull(content.getChildAt(0));
        }
    }
}
