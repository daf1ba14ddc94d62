// Stand-in for the dtb utils library (com.dtb.utils), written from the app's callers.
package com.dtb.utils.commons.toast

import android.content.Context
import android.widget.Toast

/** Shows a normal (short) toast. */
fun Context.Tnormal(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

@JvmName("TnormalOn")
fun Tnormal(context: Context, msg: String) = context.Tnormal(msg)

/** Shows an error (long) toast. */
fun Context.Terror(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
}

/** Shows an error toast with the messages one per line; null lines are left out. */
fun Context.Terror(msg: Array<out String?>) = Terror(msg.filterNotNull().joinToString("\n"))
