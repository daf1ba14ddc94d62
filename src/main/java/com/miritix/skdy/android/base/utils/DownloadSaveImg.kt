/*
 * Downloads an image or video from the "img" property prefix plus a relative path and saves it
 * under DCIM/Camera, named after the path's last segment. Each entry point stores the context, URL
 * and name in the object's shared fields, shows a progress dialog and starts a thread running
 * saveVideoRunnable. That thread calls download, which posts type 2 messages with the percentage
 * and then a type 1 message. The handler rewrites the dialog text for type 2, and for type 1
 * dismisses the dialog and toasts the result.
 */
package com.miritix.skdy.android.base.utils

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.widget.Toast
import java.io.File
import java.io.FileOutputStream
import java.net.URL

//下载
object DownloadSaveImg {
    /**
     * 保存文件到本地
     *
     * context 上下文
     */
    private var context: Context? = null
    /**
     * The full URL that download opens, set by an entry point before its thread starts.
     */
    internal var filePath: String? = null
    internal var mSaveMessage = "失败"
    /**
     * Keeps its previous value when the path passed in is null.
     */
    private var fileName: String? = null
    private var mSaveDialog: ProgressDialog? = null
    /**
     * The percentage shown in the dialog, from 0 to 100 when the length is known; the local num in
     * download counts bytes instead.
     */
    private var num: Long = 0 //记录当前进度

    /**
     * 后台执行下载保存的任务
     */
    private val saveVideoRunnable = Runnable {
        // The closing message goes out on success and on failure, so the dialog always closes and
        // the toast tells which it was.
        val b = download()
        mSaveMessage = if (b) "保存成功" else "失败"
        type = 1
        messageHandler.sendMessage(messageHandler.obtainMessage(type))
    }

    private var type = 1
    private val messageHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    if (mSaveDialog != null)
                        try {
                            mSaveDialog!!.dismiss()
                        } catch (e: Exception) {

                        }
                    Toast.makeText(context, mSaveMessage, Toast.LENGTH_SHORT).show()
                    type = -1
                }
                // Reads num when the message is handled, not when it was posted.
                2 -> mSaveDialog?.setMessage("正在保存中，请稍等…" + " " + num + "%")
            }
        }
    }

    /**
     * 文件下载保存
     */
    private fun download(): Boolean {
        try {
            val url = URL(filePath)
            val inputStream = url.openStream()
            val connection = url.openConnection()

            //拿到总Size
            val contentLength = connection.contentLength
            var destFile = Environment.getExternalStorageDirectory().path.toString() + "/DCIM/Camera/"
            //一开始下载的大小为0，记录目前的下载大小
            var num = 0L
            destFile += fileName
            //比对一下，我是否已经下过  如果有则不需要下载
            val file = File(destFile)
            // An existing file of the expected length is not downloaded again; type 1 makes the posted
            // message close the dialog and show the toast.
            if (file.exists() && (contentLength < 0 || file.length() == contentLength.toLong())) {
                type = 1
                inputStream.close()
                // fileIsExists checks the same path again, so this returns true unless the file
                // has gone in the meantime.
                return fileIsExists(destFile)
            }
            val buffer = ByteArray(1024)
            val outputStream = FileOutputStream(destFile)
            var read: Int
            // With type 2, each message posted in the loop updates the percentage.
            this.type = 2
            this.num = 0
            try {
                while (true) {
                    read = inputStream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(buffer, 0, read)
                    //保存当前的下载大小
                    num += read.toLong()
                    // For 51200 of 204800 bytes this gives 100*51200/204800 = 25. Multiplying
                    // first stops integer division from giving 0 for every partial value. With
                    // length -1 or 0 the percentage stays 0.
                    if (contentLength > 0) this.num = 100 * num / contentLength
                    // One message goes out per read of at most 1024 bytes.
                    messageHandler.sendMessage(messageHandler.obtainMessage(type))
                }
            } catch (e: Exception) {
                // Deleting the partial file leaves nothing half-written in DCIM/Camera. The
                // rethrow reaches the outer catch, which returns false.
                file.delete()
                throw e
            } finally {
                outputStream.close()
                inputStream.close()
            }
            this.type = 1
            // Asks the media scanner to index the saved file so it shows up in the gallery.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val uri = Uri.fromFile(file)
            intent.data = uri
            context?.sendBroadcast(intent)
            return true

        } catch (e: Exception) {
            // Any failure, such as a bad URL or a storage error, ends here. The runnable then
            // toasts the failure text.
            e.printStackTrace()
            return false
        }

    }

    /**
     * 判断文件是否存在
     */
    fun fileIsExists(strFile: String): Boolean {
        // Any exception from File counts as the file being absent.
        try {
            val f = File(strFile)
            if (!f.exists()) {
                return false
            }

        } catch (e: Exception) {
            return false
        }

        return true
    }

    fun downloadImg(contexts: Context, filePaths: String?) {
        context = contexts

        //执行保存
        run {
            // The run block only groups these steps, which are the same as in downloadVideo.
            filePath = PropertyUtils.getPropertiesByName("img") + filePaths
            filePaths?.run{ split("/") }?.let { if (it.isNotEmpty()) fileName = it[it.size -1] }
            // The dialog is created before the thread starts, so the final message finds it to
            // dismiss.
            mSaveDialog = ProgressDialog.show(context, "保存视频/图片", "正在保存中，请稍等…" + " " + 0 + "%", true)
            Thread(saveVideoRunnable).start()
        }
    }

    //开启子线程保存视频/图片
    fun downloadVideo(contexts: Context, filePaths: String?) {
        context = contexts
        filePath = PropertyUtils.getPropertiesByName("img") + filePaths
        filePaths?.run{ split("/") }?.let { if (it.isNotEmpty()) fileName = it[it.size -1] }
        mSaveDialog = ProgressDialog.show(context, "保存视频/图片", "正在保存中，请稍等…" + " " + 0 + "%", true)
        Thread(saveVideoRunnable).start()
    }

}
