// Plain stand-in for the Aliyun player's com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode
// (video player, not rebuilt), written from the app's callers: VideoCheckActivity asks for Full.
package com.aliyun.player.aliyunplayerbase.util

enum class AliyunScreenMode {
    Small, Full
}
