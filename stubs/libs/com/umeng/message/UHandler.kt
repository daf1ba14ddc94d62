// Plain stand-in for Umeng's com.umeng.message.UHandler (push service, not rebuilt), written from
// the app's callers: AppManager sets an `object : UHandler()` as the notification-click handler.
package com.umeng.message

import android.content.Context
import com.umeng.message.entity.UMessage

abstract class UHandler {
    /** Called with the message of the notification the user tapped. */
    abstract fun handleMessage(context: Context, message: UMessage)
}
