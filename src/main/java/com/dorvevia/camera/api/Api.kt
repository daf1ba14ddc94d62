/*
 * Declares the Retrofit endpoints for changing child and guardian avatars and for uploading an
 * image. Each call returns an Observable of the raw Retrofit Response around BaseResponse, so
 * callers can check the HTTP status as well as the body. The avatar calls are GET requests that
 * send the image url and the target id as query parameters. The upload sends the file as a
 * multipart part, with the user id in the query.
 */
package com.dorvevia.camera.api

import com.miritix.skdy.android.base.model.BaseResponse
import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface Api {

    /**
     * 修改nuy宝贝头像
     * */
    @Headers("Content-type:application/json;charset=UTF-8")
    @GET(ApiC.NUY_CHILD_HEAD_PATH)
    fun childHeadPathNuy(
        @Query("url") url: String,
        @Query("childId") childId: String
    ): Observable<Response<com.miritix.skdy.android.base.model.BaseResponse<Any>>>

    /**
     * 修改普通宝贝头像
     * */
    @Headers("Content-type:application/json;charset=UTF-8")
    @GET(ApiC.CHILD_HEAD_PATH)
    fun childHeadPath(
        @Query("url") url: String,
        @Query("childId") childId: String
    ): Observable<Response<com.miritix.skdy.android.base.model.BaseResponse<Any>>>


    /**
     * 修改家长头像
     * */
    @Headers("Content-type:application/json;charset=UTF-8")
    @GET(ApiC.GUARDIAN_HEAD_PATH)
    fun guardianHeadPath(
        @Query("url") url: String,
        @Query("guardianId") guardianId: String
    ): Observable<Response<com.miritix.skdy.android.base.model.BaseResponse<Any>>>

    /**
     * 图片上传
     * */
    @Multipart
    @POST(ApiC.IMG_UPLOAD)
    fun imgUpload(
        @Query("userId") userId: String,
        @Part file: MultipartBody.Part
    ): Observable<Response<BaseResponse<Array<String>>>>
}
