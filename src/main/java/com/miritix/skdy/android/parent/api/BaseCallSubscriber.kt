/*
 * Turns each Retrofit Response wrapping a BaseResponse into a subclass callback: onSuccess, the
 * two-argument onError, or a logout for HTTP 401. onNext sorts HTTP-successful replies by the
 * body's status field and sends failed ones through handResponseErr. onError(Throwable) maps
 * transport exceptions to code -1, or -2 for any other exception, each with a fixed message. Both
 * paths finish with onEnd, which disposes the observer after the first reply or error.
 */
package com.miritix.skdy.android.parent.api

import com.miritix.skdy.android.base.core.AppManager
import com.dtb.utils.commons.logger.LoggerPrinter
import com.dtb.utils.commons.toast.Terror
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import io.reactivex.observers.DisposableObserver

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.Response

/**
 * 为retrofit提供的统一回调
 */
abstract class BaseCallSubscriber<T> : DisposableObserver<Response<BaseResponse<T>>>() {

    override fun onNext(response: Response<BaseResponse<T>>) {
        val baseResponse = response.body()
        if (response.isSuccessful) {
            // Success needs both an HTTP 2xx and a body status of exactly the string "200", and a
            // null body fails the check. For example, HTTP 200 with status "401" goes to
            // onError(200, body).
            if ("200" == baseResponse?.status) {
                onSuccess(baseResponse)
            } else {
                onError(response.code(), baseResponse)
            }
        } else {
            // A failed Retrofit reply carries its payload in errorBody rather than body(), so that
            // is parsed instead, and the result may be null.
            handResponseErr(response.code(), parseErrorBody(response))
        }
        onEnd()
    }

    @Suppress("UNCHECKED_CAST")
    private fun parseErrorBody(response: Response<BaseResponse<T>>): BaseResponse<T>? = try {
        response.errorBody()?.string()?.let { Gson().fromJson(it, BaseResponse::class.java) as BaseResponse<T>? }
    } catch (e: Exception) {
        null
    }

    private fun handResponseErr(code: Int?, baseResponse: BaseResponse<T>?) {
        when (code) {
            // A 401 never reaches onError. It shows the server's msg or a fixed fallback, then
            // calls logout on userContract. Each step is skipped when act or userContract is null.
            401 -> {
                if (baseResponse?.msg.isNullOrEmpty()) {
                    AppManager.instance.act?.Terror("登陆失效,请重新登陆")
                } else {
                    AppManager.instance.act?.Terror(baseResponse?.msg!!)
                }
                AppManager.instance.userContract?.logout(AppManager.instance.act)
            }
            // For 500, 404 and 502 the parsed body is discarded, and a fixed message is passed
            // along with the HTTP code. For example, 404 gives onError(404,
            // BaseResponse(message)).
            500 -> {
                onError(code, BaseResponse("系统错误，请检查网络后重试"))
            }
            404 -> {
                onError(code, BaseResponse("无法连接到服务器,请检查网络连接或联系管理员"))
            }
            502 -> {
                onError(code, BaseResponse("系统错误，请检查网络后重试"))
            }
            else -> {
                onError(code, baseResponse)
            }
        }
    }

    open fun onEnd() {
        dispose()
    }

    override fun onComplete() {
        dispose()
    }

    /**
     * The default does nothing, so a subclass that doesn't override it drops every failure
     * silently.
     */
    open fun onError(code: Int?, baseResponse: BaseResponse<T>?) {}

    override fun onError(t: Throwable) {
        // 6 = error priority
        LoggerPrinter.log(6, null, "网络请求错误====\n${t}\n${t.message}")
        if (t is SocketTimeoutException) {//请求超时
            onError(-1, BaseResponse("网络请求超时，请检查网络连接或请稍后重试"))
        } else if (t is ConnectException) {//服务器连接失败
            onError(-1, BaseResponse("服务器连接失败，请稍后重试"))
        } else if (t is UnknownHostException) {//没有网络
            onError(-1, BaseResponse("网络错误，请检查网络连接或请稍后重试"))
        } else if (t is JsonSyntaxException) {
            onError(-1, BaseResponse("服务器返回异常数据,请联系管理员或稍后重试"))
        } else {
            onError(-2, BaseResponse("网络错误，请检查网络连接或请稍后重试"))
        }
        onEnd()
    }

    abstract fun onSuccess(baseResponse: BaseResponse<T>)
}
