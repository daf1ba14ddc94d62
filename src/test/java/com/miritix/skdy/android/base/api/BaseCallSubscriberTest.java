/*
 * Runs real Api observables through RxHandler's network wrapper. A BaseCallSubscriber records each
 * callback into calls, and the tests check which callbacks fired and in what order. run waits
 * until onEnd has appended its marker, so the assertions see the finished sequence. The tests
 * cover three outcomes: a status-200 body, a body with another status, and no server at all.
 */
package com.miritix.skdy.android.base.api;

import com.miritix.skdy.android.base.model.BackUserInfo;
import com.miritix.skdy.android.base.model.BaseResponse;
import com.miritix.skdy.android.base.model.VerDataBean;
import com.miritix.skdy.android.parent.api.MainApiService;
import com.miritix.skdy.android.parent.mvp.model.LoginModel;
import com.miritix.skdy.android.test.TestBackend;
import com.dtb.utils.base.RxHandler;
import com.dtb.utils.base.RxNetWork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Observable;
import retrofit2.Response;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's request path: RxHandler.createNetWork, an Api call, and a BaseCallSubscriber answering it. */
@RunWith(RobolectricTestRunner.class)
public class BaseCallSubscriberTest {
    private StubServer server;

    /** What the subscriber was told, in order. */
    private final StringBuilder calls = new StringBuilder();
    /**
     * Set only by onError, so it stays null after a success.
     */
    private Integer errorCode;
    /**
     * Holds the body handed to whichever callback ran.
     */
    private BaseResponse<?> answer;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private <T> void run(Observable<Response<BaseResponse<T>>> observable) {
        RxNetWork<Object> net = new RxHandler().createNetWork("test");
        net.setObservable(observable);
        net.setDisposable(new BaseCallSubscriber<T>() {
            @Override
            public void onSuccess(BaseResponse<T> baseResponse) {
                calls.append("success;");
                answer = baseResponse;
            }

            @Override
            public void onError(Integer code, BaseResponse<T> baseResponse) {
                calls.append("error;");
                errorCode = code;
                answer = baseResponse;
            }

            @Override
            public void onEnd() {
                // super.onEnd runs before the marker is appended, so when the wait sees end; the
                // base end handling has already run.
                super.onEnd();
                calls.append("end;");
            }
        });
        net.start();
        TestBackend.await(() -> calls.indexOf("end;") >= 0);
    }

    private static LoginModel login(String user, String pwd) {
        LoginModel m = new LoginModel();
        m.setUserName(user);
        m.setPwd(pwd);
        return m;
    }

    @Test
    public void status200GoesToOnSuccess() {
        // The server's 9.0.0 is newer than the client's 1.0.0, so the body carries a version and
        // goes to onSuccess.
        server.setAppVersion("9.0.0", 0);
        this.<VerDataBean>run(CommonApiService.INSTANCE.upVer("1.0.0"));
        assertEquals("success;end;", calls.toString());
        assertEquals("9.0.0", ((VerDataBean) answer.getData()).getVer().getVer());
    }

    @Test
    public void otherStatusGoesToOnErrorWithTheBackendsMessage() {
        this.<BackUserInfo>run(MainApiService.INSTANCE.toLogin(login("13800000001", "wrong-password")));
        assertEquals("error;end;", calls.toString());
        // The wrong password yields a body status other than 200, yet the code passed to onError
        // is 200.
        assertEquals(Integer.valueOf(200), errorCode);
        assertFalse(answer.getStatus().equals("200"));
        assertTrue(answer.getMsg()[0].length() > 0);
    }

    @Test
    public void refusedConnectionGoesToOnError() {
        // With the server stopped and nulled, tearDown skips it. The request then fails to
        // connect, giving code −1 and a body with no status.
        server.stop();
        server = null;
        this.<VerDataBean>run(CommonApiService.INSTANCE.upVer("1.0.0"));
        assertEquals("error;end;", calls.toString());
        assertEquals(Integer.valueOf(-1), errorCode);
        assertNull(answer.getStatus());
    }
}
