package com.miritix.skdy.android.base.model

import com.umeng.message.entity.UMessage

/**
 * The extra values of a push message; "type" names the screen the notification opens.
 */
class UmengExtra(private val message: UMessage) {
    fun getType(): String? = message.extra?.get("type")
}
