/*
 * Logs in against the stub server and stores the user, so the consumer preferences hold a token.
 * It then restarts the server so that token is unknown and sends a logout through RxHandler with a
 * BaseCallSubscriber. The test expects onEnd to run without onSuccess or onError, and the token to
 * be gone from the preferences.
 */
package com.miritix.skdy.android.base.api;

import com.dtb.utils.base.RxHandler;
import com.dtb.utils.base.RxNetWork;
import com.miritix.skdy.android.base.core.AppManager;
import com.miritix.skdy.android.base.model.BackUserInfo;
import com.miritix.skdy.android.base.model.BaseResponse;
import com.miritix.skdy.android.parent.api.MainApiService;
import com.miritix.skdy.android.parent.mvp.model.LoginModel;
import com.miritix.skdy.android.test.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** BaseCallSubscriber on HTTP 401: the stored user is cleared, and neither onSuccess nor onError runs. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {
    @Test
    public void http401ClearsTheStoredUser() throws Exception {
        StubServer server = TestBackend.start();
        LoginModel login = new LoginModel();
        login.setUserName("13800000001");
        login.setPwd("abc12345");
        BackUserInfo user = MainApiService.INSTANCE.toLogin(login).blockingFirst().body().getData();
        // loginSuccess persists the user, and the token key in the consumer preferences is what
        // the last assertion checks for removal.
        AppManager.getInstance().getUserContract().loginSuccess(user);
        assertTrue(AppManager.getInstance().getSharedPreferences("consumer", 0).contains("token"));

        server.stop();
        server = TestBackend.start(); // a restarted backend knows no token
        StringBuilder calls = new StringBuilder();
        RxNetWork<Object> net = new RxHandler().createNetWork("test");
        net.setObservable(MainApiService.INSTANCE.toLogout());
        net.setDisposable(new BaseCallSubscriber<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> baseResponse) {
                calls.append("success;");
            }

            @Override
            public void onError(Integer code, BaseResponse<Object> baseResponse) {
                calls.append("error;");
            }

            @Override
            public void onEnd() {
                super.onEnd();
                calls.append("end;");
            }
        });
        net.start();
        TestBackend.await(() -> calls.indexOf("end;") >= 0);
        // The server is stopped here, after onEnd was seen, because this class has no teardown
        // method to stop it.
        server.stop();
        // Neither marker appearing means the 401 was handled without reaching either callback.
        assertFalse(calls.toString().contains("success") || calls.toString().contains("error"));
        assertFalse(AppManager.getInstance().getSharedPreferences("consumer", 0).contains("token"));
    }
}
