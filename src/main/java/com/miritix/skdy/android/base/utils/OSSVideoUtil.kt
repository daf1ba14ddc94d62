/*
 * Keeps one shared queue that uploads local files to an OSS bucket and reports progress, success
 * and failure to every registered OssUploadCallBack. addQueue calls initOss while no client
 * exists; initOss creates the queue and requests STS credentials. The first successful reply
 * builds the OSSClient and starts a background worker, and later replies only swap credentials.
 * The worker blocks on the queue and passes each bean to ossUploadBackNoQueue, which starts an
 * asynchronous put and keeps its task in beanMap until it completes, so removeQueue can cancel it.
 * finishOss stops the worker and drops the client and queue.
 */
package com.miritix.skdy.android.base.utils

import android.content.Context
import android.util.Log

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.api.CommonApiService
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.ImgBean
import com.miritix.skdy.android.base.model.OssAuth
import com.dtb.utils.commons.logger.LoggerPrinter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.FileNotFoundException
import java.util.Collections
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeoutException

import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.doAsync

class OSSVideoUtil private constructor() : AnkoLogger {

    companion object {
        private var mInstance: OSSVideoUtil? = null
        @JvmStatic
        @Synchronized
        fun instance(): OSSVideoUtil {
            if (mInstance == null) {
                mInstance = OSSVideoUtil()
            }
            return mInstance!!
        }
    }

    interface OssUploadCallBack {
        fun onOssProgress(bean: ImgBean?, pro: Int)
        fun onOssSuccess(bean: ImgBean?, msg: String)
        fun onOssFailure(bean: ImgBean?, err: String)
    }

    /**
     * Copy-on-write set, so listeners can register or unregister from any thread, even inside a
     * callback, while another thread iterates it to notify; adding the same listener twice keeps
     * one entry.
     */
    private val reSet: MutableSet<OssUploadCallBack> = CopyOnWriteArraySet()

    /**
     * 接口注册
     */
    fun register(obj: OssUploadCallBack) {
        reSet.add(obj)
    }

    /**
     * 取消注册
     */
    fun unregister(obj: OssUploadCallBack) {
        reSet.remove(obj)
    }

    /**
     * Null until the first credential reply arrives and again after finishOss; addQueue checks it
     * to decide whether to start initialisation.
     */
    var oss: OSSClient? = null

    private var conf: ClientConfiguration? = null

    /**
     * Created by initOss and set to null by finishOss; while null, getQueueSize returns -1 and
     * addQueue's put is skipped.
     */
    private var queue: LinkedBlockingQueue<ImgBean>? = null
    /**
     * Maps each bean whose put has started to its async task, and entries are removed on success
     * or failure. The map is synchronized because the worker writes it while upload callbacks and
     * removeQueue read and remove entries.
     */
    private var beanMap: MutableMap<ImgBean, OSSAsyncTask<PutObjectResult>?> = Collections.synchronizedMap(hashMapOf())
    /**
     * Future of the worker loop; finishOss cancels it with interruption to end the blocking take.
     */
    private var worker: Future<Unit>? = null
    /**
     * The queue is created before the token request, so beans put right after this call wait until
     * the worker starts. Calling this again while a reply is pending sends another request, and
     * that later reply only updates credentials.
     */
    fun initOss(context: Context) {
        if (queue == null) {
            queue = LinkedBlockingQueue()
        }
        synchronized(this@OSSVideoUtil) {
            getOssToken(context)
        }
    }

    fun getQueueSize(): Int {
        return queue?.size ?: -1
    }

    /**
     * Read once when the singleton is built: the bucket name, the key prefix placed before each
     * packName, and the service endpoint; a missing key yields an empty string.
     */
    private val BUCKET_NAME = PropertyUtils.getPropertiesByName(PropertyUtils.OSS_BUCKET)
    private val res = PropertyUtils.getPropertiesByName(PropertyUtils.OSS_RES)
    private val endpoint = PropertyUtils.getPropertiesByName(PropertyUtils.OSS_ENDPOINT)

