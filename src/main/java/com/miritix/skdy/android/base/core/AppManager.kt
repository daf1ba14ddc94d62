/*
 * Runs app-wide setup when the process starts. It installs multidex, configures ARouter, starts a
 * network watchdog and registers Umeng push. Clicking a notification posts a sticky bus event and
 * then opens a screen chosen by the message type. onCreate must assign the companion instance
 * before initNetWork, because that step passes the instance to NetWatchdog. Network status changes
 * only after getNetWorkStatus registers its listeners, and the player and share contracts are
 * supplied later through initPlayer and initShare.
 */
package com.miritix.skdy.android.base.core

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.util.Log

import androidx.multidex.MultiDex

import com.alibaba.android.arouter.launcher.ARouter
import com.miritix.skdy.android.base.R
import com.miritix.skdy.android.base.contract.PlayerContract
import com.miritix.skdy.android.base.contract.ShareContract
import com.miritix.skdy.android.base.contract.UserContract
import com.miritix.skdy.android.base.contract.UserContractImpl
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.model.UmengExtra
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.utils.listener.NetWatchdog
import com.bumptech.glide.request.target.ViewTarget
import com.dtb.utils.base.DtbBaseApp
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UHandler
import com.umeng.message.entity.UMessage
import com.zhy.autolayout.utils.L

import kotlin.jvm.JvmStatic
import kotlin.properties.Delegates

class AppManager : DtbBaseApp() {
    /**
     * Null until onCreate opens the "up" file; upSharePreferences unwraps it with !!, so reading
     * that property earlier throws a NullPointerException.
     */
    var preferencesUp: SharedPreferences? = null

    private var netWatchdog: NetWatchdog? = null
    private var playerContract: PlayerContract? = null

    private var instances : AppManager? = null

    var isUp : Boolean? = false

    /**
     * 运行的网络
     */
    enum class NetStatus {
        N_4G, N_WIFI, N_NO
    }

    /**
     * 当前网络状态
     */
    private var netStatus : NetStatus? = NetStatus.N_WIFI

    var path: String? = null


    var userContract: UserContract? = null
        /**
         * Renames the JVM getter so it does not clash with the explicit getUserContract() below,
         * which would otherwise compile to the same signature.
         */
        @JvmName("userContract") get
        private set

    fun getUserContract(): UserContract? = userContract


    /**
     * 通知栏推送
     */
    var mDeviceToken: String? = null

    /**
     * 分享合同
     */
    var shareContract: ShareContract? = null
        private set


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        //分包处理
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Must come before initNetWork, which reads instance; the notNull delegate throws if it is
        // read before this assignment.
        instance = this
        instances = instance
        initRouter()

        initSize()
        initNetWork()
        initUmeng()

        // Mode 0 is Context.MODE_PRIVATE.
        preferencesUp = getSharedPreferences("up", 0)

        userContract = UserContractImpl

