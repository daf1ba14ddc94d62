package com.miritix.skdy.android.base.model

/**
 * A local file queued for upload to OSS under packName; path is the stored key once uploaded,
 * errorMsg the reason of a failure.
 */
data class ImgBean(val localPath: String?, val packName: String) {
    var path: String? = null
    var errorMsg: String? = null
}
