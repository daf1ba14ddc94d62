// Plain stand-in for the Aliyun short-video kit's com.aliyun.svideo.common.utils.FileUtils (not
// rebuilt), written from the app's callers: VideoCheckActivity builds its cache path from getDir.
package com.aliyun.svideo.common.utils

import android.content.Context

object FileUtils {
    /** The app's own files directory (external when there is one), without a trailing slash. */
    @JvmStatic
    fun getDir(context: Context): String =
        (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath
}
