package com.miritix.skdy.android.base.api

import com.miritix.skdy.android.base.utils.PropertyUtils
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Builds the Retrofit instances over the addresses in conf.properties. Each is built once and
 * reused; every request carries the token through TokenInterceptor.
 */
object NetClient {

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor(TokenInterceptor()).build()
    }

    private val rxRetrofit by lazy { build(PropertyUtils.BASE_API_URL, GsonConverterFactory.create()) }

    private val stringRetrofit by lazy { build(PropertyUtils.BASE_API_URL, ScalarsConverterFactory.create()) }

    private val imgUploadRetrofit by lazy { build(PropertyUtils.BASE_IMG_UPLOAD_URL, GsonConverterFactory.create()) }

    /**
     * JSON bodies over the `api` address.
     */
    fun newRxRetrofit(): Retrofit = rxRetrofit

    /**
     * Plain text bodies over the `api` address.
     */
    fun newStringRetrofit(): Retrofit = stringRetrofit

    /**
     * Uploads over the `imgUpload` address.
     */
    fun newImgUploadRetrofit(): Retrofit = imgUploadRetrofit

    private fun build(key: String, converter: Converter.Factory): Retrofit {
        val url = PropertyUtils.getPropertiesByName(key)
        return Retrofit.Builder()
            .baseUrl(if (url.endsWith("/")) url else "$url/")
            .client(client)
            .addConverterFactory(converter)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}
