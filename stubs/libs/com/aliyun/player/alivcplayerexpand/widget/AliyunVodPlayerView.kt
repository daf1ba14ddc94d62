// Plain stand-in for the Aliyun player's com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView
// (a video renderer, not rebuilt), written from the app's callers: VideoCheckActivity (layout
// activity_video_check, id video_view). It keeps the settings it is given and shows the source's
// address on a black screen; it decodes and plays nothing, so its listeners are never called.
package com.aliyun.player.alivcplayerexpand.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.TextView
import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.nativeclass.PlayerConfig
import com.aliyun.player.source.UrlSource

@Suppress("UNUSED_PARAMETER")
class AliyunVodPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun interface OnCompletionListener {
        fun onCompletion()
    }

    fun interface OnTipsViewBackClickListener {
        fun onBackClick()
    }

    fun interface OnDownloadClickListener {
        fun onDownloadClick()
    }

    private val label = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }

    /** Playback settings; a null assignment keeps the current ones. */
    var playerConfig: PlayerConfig? = PlayerConfig()
        set(value) {
            if (value != null) field = value
        }

    init {
        setBackgroundColor(Color.BLACK)
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The autoplay and cache settings last handed in. */
    var autoPlayOn = false
        private set
    var cache: CacheConfig? = null
        private set

    fun setAutoPlay(autoPlay: Boolean) {
        autoPlayOn = autoPlay
    }

    // With no decoder, the screen, decoder and render settings below change nothing, and no
    // completion, tips-back or download event ever happens.
    fun changeScreenMode(mode: AliyunScreenMode, isReverse: Boolean) {}

    fun startNetWatch() {}

    fun hideDanmakuView() {}

    fun setOnCompletionListener(listener: OnCompletionListener) {}

    fun setOnTipsViewBackClickListener(listener: OnTipsViewBackClickListener) {}

    fun setOnDownloadClickListener(listener: OnDownloadClickListener) {}

    fun showReplay() {}

    fun setEnableHardwareDecoder(enable: Boolean) {}

    /** 0: no mirroring. */
    fun setRenderMirrorMode(mode: Int) {}

    /** Clockwise degrees. */
    fun setRenderRotate(degrees: Int) {}

    fun setCacheConfig(config: CacheConfig) {
        cache = config
    }

    /** Takes the video to show; its address is written on the screen. */
    fun setLocalSource(source: UrlSource) {
        label.text = source.uri ?: ""
    }

    fun onResume() {}

    fun onStop() {}

    fun onDestroy() {}

    /** Returns true: with no player controls, no key is consumed here. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = true
}
