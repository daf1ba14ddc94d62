package com.miritix.skdy.android.base.contract

/**
 * A share component the app hands to AppManager.initShare, which initialises its SDK.
 */
interface ShareContract {
    fun initSdk()
}
