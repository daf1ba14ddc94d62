package com.miritix.skdy.android.base.model

/**
 * Sticky event that tells the pages to reload. Built with no argument, it equals
 * MsgEvent(0, 1, null).
 */
data class MsgEvent(
    val type: Int = 0,
    val status: Int = 1,
    val data: Any? = null
)
