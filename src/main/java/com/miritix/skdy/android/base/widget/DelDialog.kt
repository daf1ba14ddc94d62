package com.miritix.skdy.android.base.widget

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.miritix.skdy.android.base.R

/**
 * Asks before an item is deleted; the listener runs only on confirm.
 */
class DelDialog : DialogFragment() {

    var listener: (() -> Unit)? = null

    fun setOnListener(listener: () -> Unit): DelDialog {
        this.listener = listener
        return this
    }

    /** One that the system makes again (a rotation) has lost its listener, so it closes rather than confirm nothing. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (listener == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(activity)
            .setMessage(R.string.hint_del)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.define) { _, _ -> listener?.invoke() }
            .create()
}
