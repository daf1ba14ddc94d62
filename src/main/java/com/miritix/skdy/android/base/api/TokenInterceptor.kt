/*
 * OkHttp interceptor that puts the current user's token and a fixed appName header on each request
 * passing through it, then forwards the request.
 */
package com.miritix.skdy.android.base.api

import com.miritix.skdy.android.base.contract.UserContract
import com.miritix.skdy.android.base.core.AppManager

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 拦截器用于统一添加 token 到 header
 */
class TokenInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        val contract: UserContract? = AppManager.instance.userContract

        // With no contract or no token, the token header is still sent, with an empty value.
        val tokenString: String = contract?.token ?: ""

        // header() replaces any existing value of the same name, so a token set by the caller is
        // overwritten.
        val request = builder
                .header("token",tokenString)
                .header("appName","skdy-android-parent")
                .build()
        val response = chain.proceed(request)
        return response
    }
}