    /**
     * 获取OSS凭证，初始化或更新客户端
     */
    private fun getOssToken(context: Context) {
        // The request runs on the io scheduler and the result is observed on the main thread, so
        // the client is created and credentials are refreshed there.
        CommonApiService.getOssAuth()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseCallSubscriber<OssAuth>() {
                    override fun onSuccess(baseResponse: BaseResponse<OssAuth>?) {
                        // A reply without data is ignored, and the client stays as it was.
                        baseResponse?.data?.let {
                            if (oss == null) {
                                initOSSByToken(context, it)
                            } else {
                                updateOss(it)
                            }
                        }
                    }

                    override fun onError(code: Int?, baseResponse: BaseResponse<OssAuth>?) {
                        super.onError(code, baseResponse)
                        // No bean is involved in this failure, so listeners receive null as the
                        // bean.
                        reSet.forEach { it.onOssFailure(null, "初始化图片仓库失败,${baseResponse?.msg}") }
                    }
                })
    }

    private fun initOSSByToken(context: Context, auth: OssAuth) {
        // Guards against building a second client and starting a second worker.
        if (oss != null)
            return
        val credentialProvider = OSSStsTokenCredentialProvider(auth.credentials.accessKeyId,
                auth.credentials.accessKeySecret, auth.credentials.securityToken)

        conf = ClientConfiguration()
        conf!!.connectionTimeout = 15 * 1000 // 连接超时
        conf!!.socketTimeout = 15 * 1000 // socket超时
        conf!!.maxConcurrentRequest = 9 // 最大并发请求数
        conf!!.maxErrorRetry = 5 // 失败后最大重试次数
        oss = OSSClient(context, endpoint, credentialProvider, conf)
        // The worker keeps its own reference to the queue, so finishOss setting the field to null
        // does not end the loop; only an interrupt during take does.
        val q = queue
        worker = doAsync {
            try {
                // 阻塞等待队列中的下一个任务并继续上传
                while (q != null) {
                    // take() blocks until a bean is available, and the loop condition never turns
                    // false because q is a local captured at start.
                    ossUploadBackNoQueue(q.take())
                }
            } catch (e: InterruptedException) {
                // 队列已结束
            }
        }
    }

    /**
     * Keeps the existing client and its worker and only replaces the credential provider used for
     * later requests.
     */
    private fun updateOss(auth: OssAuth) {
        oss?.updateCredentialProvider(OSSStsTokenCredentialProvider(
                auth.credentials.accessKeyId,
                auth.credentials.accessKeySecret,
                auth.credentials.securityToken))
    }

    /**
     * Listeners later receive this newly built ImgBean in their callbacks.
     */
    fun addQueue(context: Context, localPath: String?, packName: String) {
        var bean = ImgBean(localPath, packName)
        if (oss == null) {
            initOss(context)
        }
        queue?.put(bean)
    }

    fun addQueue(context: Context, imgBean: ImgBean) {
        if (oss == null) {
            initOss(context)
        }
        queue?.put(imgBean)
    }

    /**
     * Only beans whose put has already started have a task in beanMap, so a bean still waiting in
     * the queue stays there and is uploaded later.
     */
    fun removeQueue(imgBean: ImgBean) {
        beanMap?.let { map ->
            map[imgBean]?.let {
                it.cancel()
            }
        }
    }

    /**
     * Handles one bean, then the worker loop takes the next one. asyncPutObject returns before
     * the upload ends, so the next bean can start while earlier ones are still running.
     */
    private fun ossUploadBackNoQueue(imgBean: ImgBean?) {

        var localPath = imgBean?.localPath
        var oss_img_name = imgBean?.packName
        LoggerPrinter.log(Log.DEBUG, null,"ossupload====$imgBean")
        // A bean without a path is reported as failed and skipped, and no task is recorded for it.
        if (localPath == null) {
            imgBean?.errorMsg = "图片地址为空"
            reSet.forEach { it.onOssFailure(imgBean, "图片地址为空") }
            return
        }
        try {
            LoggerPrinter.log(Log.DEBUG, null,"视频上传====oss_img_name===$oss_img_name")
            // 创建上传请求
            val put = PutObjectRequest(BUCKET_NAME, "$res$oss_img_name", localPath)
            put.progressCallback = object : OSSProgressCallback<PutObjectRequest> {
                override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
                    LoggerPrinter.log(Log.DEBUG, null,"视频上传==currentSize: $currentSize totalSize: $totalSize")
                    // Integer percent: 512 of 2048 bytes gives 100*512/2048 = 25, and multiplying
                    // on Long before dividing keeps small fractions from rounding to zero.
                    reSet.forEach { it.onOssProgress(imgBean, (100 * currentSize / totalSize).toInt()) }
                }
            }
            val asyncPutObject = oss?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                    // path becomes packName with a leading slash and does not include the
                    // configured prefix.
                    imgBean?.path = "/$oss_img_name"
                    imgBean?.let { beanMap.remove(it) }
                    reSet.forEach { it.onOssSuccess(imgBean, "视频上传===成功===path==${imgBean?.path}") }
                }

                override fun onFailure(request: PutObjectRequest, clientExcepion: ClientException?, serviceException: ServiceException?) {
                    // Drops the bean's task from beanMap before notifying listeners. errorMsg
                    // becomes a server message when the service reported an error and a generic
                    // upload message otherwise.
                    beanMap?.let { map ->
                        map.remove(imgBean!!)?.let {
                            it.cancel()
                        }
                    }
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace()
                    }
                    if (serviceException != null) {
                        // 服务异常
                        imgBean?.errorMsg = "服务器异常"
                        Log.e("ErrorCode", serviceException.errorCode)
                        Log.e("RequestId", serviceException.requestId)
                        Log.e("HostId", serviceException.hostId)
                        Log.e("RawMessage", serviceException.rawMessage)
                    } else {
                        imgBean?.errorMsg = "上传失败"
                    }
                    reSet.forEach { it.onOssFailure(imgBean, "上传失败") }
                }
            })
            // Stores the task so removeQueue can cancel it; the completion callbacks remove it
            // again.
            beanMap?.let { map ->
                map[imgBean!!] = asyncPutObject
            }

        } catch (e: FileNotFoundException) {
            // Each catch notifies every listener and, inside that same loop, cancels the bean's
            // task if one was recorded.
            reSet.forEach {
                it.onOssFailure(imgBean, "视频地址错误")
                beanMap?.let { map ->
                    map[imgBean!!]?.let {
                        it.cancel()
                    }
                }
            }
        } catch (e: InterruptedException) {
            reSet.forEach {
                it.onOssFailure(imgBean, "InterruptedException")
                beanMap?.let { map ->
                    map[imgBean!!]?.let {
                        it.cancel()
                    }
                }
            }
        } catch (e: ExecutionException) {
            reSet.forEach {
                it.onOssFailure(imgBean, "ExecutionException")
                beanMap?.let { map ->
                    map[imgBean!!]?.let {
                        it.cancel()
                    }
                }
            }
        } catch (e: TimeoutException) {
            reSet.forEach {
                it.onOssFailure(imgBean, "视频上传超时")
                beanMap?.let { map ->
                    map[imgBean!!]?.let {
                        it.cancel()
                    }
                }
            }
        } catch (e: Exception) {
            reSet.forEach {
                it.onOssFailure(imgBean, "未知异常")
                beanMap?.let { map ->
                    map[imgBean!!]?.let {
                        it.cancel()
                    }
                }
            }
        }
    }

    fun finishOss() {
        // Cancelling with interruption ends the worker's blocking take; clearing the queue drops
        // beans that never started, while tasks already in beanMap are not cancelled here.
        worker?.cancel(true)
        worker = null
        oss = null
        queue?.clear()
        queue = null
    }


}
