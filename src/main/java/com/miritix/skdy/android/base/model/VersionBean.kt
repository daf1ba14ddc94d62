package com.miritix.skdy.android.base.model

/**
 * A newer version of the app: forUpdate 1 means the update is forced; appSize in MB.
 */
class VersionBean {
    var ver: String? = null
    var appUrl: String? = null
    var forUpdate: Int? = null
    var appSize: Int? = null
}