        // Glide stores its request under this id instead of the view's plain tag, which leaves
        // setTag free for other code; this must run before any Glide load into a view.
        ViewTarget.setTagId(R.id.glide_tag)
    }


    private fun initUmeng() {
        val context: Context = this
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "Umeng", 1, "YOUR_UMENG_MESSAGE_SECRET")
        val instance: PushAgent = PushAgent.getInstance(context)
        instance.setDisplayNotificationNumber(10)
        val uHandler: UHandler = object : UHandler() {
            override fun handleMessage(
                context: Context,
                message: UMessage
            ) {
                // Posted as sticky before navigating, so a subscriber that registers in the opened
                // screen still receives it.
                BusUtils.postSticky(
                    MsgEvent(
                        0,
                        1,
                        null
                    )
                )
                val umengExtra = UmengExtra(message)

                // Matches the type string exactly; for example "LEAVE_BACK" opens the leave
                // screen, while any other value leaves only the sticky event.
                when (umengExtra.getType()) {
                    "ENTRUST" -> //委托单
                        Utils.start(RouterHub.APP_ENTRUST_ACTIVITY).navigation(this@AppManager)
                    "LEAVE_USER", "LEAVE_BACK" -> {
                        Utils.start(RouterHub.APP_LEAVE_ACTIVITY).navigation(this@AppManager)
                    }
                    "MEDCINE" ->                         //吃药
                        Utils.start(RouterHub.APP_MEDICATION_ACTIVITY).navigation(this@AppManager)
                    "MORNING_CHECK" ->                         //晨检
                        Utils.start(RouterHub.APP_MC_HIS_ACTIVITY).navigation(this@AppManager)
                    else -> {
                    }
                }
            }
        }
        instance.notificationClickHandler = uHandler


        // Registration is asynchronous; mDeviceToken stays null until onSuccess runs, and it stays
        // null if onFailure fires.
        instance.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                mDeviceToken = deviceToken
                Log.v("thss", "注册成功：deviceToken：-------->  $deviceToken")
            }

            override fun onFailure(s: String, s1: String) {
                Log.v("thss", "注册失败：-------->  s:$s,s1:$s1")
            }
        })
    }

    /**
     * Read from the package manager on first access and cached afterwards.
     */
    val verName: String? by lazy {
        packageManager.getPackageInfo(packageName, 0).versionName
    }

    private fun initRouter() {
        // Logging and debug mode must be switched on before ARouter.init for them to take effect.
        if (isApkInDebug(this)) {
            ARouter.openLog() // 打印日志
            ARouter.openDebug()
        }
        ARouter.init(this)
    }

    val upSharePreferences: SharedPreferences
        get() = preferencesUp!!


    private fun initSize() {
        // isDebug returns true unconditionally, so the layout library's logging is always on.
        L.debug = isDebug
    }

    private fun initNetWork() {
        netWatchdog = NetWatchdog(instance)
        if (netWatchdog != null) {
            netWatchdog!!.startWatch()
        }

    }


    /**
     * 获取当前网络状态
     */
    fun getNetWorkStatus() {
        netWatchdog?.setNetChangeListener(object : NetWatchdog.NetChangeListener {
            override fun onWifiTo4G() { //切换到4G移动网络
                netStatus = NetStatus.N_4G
            }

            override fun on4GToWifi() { //切换到wifi网络
                netStatus = NetStatus.N_WIFI
            }

            override fun onNetDisconnected() { //没有网络连接
                netStatus = NetStatus.N_NO
            }
        })

        netWatchdog?.setNetConnectedListener(object : NetWatchdog.NetConnectedListener {
            override fun onReNetConnected(isReconnect: Boolean) {
            }

            override fun onNetUnConnected() {
            }
        })
    }

    private fun isApkInDebug(context: Context): Boolean {
        // FLAG_DEBUGGABLE is a single bit of flags; masking gives a nonzero value only for a
        // debuggable build, and any exception yields false.
        return try {
            val info = context.applicationInfo
            (info.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (e: Exception) {
            false
        }

    }

    private val isDebug: Boolean
        private get() = true


    fun initPlayer(playerContract: PlayerContract) {
        this.playerContract = playerContract
    }

    /**
     * 初始化分享组件
     */
    fun initShare(shareContract: ShareContract) {
        this.shareContract = shareContract
        // Initialises the SDK as soon as the contract is injected, so a second call runs initSdk
        // again on the new contract.
        if (this.shareContract != null) this.shareContract!!.initSdk()
    }


    fun getInstances(): AppManager {
        // Falls back to this when onCreate has not yet set instances.
        return if (instances == null) this else instances!!
    }

    companion object {
        /**
         * Backed by Delegates.notNull, so reading it before onCreate throws IllegalStateException;
         * the getter keeps the JVM name instance.
         */
        @JvmStatic
        @get:JvmName("instance")
        var instance: AppManager by Delegates.notNull()

        @JvmStatic
        fun getInstance(): AppManager = instance
    }
}
