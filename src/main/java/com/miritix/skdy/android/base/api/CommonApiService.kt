/*
 * Puts the Api endpoints behind plain functions: the Retrofit proxy is created on first use from
 * ApiService.service, and each function forwards to it unchanged.
 */
package com.miritix.skdy.android.base.api

import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.OssAuth
import com.miritix.skdy.android.base.model.VerDataBean
import com.google.gson.Gson

import io.reactivex.Observable

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Response

object CommonApiService {
    /**
     * Kotlin's lazy is synchronized by default, so concurrent first callers still get one proxy.
     */
    private val commonApiService: Api
            by lazy { ApiService.service.create(Api::class.java) }

    /**
     * 获取网络请求参数
     * 将发送给服务器的参数封装为okhttp3.RequestBody
     *
     * @param b 要传入的数据，将会转换为json
     * @return okhttp3.RequestBody
     */
    private fun getBody(b: Any): RequestBody {
        // For example, a map of version to 1.0 becomes {"version":"1.0"}.
        val gson: String = Gson().toJson(b)

        // The JSON string is sent with a UTF-8 JSON media type.
        return RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                gson
        )
    }

    /**
     * 阿里Oss
     * 上传需要的权限信息
     */
    fun getOssAuth(): Observable<Response<BaseResponse<OssAuth>>> {
        return commonApiService.getOssAuth()
    }

    /**
     * 检查版本升级
     */
    fun upVer(version: String): Observable<Response<BaseResponse<VerDataBean>>> {
        return commonApiService.upVer(version)
    }
}
