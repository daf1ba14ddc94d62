/*
 * Extension functions on a nullable ImageView turn relative image paths into full URLs and hand
 * them to Glide, and one branch grabs a frame from a video instead. Most loaders first call
 * processImg to pick a resize suffix, pass it to checkUrl, then load into the view only if the
 * view is non-null. The video branch of loadImgUrlWithWifiManager shares videoMap across its
 * worker threads. It uses the view's tag to decide which result may still be shown.
 */
package com.miritix.skdy.android.base.img

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.miritix.skdy.android.base.R
import com.miritix.skdy.android.base.utils.PropertyUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.dtb.utils.base.RxHandler
import wseemann.media.FFmpegMediaMetadataRetriever
import java.util.Collections

/**
 * Cache of video frames keyed by the checked URL, written from worker threads and read when
 * binding, hence the synchronized wrapper.
 */
var videoMap = Collections.synchronizedMap(mutableMapOf<String, Bitmap>())

/**
 * Uses defaultOption and checks the URL, so a relative path gets the resize suffix unless
 * shouldProcess is true.
 */
fun ImageView?.loadImgUrlWithManager(
    glide: RequestManager,
    url: String?,
    shouldProcess: Boolean = false
) {
    this.loadImgUrlWithManager(
        glide,
        url,
        ImgOption.defaultOption,
        shouldProcess
    )
}

/**
 * shouldCheck is false, so the URL reaches Glide exactly as given, with no host prefix or suffix.
 */
fun ImageView?.loadImgLocalUrlWithManager(
    glide: RequestManager,
    url: String?,
    shouldProcess: Boolean = false
) {
    this.loadImgUrlWithManager(
        glide,
        url,
        ImgOption.defaultOption,
        shouldProcess,
        false
    )
}

fun ImageView.loadImgResWithManager(glide: RequestManager, res: Int?) {
    glide.load(res).apply(ImgOption.defaultOption).into(this)
}

/**
 * shouldProcess or imgR empties the suffix; e.g. both false and url "a.jpg" gives the img property
 * + "a.jpg" + the resize property. The suffix only matters when shouldCheck is true, and the view
 * is checked for null only after the URL work.
 */
fun ImageView?.loadImgUrlWithManager(
    glide: RequestManager,
    url: String?,
    option: RequestOptions,
    shouldProcess: Boolean = false,
    shouldCheck: Boolean = true,
    imgR: Boolean = false
) {
    val process = processImg(this, shouldProcess, imgR)
    val url = if (shouldCheck) {
        checkUrl(url, process)
    } else {
        url
    }
    this?.let {
        glide.load(url).apply(option).dontAnimate().into(it)
    }
}

@SuppressLint("CheckResult")
fun ImageView?.loadImgUrlWithGlide(
    url: String?,
    option: RequestOptions,
    shouldProcess: Boolean = false,
    shouldCheck: Boolean = true
) {
    val process = processImg(this, shouldProcess)
    val url = if (shouldCheck) checkUrl(url, process) else url
    this?.let {
        Glide.with(it.context).load(url).apply(option).dontAnimate().into(it)
    }
}

/**
 * type 1 ignores option and loads with ImgOption.imgOption; any other type sets option as the
 * default request options and loads checkUrl(url) with no suffix, whatever shouldCheck is.
 */
@SuppressLint("CheckResult")
fun ImageView?.loadImgUrlWithGlide(
    url: String?,
    option: RequestOptions,
    type: Int = 1,
    shouldProcess: Boolean = false,
    shouldCheck: Boolean = true
) {
    val process = processImg(this, shouldProcess)
    val mUrl = if (shouldCheck) checkUrl(url, process) else url
    this?.let {
        if (type == 1)
            Glide.with(it.context).load(mUrl)
                .apply(ImgOption.imgOption)
                .into(it)
        else
            Glide.with(it.context)
                .setDefaultRequestOptions(option)
                .load(checkUrl(url))
                .into(it)
    }
}

/**
 * type 1 loads an image through Glide; any other type treats the URL as a video and shows a frame
 * taken with FFmpegMediaMetadataRetriever. The view's tag holds the URL it is bound to, or 0 after
 * a failed grab.
 */
