// Plain stand-in for the Aliyun player's com.aliyun.vodplayerview.view.more.SpeedValue (video
// player, not rebuilt), written from the app's callers: AliyunPlayConfigure.java only holds one as a
// field type; no constant or member is read.
package com.aliyun.vodplayerview.view.more

/** A playback speed. */
enum class SpeedValue { ONE, ONE_QUARTER, ONE_HALF, TWICE }
