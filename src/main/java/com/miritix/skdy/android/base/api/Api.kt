/*
 * Declares the Retrofit endpoints for the version check and the OSS upload credentials; each
 * returns an Rx Observable of the whole Retrofit Response around a BaseResponse and sends the JSON
 * content-type header.
 */
package com.miritix.skdy.android.base.api

import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.OssAuth
import com.miritix.skdy.android.base.model.VerDataBean

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * Retrofit builds the implementation at run time through create, as CommonApiService does once.
 */
interface Api {


    /**
     * 检查升级
     */
    @GET("/skdy-api-app/app/version")
    @Headers(ApiService.BaseHeader)
    fun upVer(
            @Query("version") version: String
    ): Observable<Response<BaseResponse<VerDataBean>>>

    /**
     * 阿里Oss 上传鉴权
     */
    @GET("/app/vli/oss/stsAuth")
    @Headers(ApiService.BaseHeader)
    fun getOssAuth(
    ): Observable<Response<BaseResponse<OssAuth>>>


}
