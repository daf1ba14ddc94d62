/*
 * Uploads local images to an OSS bucket through one shared instance that queues ImgBean items and
 * hands them, one by one, to a background consume loop. initOss asks the API for STS credentials.
 * The first successful reply builds the OSSClient and starts the loop, and later replies only swap
 * the credentials on that client. Each item is compressed to JPEG, named from its packName plus an
 * MD5 of its local path, and uploaded asynchronously. Progress, success and failure go to every
 * registered OssUploadCallBack, and finishOss ends the loop by queueing a sentinel.
 */
package com.miritix.skdy.android.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.Log

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.api.CommonApiService
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.ImgBean
import com.miritix.skdy.android.base.model.OssAuth
import com.dtb.utils.commons.basetype.StringUtils
import com.dtb.utils.commons.logger.LoggerPrinter

import id.zelory.compressor.Compressor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutionException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeoutException

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.doAsync

/**
 * The private constructor leaves instance() as the only way to get an object, so every caller
 * shares one queue, one client and one listener set.
 */
class OSSUtil private constructor() : AnkoLogger {

    /**
     * 注册监听器，可以做上传后的消息通知
     *
     * @param obj
     */
    fun register(obj: OssUploadCallBack) {
        // reSet is a set, so registering the same object twice keeps one entry. Iteration in the
        // callbacks walks a copy, so a listener may register or unregister while it is being
        // notified.
        reSet.add(obj)
    }


    fun unregister(obj: OssUploadCallBack) {
        reSet.remove(obj)
    }

    /**
     * These values are read from properties by key; the uploaded object key is res followed by the
     * generated image name.
     */
    private val BUCKET_NAME = PropertyUtils.getPropertiesByName("oss.bucket")
    private val res = PropertyUtils.getPropertiesByName("oss.res")
    private val endpoint = PropertyUtils.getPropertiesByName("oss.endpoint")
    private var conf: ClientConfiguration? = null
    var oss: OSSClient? = null
    /**
     * The queue is null until initOss or addQueue creates it, and finishOss sets it back to null.
     */
    private var queue: LinkedBlockingQueue<ImgBean>? = null
    private var time: Long = 0
    private val reSet = CopyOnWriteArraySet<OssUploadCallBack>()//注册的监听器集合
    /**
     * The loop compares against this bean by identity (===), so a caller's ImgBean with the same
     * fields never stops it.
     */
    private val stopBean = ImgBean(null, "")

    /**
     * onOssProgress receives a whole percentage. A null bean in onOssFailure means the failure was
     * not tied to one item, such as a token or compression error.
     */
    interface OssUploadCallBack {
        fun onOssProgress(pro: Int)
        fun onOssFailure(bean: ImgBean?, err: String)
        fun onOssSuccess(bean: ImgBean?, msg: String)
    }

    companion object {
        private var mInstance: OSSUtil? = null

        @JvmStatic
        @Synchronized
        fun instance(): OSSUtil {
            // @Synchronized on the companion function makes concurrent first calls create a single
            // instance.
            if (mInstance == null) {
                mInstance = OSSUtil()
            }
            return mInstance!!
        }
    }

    /**
     * 初始化oss
     */
    fun initOss(context: Context) {
        // The queue is created before the token request so that items can wait in it until the
        // client exists.
        if (queue == null) {
            queue = LinkedBlockingQueue()
        }
        // The lock only covers sending the request; the reply is handled later on the main thread.
        synchronized(this) {
            getOssToken(context)
        }
    }

    /**
     * Returns -1 when no queue exists, that is, before initialisation or after finishOss.
     */
    fun getQueueSize(): Int {
        queue?.let { return it.size }
        return -1
    }

