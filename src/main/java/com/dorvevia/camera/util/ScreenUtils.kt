/*
 * Reads the screen width in pixels from the context's display metrics.
 */
package com.dorvevia.camera.util

import android.content.Context

object ScreenUtils {

    /**
     * 屏幕宽度(px)
     */
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
