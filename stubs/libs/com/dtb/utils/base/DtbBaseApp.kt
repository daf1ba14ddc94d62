// Stand-in for the dtb utils library (com.dtb.utils), written from the app's callers.
package com.dtb.utils.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import android.widget.Toast

/**
 * Base Application: keeps track of the live activities and of the one in front ([act]), and
 * offers the "press back twice to exit" behaviour.
 */
open class DtbBaseApp : Application() {

    /** The activity most recently resumed, null when none is alive. */
    var act: Activity? = null
        private set

    private val activities = mutableListOf<Activity>()

    private var lastBackTime = 0L

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
                act = activity
            }

            override fun onActivityResumed(activity: Activity) {
                act = activity
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
                if (act === activity) act = activities.lastOrNull()
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /**
     * The first call shows a hint; a second call within [EXIT_WINDOW_MS] finishes every activity.
     */
    fun doubleBackToExit() {
        val now = SystemClock.elapsedRealtime()
        if (lastBackTime != 0L && now - lastBackTime < EXIT_WINDOW_MS) {
            lastBackTime = 0L
            activities.toList().forEach { it.finish() }
        } else {
            lastBackTime = now
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val EXIT_WINDOW_MS = 2000L
    }
}