fun ImageView?.loadImgUrlWithWifiManager(
    glide: RequestManager,
    url: String?,
    option: RequestOptions,
    type: Int = 1,
    shouldProcess: Boolean = false,
    shouldCheck: Boolean = true
) {
    val process = processImg(this, shouldProcess)
    var mUrl = if (shouldCheck) {
        checkUrl(url, process)
    } else {
        url
    }
    this?.also {
        if (type == 1) {
            // Clears any video URL tag, so a video result posted later no longer matches the tag
            // and cannot overwrite this image.
            it.tag = null
            glide.load(mUrl).apply(option).dontAnimate().into(it)
        } else {// 视频封面
            // Video URLs take no resize suffix.
            mUrl = if (shouldCheck) checkUrl(url) else url
            if (mUrl != null && videoMap.containsKey(mUrl)) {
                it.tag = mUrl
                // Re-checks the tag when the post runs, so a view rebound to another URL in the
                // meantime keeps its new content.
                RxHandler().post { if (it.tag == mUrl) it.setImageBitmap(videoMap[mUrl]) }
            } else if (it.tag != mUrl || mUrl == null) {
                // 获取不到就获取一次
                it.tag = mUrl
                // The tag holds the URL bound to this view, so a repeated bind of the same URL does
                // not start another thread. The placeholder shows until it finishes.
                it.setImageResource(R.mipmap.tips_no_content)
                Thread(Runnable {
                    var bitmap: Bitmap? = null
                    // 获取视频文件封面图
                    val retriever = FFmpegMediaMetadataRetriever()
                    try {
                        retriever.setDataSource(mUrl)
                        bitmap = retriever.getFrameAtTime()
                        // 将封面缓存起来，再次进入就不用再次获取
                        if (mUrl != null) {
                            // If getFrameAtTime returned null, bitmap!! throws here and the catch
                            // marks the failure like any other error.
                            videoMap[mUrl!!] = bitmap!!
                        }
                    } catch (e: Exception) {
                        // 获取失败，允许下次重新获取
                        if (it.tag == mUrl) it.tag = 0
                    } finally {
                        // Runs on success and on failure, so the retriever is released either way.
                        retriever.release()
                    }
                    RxHandler().post {
                        val result = bitmap
                        // Success expects the tag to still be the URL; failure expects 0, which
                        // the catch set only if the view was still bound to this URL. E.g. a view
                        // rebound to a new URL holds a different tag, so neither the frame nor the
                        // error image replaces its content.
                        val expected: Any? = if (result == null) 0 else mUrl

                        if (it.tag == expected) {
                            if (result == null) {
                                it.setImageResource(R.mipmap.tips_img_err)
                            } else {
                                it.setImageBitmap(result)
                            }
                        }
                    }
                }).start()
            }
        }
    }
}

fun ImageView?.loadImgUriWithManager(
        glide: RequestManager,
        uri: Uri,
        option: RequestOptions
) {
    this?.let {
        glide.load(uri).apply(option).into(it)
    }
}

fun ImageView?.loadImgUrlWithManager(
    glide: RequestManager,
    url: Int?,
    option: RequestOptions
) {
    this?.let {
        glide.load(url).apply(option).into(it)
    }
}

/**
 * thumb is loaded as given, without checkUrl, and shown until the full image arrives; url is
 * checked with the resize suffix unless shouldProcess is true.
 */
fun ImageView?.loadImgUrlWithThumbnail(
    glide: RequestManager,
    thumb: String?,
    url: String?,
    option: RequestOptions,
    shouldProcess: Boolean = false
) {
    val url = checkUrl(url, processImg(this, shouldProcess))
    val builder: RequestBuilder<Drawable> = glide.load(thumb)
    this?.let {
        glide.load(url).apply(option).thumbnail(builder).into(it)
    }
}


/**
 * Builds the final URL from the "img" property. "http…" (including https) and other "/" paths pass
 * unchanged; "/admin/x.jpg" becomes img + "/admin/x.jpg" + process; "/poster…" gets the prefix but
 * never the suffix; a bare "x.jpg" gets prefix and suffix. The "/admin" and "/poster" cases must
 * come before the general "/" case.
 */
fun checkUrl(string: String?, process: String = ""): String? {
    return when {
        string == null -> null
        string.startsWith("http") -> string
        string.startsWith("/admin") -> "${PropertyUtils.getPropertiesByName("img")}$string$process"
        string.startsWith("/poster") -> "${PropertyUtils.getPropertiesByName("img")}$string"
        string.startsWith("/") -> string
        else -> "${PropertyUtils.getPropertiesByName("img")}$string$process"
    }
}

/**
 * Returns the suffix that checkUrl appends: "" when shouldProcess (original image) or imgR is
 * true, otherwise the "resize" property. The img parameter is not read.
 */
private fun processImg(img: ImageView?, shouldProcess: Boolean, imgR: Boolean = false): String {
    // 原图 -> ""
    if (shouldProcess) {
        return ""
    }
    // 压缩证图
    return if (!imgR) PropertyUtils.getPropertiesByName("resize") else ""
}
