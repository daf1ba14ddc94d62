/*
 * Flow for a caller: a Retrofit call's response goes to onNext, which reads the envelope, then
 * calls onSuccess, onError or handResponseErr, and then onEnd. A failure with no HTTP response
 * goes to onError(Throwable), which turns it into a code and a message, then calls onEnd.
 * Subclasses must implement onSuccess; the coded onError does nothing unless overridden.
 */
package com.miritix.skdy.android.base.api;

import android.app.Activity;
import android.util.Log;

import com.dtb.utils.commons.logger.LoggerPrinter;
import com.dtb.utils.commons.toast.ToastsKt;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.miritix.skdy.android.base.contract.UserContract;
import com.miritix.skdy.android.base.core.AppManager;
import com.miritix.skdy.android.base.model.BaseResponse;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * 为retrofit提供的统一回调
 * <p>
 * Success needs an HTTP 2xx and a body status "200"; everything else reaches
 * {@link #onError(Integer, BaseResponse)}, except HTTP 401, which logs the user out. Written in
 * Java so that subclasses may declare the response of onSuccess/onError nullable or not.
 */
public abstract class BaseCallSubscriber<T> extends DisposableObserver<Response<BaseResponse<T>>> {

    @Override
    public void onNext(Response<BaseResponse<T>> response) {
        // For a non-2xx response Retrofit leaves body() null, so the envelope is read from the
        // error body instead; it is null if there is none or it is not valid JSON.
        BaseResponse<T> baseResponse = response.isSuccessful() ? response.body() : parseErrorBody(response);
        if (response.isSuccessful()) {
            // An HTTP 200 whose body says, for example, status "500" goes to onError with code 200
            // and the server's envelope.
            if (baseResponse != null && "200".equals(baseResponse.getStatus())) {
                onSuccess(baseResponse);
            } else {
                onError(response.code(), baseResponse);
            }
        } else {
            handResponseErr(response.code(), baseResponse);
        }
        // onEnd disposes the observer after every response, so a subclass that overrides it
        // without calling super keeps it undisposed.
        onEnd();
    }

    @SuppressWarnings("unchecked")
    private BaseResponse<T> parseErrorBody(Response<BaseResponse<T>> response) {
        ResponseBody errorBody = response.errorBody();
        if (errorBody == null) return null;
        try {
            // The raw BaseResponse.class is parsed, so data is not of type T; Gson fills it with
            // its generic maps and lists.
            return new Gson().fromJson(errorBody.charStream(), BaseResponse.class);
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Runs on every path, so the error body is closed even when parsing fails.
            errorBody.close();
        }
    }

    private void handResponseErr(int code, BaseResponse<T> baseResponse) {
        switch (code) {
            // A 401 never reaches onError. The user sees the server's messages, or a default one,
            // and is then logged out.
            case 401:
                Activity act = AppManager.getInstance().getAct();
                String[] msg = baseResponse == null ? null : baseResponse.getMsg();
                if (act != null) {
                    if (msg == null || msg.length == 0) ToastsKt.Terror(act, "登陆失效,请重新登陆");
                    else ToastsKt.Terror(act, msg);
                }
                UserContract contract = AppManager.getInstance().getUserContract();
                // logout gets a null activity when AppManager has none.
                if (contract != null) contract.logout(act);
                break;
            // For 500, 502 and 404 the server's envelope is replaced by one made on the client
            // with a fixed message; any other code passes on the parsed envelope, which may be
            // null.
            case 500:
            case 502:
                onError(code, new BaseResponse<>("系统错误，请检查网络后重试"));
                break;
            case 404:
                onError(code, new BaseResponse<>("无法连接到服务器,请检查网络连接或联系管理员"));
                break;
            default:
                onError(code, baseResponse);
        }
    }

    public void onEnd() {
        dispose();
    }

    @Override
    public void onComplete() {
        dispose();
    }

    /**
     * code is the HTTP status, or -1 or -2 for failures with no response; baseResponse may be
     * null.
     */
    public void onError(Integer code, BaseResponse<T> baseResponse) {
    }

    /**
     * Failures without an HTTP response report -1 for the four listed exception types and -2 for
     * anything else.
     */
    @Override
    public void onError(Throwable t) {
        LoggerPrinter.log(Log.ERROR, null, "网络请求错误====\n" + t + "\n" + t.getMessage());
        if (t instanceof SocketTimeoutException) {//请求超时
            onError(-1, new BaseResponse<>("网络请求超时，请检查网络连接或请稍后重试"));
        } else if (t instanceof ConnectException) {//服务器连接失败
            onError(-1, new BaseResponse<>("服务器连接失败，请稍后重试"));
        } else if (t instanceof UnknownHostException) {//没有网络
            onError(-1, new BaseResponse<>("网络错误，请检查网络连接或请稍后重试"));
        } else if (t instanceof JsonSyntaxException) {
            onError(-1, new BaseResponse<>("服务器返回异常数据,请联系管理员或稍后重试"));
        } else {
            onError(-2, new BaseResponse<>("网络错误，请检查网络连接或请稍后重试"));
        }
        onEnd();
    }

    /**
     * Called only with a non-null envelope whose status is "200".
     */
    public abstract void onSuccess(BaseResponse<T> baseResponse);
}
