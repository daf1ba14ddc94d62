/*
 * Looks up keys in the conf.properties classpath resource and caches each non-blank value by key,
 * so later lookups skip the file; the constants name the keys callers pass.
 */
package com.miritix.skdy.android.base.utils

import java.util.Properties

object PropertyUtils {
    const val OSS_BUCKET = "oss.bucket"
    const val OSS_RES = "oss.res"
    const val OSS_ENDPOINT = "oss.endpoint"
    const val BASE_IMG_UPLOAD_URL = "imgUpload"
    const val BASE_API_URL = "api"
    const val BASE_IMG_URL = "img"
    const val RESIZE = "resize"
    const val RESIZE_IMG = "resizeImg"
    const val WX_ID = "wx.AppID"
    const val WX_KEY = "wx.AppSecret"
    /**
     * Plain map with no locking that holds only values already read from the file.
     */
    private val cacheMap = mutableMapOf<String,String>()
    @JvmStatic
    fun getPropertiesByName(name: String): String {
        val cacheValue = cacheMap[name]
        // A blank or absent cache entry falls through to a fresh read of the file.
        if (cacheValue.isNullOrBlank()) {
            val properties = Properties()
            PropertyUtils::class.java.classLoader.getResourceAsStream("conf.properties").use { inputStream ->
                properties.load(inputStream)
                // A key missing from the file returns an empty string and is not cached, so each
                // such lookup reads the file again.
                return properties.getProperty(name)?.apply {
                    cacheMap[name] = this
                } ?: ""
            }
        } else {
            return cacheValue
        }
    }
}
