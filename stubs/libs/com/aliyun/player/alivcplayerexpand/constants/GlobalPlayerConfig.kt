// Plain stand-in for the Aliyun player's com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig
// (video player, not rebuilt), written from the app's callers: VideoCheckActivity copies these
// shared settings into the player and its cache config.
package com.aliyun.player.alivcplayerexpand.constants

object GlobalPlayerConfig {
    /** Sub-folder of the app's files directory for cached video. */
    const val CACHE_DIR_PATH = "/player_cache"

    @JvmField var mEnableHardDecodeType = true
    /** 0: no mirroring. */
    @JvmField var mMirrorMode = 0
    /** Clockwise degrees: 0, 90, 180 or 270. */
    @JvmField var mRotateMode = 0
    @JvmField var mCurrentPlayType = PLAYTYPE.URL

    enum class PLAYTYPE { URL }

    object PlayConfig {
        @JvmField var mStartBufferDuration = 500
        @JvmField var mHighBufferDuration = 3000
        @JvmField var mMaxBufferDuration = 50000
        @JvmField var mMaxDelayTime = 5000
        @JvmField var mNetworkTimeout = 15000
        @JvmField var mMaxProbeSize = -1
        @JvmField var mNetworkRetryCount = 2
        @JvmField var mReferrer = ""
        @JvmField var mHttpProxy = ""
        @JvmField var mEnableSei = false
        @JvmField var mEnableClearWhenStop = false
        @JvmField var mEnablePlayBackground = false
    }

    object PlayCacheConfig {
        @JvmField var mDir = ""
        @JvmField var mEnableCache = false
        @JvmField var mMaxDurationS: Long = 300
        @JvmField var mMaxSizeMB = 200
    }
}
