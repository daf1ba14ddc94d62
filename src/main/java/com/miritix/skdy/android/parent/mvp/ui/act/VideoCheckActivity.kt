/*
 * Shows a full-screen video player for the "path" passed to the activity, with auto-play, a replay
 * control on completion, and a download action that needs storage permission. onCreate fills path,
 * finds the player view and applies render, buffer, network and cache settings from the shared
 * GlobalPlayerConfig. Only after that does it set the player's source. The lifecycle callbacks
 * pause and resume the player unless background playback is enabled, and onDestroy releases it.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.Manifest
import android.os.Bundle
import android.view.KeyEvent
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView
import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.source.UrlSource
import com.aliyun.svideo.common.utils.FileUtils
import com.miritix.skdy.android.base.img.checkUrl
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.DownloadSaveImg
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.dtb.utils.commons.toast.Terror
import com.dtb.utils.rx.rxPermissions.RxPermissions

/**
 * @desc 视频查看页面
 */
class VideoCheckActivity : BaseActivity() {

    override fun getLayoutResource() = R.layout.activity_video_check

    @JvmField
    @Autowired(name = "path")
    var path = ""

    private var mVodPlayer: AliyunVodPlayerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before init(), which builds the player's source from path.
        Utils.inject(this)
        // The view is held as nullable, and every later player call goes through ?., so a layout
        // without video_view skips the player setup instead of crashing.
        mVodPlayer = findViewById<AliyunVodPlayerView>(R.id.video_view)
        initPlayerConfig()
        init()
    }

    /**
     * 设置视频播放源
     */
    private fun init() {
        val source = UrlSource()
        source.uri = checkUrl(path)
        mVodPlayer?.setLocalSource(source)
    }

    /**
     * 视频播放器配置
     */
    private fun initPlayerConfig() {
        if (mVodPlayer != null) {
            mVodPlayer?.setKeepScreenOn(true)
            mVodPlayer?.setAutoPlay(true)
            mVodPlayer?.changeScreenMode(AliyunScreenMode.Full, false)
            mVodPlayer?.startNetWatch()
            mVodPlayer?.hideDanmakuView()
            /**
             * 设置播放器播放完成回调
             */
            mVodPlayer?.setOnCompletionListener {
                mVodPlayer?.showReplay()
            }
            mVodPlayer?.setOnTipsViewBackClickListener {
                // Back on the tips overlay closes the whole activity, not just the overlay.
                finish()
            }
            // 设置下载按钮的点击listener
            mVodPlayer?.setOnDownloadClickListener {
                // RxPermissions emits a single boolean that is true only when every requested
                // permission is granted.
                RxPermissions(this)
                    .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.INTERNET
                    ).subscribe {
                        if (it) {
                            // Playback stops before the download starts, and the download uses the
                            // same path the player was opened with.
                            mVodPlayer?.onStop()
                            DownloadSaveImg.downloadVideo(this, path)
                        } else {
                            Terror("没有获取能获取到权限")
                        }
                    }
            }
            //设置硬件解码类型
            mVodPlayer?.setEnableHardwareDecoder(
                GlobalPlayerConfig.mEnableHardDecodeType
            )
            mVodPlayer?.setRenderMirrorMode(GlobalPlayerConfig.mMirrorMode)
            //设置旋转方向
            mVodPlayer?.setRenderRotate(GlobalPlayerConfig.mRotateMode)
            // The player's config object is read here, edited field by field, then assigned back
            // below so the buffer, network and SEI values reach the player.
            val config = mVodPlayer?.playerConfig
            //设置起播缓冲时长
            config?.mStartBufferDuration =
                GlobalPlayerConfig.PlayConfig.mStartBufferDuration
            //设置高缓冲时长
            config?.mHighBufferDuration = GlobalPlayerConfig.PlayConfig.mHighBufferDuration
            //设置最大缓冲时长
            config?.mMaxBufferDuration = GlobalPlayerConfig.PlayConfig.mMaxBufferDuration
            //设置缓冲延迟
            config?.mMaxDelayTime = GlobalPlayerConfig.PlayConfig.mMaxDelayTime
            //设置网络超时时间
            config?.mNetworkTimeout = GlobalPlayerConfig.PlayConfig.mNetworkTimeout
            //设置最大探测大小
            config?.mMaxProbeSize = GlobalPlayerConfig.PlayConfig.mMaxProbeSize
            config?.mReferrer = GlobalPlayerConfig.PlayConfig.mReferrer
            //设置HTTP代理地址
            config?.mHttpProxy = GlobalPlayerConfig.PlayConfig.mHttpProxy

            //其他属性配置
            config?.mNetworkRetryCount =
                GlobalPlayerConfig.PlayConfig.mNetworkRetryCount
            config?.mEnableSEI = GlobalPlayerConfig.PlayConfig.mEnableSei
            config?.mClearFrameWhenStop = GlobalPlayerConfig.PlayConfig.mEnableClearWhenStop

            // This records the URL play type in shared static state, which other users of
            // GlobalPlayerConfig read and which outlives this activity.
            GlobalPlayerConfig.mCurrentPlayType =
                GlobalPlayerConfig.PLAYTYPE.URL
            mVodPlayer?.playerConfig = config
            //初始化缓存配置
            initCacheConfig()
        }
    }

    private fun initCacheConfig() {
        val config = CacheConfig()
        // The cache directory is written into the shared GlobalPlayerConfig first and then copied
        // into this CacheConfig. The app directory plus CACHE_DIR_PATH is therefore both what the
        // player gets and what other readers of that field see.
        GlobalPlayerConfig.PlayCacheConfig.mDir =
            FileUtils.getDir(this) + GlobalPlayerConfig.CACHE_DIR_PATH
        //开启缓存
        config.mEnable = GlobalPlayerConfig.PlayCacheConfig.mEnableCache
        //缓存目录位置
        config.mDir = GlobalPlayerConfig.PlayCacheConfig.mDir
        //缓存时长
        config.mMaxDurationS = GlobalPlayerConfig.PlayCacheConfig.mMaxDurationS
        //缓存文件大小
        config.mMaxSizeMB = GlobalPlayerConfig.PlayCacheConfig.mMaxSizeMB
        //设置缓存配置。
        mVodPlayer?.setCacheConfig(config)
    }

    override fun onResume() {
        super.onResume()
        // With background playback enabled, neither onResume nor onStop touches the player, so
        // playback is left as it is across visibility changes.
        if (!GlobalPlayerConfig.PlayConfig.mEnablePlayBackground) {
            mVodPlayer?.let {
                it.setAutoPlay(true)
                it.onResume()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (!GlobalPlayerConfig.PlayConfig.mEnablePlayBackground) {
            mVodPlayer?.let {
                // Autoplay is switched off while stopped, and onResume switches it back on before
                // resuming.
                it.setAutoPlay(false)
                it.onStop()
            }
        }
    }

    override fun onDestroy() {
        // The player is released before super.onDestroy and the field is cleared, so any later
        // call through mVodPlayer does nothing.
        mVodPlayer?.let {
            it.onDestroy()
            mVodPlayer = null
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // If the player returns false, false is returned without calling super. If it returns
        // true, or there is no player, the default key handling runs.
        if (mVodPlayer?.onKeyDown(keyCode, event) == false) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
