// Plain stand-in for the Aliyun player's com.aliyun.player.source.UrlSource (video player, not
// rebuilt), written from the app's callers: VideoCheckActivity sets `uri` and hands it to the view.
package com.aliyun.player.source

/** Where a video is played from. */
class UrlSource {
    var uri: String? = null
}
