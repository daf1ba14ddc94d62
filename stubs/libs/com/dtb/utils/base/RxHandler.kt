// Stand-in for the dtb utils library (com.dtb.utils), written from the app's callers.
package com.dtb.utils.base

import android.os.Handler
import android.os.Looper

/**
 * A Handler on the main looper (so post/postDelayed run on the UI thread from any thread) that
 * also hands out network requests by tag. A new request under a tag cancels the earlier one under
 * that tag; after [destroy] no request is handed out (createNetWork returns null).
 */
open class RxHandler : Handler(Looper.getMainLooper()) {

    private val netWorks = HashMap<String, RxNetWork<*>>()

    private var destroyed = false

    fun createNetWork(tag: String): RxNetWork<Any>? = createNetWork<Any>(tag as CharSequence)

    @Synchronized
    fun <T> createNetWork(tag: CharSequence): RxNetWork<T>? {
        if (destroyed) return null
        netWorks.values.removeAll { it.isEnded }
        netWorks.remove(tag.toString())?.cancel()
        return RxNetWork<T>().also { netWorks[tag.toString()] = it }
    }

    /** Cancels every request and pending post; later createNetWork calls return null. */
    @Synchronized
    fun destroy() {
        destroyed = true
        removeCallbacksAndMessages(null)
        netWorks.values.forEach { it.cancel() }
        netWorks.clear()
    }
}
