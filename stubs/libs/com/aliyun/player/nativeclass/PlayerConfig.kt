// Plain stand-in for the Aliyun player's playback settings (video player, not rebuilt), written from
// the app's callers: VideoCheckActivity reads AliyunVodPlayerView.playerConfig, sets these fields
// and assigns it back.
package com.aliyun.player.nativeclass

class PlayerConfig {
    @JvmField var mStartBufferDuration = 0
    @JvmField var mHighBufferDuration = 0
    @JvmField var mMaxBufferDuration = 0
    @JvmField var mMaxDelayTime = 0
    @JvmField var mNetworkTimeout = 0
    @JvmField var mMaxProbeSize = 0
    @JvmField var mNetworkRetryCount = 0
    @JvmField var mReferrer: String = ""
    @JvmField var mHttpProxy: String = ""
    @JvmField var mEnableSEI = false
    @JvmField var mClearFrameWhenStop = false
}
