// Plain stand-in for Umeng's com.umeng.commonsdk.UMConfigure (push service, not rebuilt), written
// from the app's callers: AppManager.initUmeng() calls init(...) once. Nothing is sent anywhere.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    /** Accepts the app's keys; there is no service to hand them to. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) {
    }
}
