package com.miritix.skdy.android.base.utils

import android.graphics.Bitmap
import com.miritix.skdy.android.base.core.AppManager
import java.io.File
import java.io.FileOutputStream

object FileUtil {

    /**
     * Writes [bitmap] as a PNG into the app's cache folder and returns the file's path.
     */
    fun saveBitmap(bitmap: Bitmap): String {
        val file = File(AppManager.instance.cacheDir, "${Utils.genUUID()}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    /**
     * True when the file at [path] was deleted.
     */
    fun deleteFile(path: String): Boolean {
        val file = File(path)
        return file.isFile && file.delete()
    }
}
