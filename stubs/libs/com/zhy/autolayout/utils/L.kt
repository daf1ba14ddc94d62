// Stand-in for AutoLayout's com.zhy.autolayout.utils.L (library not served), written from the
// app's callers: AppManager.initSize() only sets `L.debug`.
package com.zhy.autolayout.utils

object L {
    /** Turns the library's debug logging on or off. */
    @JvmField
    var debug = false
}
