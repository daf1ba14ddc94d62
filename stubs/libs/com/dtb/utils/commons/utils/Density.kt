// Stand-in for the dtb utils library (com.dtb.utils), written from the app's callers.
package com.dtb.utils.commons.utils

import android.content.res.Resources

/** Converts dp to pixels with the screen density, rounded (8f is 24 on a 3x screen). */
fun dip2px(dpValue: Float): Int = (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

@JvmName("dip2pxOf")
fun Float.dip2px(): Int = dip2px(this)
