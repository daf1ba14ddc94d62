package com.miritix.skdy.android.base.ver

import android.view.View
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.VersionBean
import java.io.File
import java.net.URL

/**
 * Downloads the new version's package into the cache folder, reporting to the dialog's handler:
 * 1 with the percentage while it loads, 2 with the file's path when done, 0 on failure.
 */
class PositiveClickListener(private val versionBean: VersionBean?) : View.OnClickListener {
    var owner: UpAppDialog? = null

    override fun onClick(v: View) {
        val handler = owner?.handler ?: return
        val url = versionBean?.appUrl ?: AppManager.instance.path
        val file = File(v.context.cacheDir, "update.apk")
        handler.obtainMessage(1, 0).sendToTarget()
        Thread {
            try {
                val connection = URL(url).openConnection()
                val length = connection.contentLength.toLong()
                var done = 0L
                connection.getInputStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val read = input.read(buffer)
                            if (read == -1) break
                            output.write(buffer, 0, read)
                            done += read
                            if (length > 0) handler.obtainMessage(1, (done * 100 / length).toInt()).sendToTarget()
                        }
                    }
                }
                handler.obtainMessage(2, file.absolutePath).sendToTarget()
            } catch (e: Exception) {
                handler.obtainMessage(0).sendToTarget()
            }
        }.start()
    }
}
