// Stand-in for the dtb utils library (com.dtb.utils), written from the app's callers.
package com.dtb.utils.rx.lifecycle

/** The lifecycle steps of an activity, for ending a subscription at one of them. */
enum class ActivityEvent {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
