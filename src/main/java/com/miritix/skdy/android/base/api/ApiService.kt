/*
 * Hands out Retrofit instances from NetClient factories; the getters have no backing field, so
 * every access calls the factory again.
 */
package com.miritix.skdy.android.base.api

import retrofit2.Retrofit

/**
 * description : api以及一些请求获取
 */
object ApiService {

    const val BaseHeader = "Content-type:application/json;charset=UTF-8"

    /**
     * 返回网络请求接口的具体实现对象
     *
     * @return
     */
    val service: Retrofit
        get() = NetClient.newRxRetrofit()

    /**
     * 返回网络请求接口的具体实现对象
     *
     * @return
     */
    val stringService: Retrofit
        get() = NetClient.newStringRetrofit()


    /**
     * 返回网络请求接口的具体实现对象
     * 上传图片接口时获取此实例化对象
     *
     * @return
     */
    val imgUploadService: Retrofit
        get() = NetClient.newImgUploadRetrofit()

}
