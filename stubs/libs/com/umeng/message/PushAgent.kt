// Plain stand-in for Umeng's com.umeng.message.PushAgent (push service, not rebuilt), written from
// the app's callers: AppManager.initUmeng() calls getInstance, setDisplayNotificationNumber, sets
// notificationClickHandler and calls register. No network: registration hands back a device token
// made on this device and kept in its preferences; a tap is delivered through
// [handleNotificationClick], which is what the push service does when a notification is tapped.
package com.umeng.message

import android.content.Context
import com.umeng.message.entity.UMessage
import java.util.UUID

class PushAgent private constructor(context: Context) {

    private val appContext: Context = context.applicationContext ?: context

    // How many of this app's notifications the tray keeps.
    private var maxShown = 0

    /** Handles taps on this app's push notifications. */
    var notificationClickHandler: UHandler? = null

    fun setDisplayNotificationNumber(number: Int) {
        maxShown = number
    }

    /**
     * Registers this device and reports its token to [callback] at once. The token is made on the
     * first registration and stays the same for this install.
     */
    fun register(callback: IUmengRegisterCallback) {
        val prefs = appContext.getSharedPreferences("umeng_push", Context.MODE_PRIVATE)
        val token = prefs.getString("device_token", null)
            ?: UUID.randomUUID().toString().replace("-", "").also {
                prefs.edit().putString("device_token", it).apply()
            }
        callback.onSuccess(token)
    }

    /** Delivers a tapped notification's message to [notificationClickHandler], if one is set. */
    fun handleNotificationClick(message: UMessage) {
        notificationClickHandler?.handleMessage(appContext, message)
    }

    companion object {
        private var instance: PushAgent? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): PushAgent {
            // One agent per application object (tests start a new one each time).
            val app = context.applicationContext ?: context
            return instance?.takeIf { it.appContext === app } ?: PushAgent(app).also { instance = it }
        }
    }
}
