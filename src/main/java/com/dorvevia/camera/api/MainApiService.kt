/*
 * Gives the app a front for Api, built lazily on two Retrofit instances: one for avatar updates
 * and one for uploads. It turns a file path into a multipart part. For child avatars, "skdy_cd001"
 * goes to the regular endpoint and any other code, including an empty one, goes to the nuy
 * endpoint.
 */
package com.dorvevia.camera.api

import com.miritix.skdy.android.base.api.ApiService
import com.miritix.skdy.android.base.core.AppManager
import com.google.gson.Gson

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

object MainApiService {

    /**
     * Built from ApiService.service on first use, while uploads use ApiService.imgUploadService.
     */
    private val mediaApiService: Api by lazy {
        ApiService.service.create(Api::class.java)
    }

    private val imgUploadApiService: Api by lazy {
        ApiService.imgUploadService.create(Api::class.java)
    }

    private fun getBody(t: Any): RequestBody {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(t))
    }

    /**
     * Sends the file as an octet-stream form field named "file" and keeps the file's own name.
     */
    private fun getFileBody(filePath: String): MultipartBody.Part {
        val file = File(filePath)
        val requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file)
        return MultipartBody.Part.createFormData("file", file.name, requestBody)
    }


    /**
     * 图片上传
     */
    fun imgUpload(
        path: String,
        userId: String = AppManager.instance.userContract?.userData?.guardianId ?: ""
    ) = imgUploadApiService.imgUpload(userId, getFileBody(path))


    /**
     * 修改孩子头像
     * @orgCode  nuy 使用另一个接口
     * */
    fun childHeadPath(
        url: String,
        childId: String,
        orgCode: String
    ) = when (orgCode) {
        "skdy_cd001" -> mediaApiService.childHeadPath(url, childId)
        else -> mediaApiService.childHeadPathNuy(url, childId)
    }


    /**
     * 修改家长头像
     * */
    fun guardianHeadPath(
        url: String,
        guardianId: String
    ) = mediaApiService.guardianHeadPath(url, guardianId)

}
