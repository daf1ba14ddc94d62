package com.miritix.skdy.android.base.utils

import org.greenrobot.eventbus.EventBus

/**
 * The app's event bus (EventBus default instance).
 */
object BusUtils {

    /**
     * A subscriber already registered is left as it is, so a second onStart does not throw.
     */
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    /**
     * Kept until removed, and delivered again to every later subscriber of its type. A null
     * event is not posted.
     */
    fun postSticky(event: Any?) {
        event?.let { EventBus.getDefault().postSticky(it) }
    }

    fun removeStick(event: Any) {
        EventBus.getDefault().removeStickyEvent(event)
    }
}
