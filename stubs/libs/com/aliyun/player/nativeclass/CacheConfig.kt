// Plain stand-in for the Aliyun player's com.aliyun.player.nativeclass.CacheConfig (video player,
// not rebuilt), written from the app's callers: VideoCheckActivity.initCacheConfig fills its fields.
package com.aliyun.player.nativeclass

class CacheConfig {
    @JvmField var mEnable = false
    @JvmField var mDir: String = ""
    @JvmField var mMaxDurationS: Long = 0
    @JvmField var mMaxSizeMB = 0
}
