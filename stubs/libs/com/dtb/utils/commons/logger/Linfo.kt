// Stand-in for the dtb utils library (com.dtb.utils), written from the app's callers.
package com.dtb.utils.commons.logger

import android.util.Log

/** Logs [msg] at info level. */
fun Linfo(msg: String) = LoggerPrinter.log(Log.INFO, null, msg)
