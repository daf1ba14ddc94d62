/*
 * Calls upVer directly and blocks for its first Response. With the server at 1.2.0, a client at
 * 1.0.0 gets status 200 with that version and a download URL on the local stub server. A client
 * already at 1.2.0 gets status 200 with no version object.
 */
package com.miritix.skdy.android.base.api;

import com.miritix.skdy.android.base.model.BaseResponse;
import com.miritix.skdy.android.base.model.VerDataBean;
import com.miritix.skdy.android.test.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonApiServiceTest {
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
    public void upVerOffersOnlyANewerVersion() {
        server.setAppVersion("1.2.0", 0);
        Response<BaseResponse<VerDataBean>> newer = CommonApiService.INSTANCE.upVer("1.0.0").blockingFirst();
        assertEquals("200", newer.body().getStatus());
        assertEquals("1.2.0", newer.body().getData().getVer().getVer());
        assertTrue(newer.body().getData().getVer().getAppUrl().startsWith("http://127.0.0.1:"));

        Response<BaseResponse<VerDataBean>> same = CommonApiService.INSTANCE.upVer("1.2.0").blockingFirst();
        assertEquals("200", same.body().getStatus());
        // An up-to-date client still gets status 200; only the version inside data is null.
        assertNull(same.body().getData().getVer());
    }
}
