// Stand-in for the dtb utils library (com.dtb.utils), written from the app's callers.
package com.dtb.utils.commons.logger

import android.util.Log

/** Writes to android.util.Log; priority is a Log constant, a null tag uses [DEFAULT_TAG]. */
object LoggerPrinter {
    private const val DEFAULT_TAG = "LoggerPrinter"

    @JvmStatic
    fun log(priority: Int, tag: String?, msg: String?) {
        Log.println(priority, tag ?: DEFAULT_TAG, msg ?: "")
    }
}
