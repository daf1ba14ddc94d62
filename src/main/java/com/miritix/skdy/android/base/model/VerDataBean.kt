package com.miritix.skdy.android.base.model

/**
 * Answer of the version check: ver is null when the app is up to date.
 */
class VerDataBean {
    var ver: VersionBean? = null
}