    /**
     * 获取oss的token
     */
    @SuppressLint("CheckResult")
    private fun getOssToken(context: Context) {
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // initOSSByToken and updateOss run there.
        CommonApiService.getOssAuth()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseCallSubscriber<OssAuth>() {
                override fun onSuccess(baseResponse: BaseResponse<OssAuth>?) {
                    // A null response or null data is ignored, and no listener is told.
                    baseResponse?.data?.let {
                        if (oss == null) {
                            initOSSByToken(context, it)
                        } else {
                            updateOss(it)
                        }
                    }
                }

                // Items already queued stay in the queue, and each listener gets a null bean with
                // the server message appended.
                override fun onError(code: Int?, baseResponse: BaseResponse<OssAuth>?) {
                    super.onError(code, baseResponse)
                    reSet.forEach {
                        it.onOssFailure(null, "初始化图片仓库失败," + baseResponse?.msg)
                    }
                }

            })
    }


    private fun initOSSByToken(context: Context, auth: OssAuth) {
        if (oss != null) {
            return
        }
        // Throws a NullPointerException if the reply has no credentials.
        val credentials = auth.credentials!!
        val credentialProvider = OSSStsTokenCredentialProvider(
            credentials.accessKeyId,
            credentials.accessKeySecret,
            credentials.securityToken
        )
        conf = ClientConfiguration()
        conf?.run {
            // The connect and socket timeouts are 15 s each, at most 9 requests run at once, and
            // failed requests are retried up to 5 times.
            connectionTimeout = 15 * 1000
            socketTimeout = 15 * 1000
            maxConcurrentRequest = 9
            maxErrorRetry = 5
        }
        oss = OSSClient(context, endpoint, credentialProvider, conf)
        // The loop keeps this local reference, so it keeps reading the same queue after finishOss
        // nulls the field; that is how the stopBean put by finishOss reaches it.
        val q = queue
        doAsync {
            // The consume loop starts only here, once, when the client is first created. take()
            // blocks this background thread until an item is queued; finishOss's stopBean ends it.
            while (true) {
                val bean = q?.take()
                if (bean === stopBean) break
                ossUploadBackNoQueue(bean)
                // If q was null, bean is null: ossUploadBackNoQueue reports an empty path with a
                // null bean, and then the loop exits.
                if (bean == null) break
            }
        }
    }

    /**
     * Only the credentials on the existing client are replaced; when oss is null nothing happens.
     */
    private fun updateOss(auth: OssAuth) {
        oss?.run {
            val credentials = auth.credentials!!
            updateCredentialProvider(
                OSSStsTokenCredentialProvider(
                    credentials.accessKeyId,
                    credentials.accessKeySecret,
                    credentials.securityToken
                )
            )
        }
    }

    @Throws(InterruptedException::class)
    fun addQueue(context: Context, string: String?, packName: String) {

        val imgBean = ImgBean(string, packName)
        if (queue == null) queue = LinkedBlockingQueue()
        // put declares InterruptedException, which is why this method declares it too; the queue
        // has no capacity bound.
        queue?.put(imgBean)
        // When a client already exists, the method returns right after queueing and the running
        // loop takes the item. Otherwise initOss fetches a token first.
        if (oss != null && time - System.currentTimeMillis() <= 10 * 60 * 1000) {
            return
        }
        initOss(context)
    }

    @Throws(InterruptedException::class)
    fun addQueue(context: Context, imgBean: ImgBean) {
        if (queue == null) queue = LinkedBlockingQueue()
        queue?.put(imgBean)
        if (oss != null && time - System.currentTimeMillis() <= 10 * 60 * 1000) {
            return
        }
        initOss(context)
    }

    /**处理队列中的图片上传*/
    internal fun ossUploadBackNoQueue(imgBean: ImgBean?) {
        val localPath = imgBean?.localPath
        val packName = imgBean?.packName
        LoggerPrinter.log(Log.DEBUG, null, "ossupload====${imgBean?.toString()}")

        // An item without a local path is marked with errorMsg, reported to listeners and never
        // uploaded.
        if (localPath == null) {
            imgBean?.errorMsg = "图片地址为空"
            reSet.forEach { it.onOssFailure(imgBean, "图片地址为空") }
            return
        }
        compressor(localPath) { compressorPath ->
            try {
                // The same packName and local path always give the same name, so uploading an
                // image again writes to the same object.
                val ossImgName = packName + StringUtils.str2MD5(localPath) + ".jpg"
                LoggerPrinter.log(Log.DEBUG, null, "图片上传====oss_img_name===" + ossImgName)
                val put = PutObjectRequest(BUCKET_NAME, res + ossImgName, compressorPath)
                //设置进度的回调
                put.progressCallback =
                    OSSProgressCallback { _, currentSize, totalSize ->
                        LoggerPrinter.log(Log.DEBUG, null, "图片上传==currentSize: $currentSize totalSize: $totalSize");
                        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes
                        // gives 512*100/2048 = 25.
                        reSet.forEach { it.onOssProgress((currentSize * 100 / totalSize).toInt()) }
                    }
                //oss上传完成的回调
                oss?.asyncPutObject(put, object :
                    OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(
                        request: PutObjectRequest,
                        result: PutObjectResult
                    ) {
                        // path stores the name without the res prefix that the object key carries.
                        imgBean?.path = ossImgName
                        reSet.forEach {
                            it.onOssSuccess(imgBean, "图片上传===成功===path==${imgBean?.path}")
                        }
                    }

                    override fun onFailure(
                        request: PutObjectRequest,
                        clientExcepion: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        clientExcepion?.printStackTrace()
                        // A serviceException means the server answered with an error, and its
                        // details are logged. Otherwise the failure is client-side. Either way
                        // listeners get "上传失败", and the cause is kept in errorMsg.
                        if (null != serviceException) {
                            imgBean?.errorMsg = "服务器异常"
                            Log.e("ErrorCode", serviceException.errorCode)
                            Log.e("RequestId", serviceException.requestId)
                            Log.e("HostId", serviceException.hostId)
                            Log.e("RawMessage", serviceException.rawMessage)
                        } else imgBean?.errorMsg = "上传失败"
                        reSet.forEach {
                            it.onOssFailure(imgBean, "上传失败")
                        }
                    }
                })
            } catch (e: FileNotFoundException) {
                reSet.forEach { it.onOssFailure(imgBean, "图片地址错误") }
            } catch (e: InterruptedException) {
                reSet.forEach { it.onOssFailure(imgBean, "InterruptedException") }
            } catch (e: ExecutionException) {
                reSet.forEach { it.onOssFailure(imgBean, "ExecutionException") }
            } catch (e: TimeoutException) {
                reSet.forEach { it.onOssFailure(imgBean, "图片上传超时") }
            } catch (e: Exception) {
                reSet.forEach { it.onOssFailure(imgBean, "未知异常") }
            }
        }
    }

    /**
     * 退出oss
     */
    fun finishOss() {
        // clear drops pending items so that the sentinel is the next item taken. It is put before
        // the field is nulled so it lands in the queue the loop holds.
        oss = null
        queue?.clear()
        queue?.put(stopBean)
        queue = null
    }

    /**
     * 图片压缩的工具类
     */
    @SuppressLint("CheckResult")
    fun compressor(string: String, l: (String) -> Unit) {
        // Images are scaled to fit within 2048x1536 and saved as JPEG at quality 70. The callback
        // receives the compressed file's path, and on error every listener is told with a null
        // bean.
        Compressor(AppManager.instance)
            .setMaxWidth(2048)
            .setMaxHeight(1536)
            .setCompressFormat(Bitmap.CompressFormat.JPEG)
            .setQuality(70)
            .compressToFileAsFlowable(File(string))
            .subscribe({
                LoggerPrinter.log(Log.ERROR, null, "图片压缩完成")
                l.invoke(it.path)
            }) {
                it.printStackTrace()
                reSet.forEach { it.onOssFailure(null, "图片压缩失败") }
            }
    }
}
