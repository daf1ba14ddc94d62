/*
 * Shows a confirm dialog built from R.layout.dialog_save, with an optional hint and a callback run
 * by the go button. Callers chain SaveDialog().setText(...).setOnListener { ... } before showing
 * it, because onCreate closes the fragment when no listener is set. onCreateDialog reads the hint
 * only once, while it builds the view.
 */
package com.miritix.skdy.android.base.widget

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.miritix.skdy.android.base.R

/**
 * The hint and the listener live only in fields, so a fragment the system rebuilds from saved
 * state starts with both null, and closes.
 */
class SaveDialog : DialogFragment() {

    var hint: String? = null
    var listener: (() -> Unit)? = null

    fun setText(hint: String?): SaveDialog {
        this.hint = hint
        return this
    }

    fun setOnListener(listener: () -> Unit): SaveDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (listener == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_save, null)
        hint?.apply {
            view.findViewById<TextView>(R.id.hint).text = this
        }
        view.findViewById<Button>(R.id.close)
            .setOnClickListener {
                dialog?.dismiss()
            }
        view.findViewById<Button>(R.id.go)
            .setOnClickListener {
                // The listener runs before the dialog closes, so any work it starts begins while
                // the dialog is still on screen. With no listener, this button does the same as
                // close.
                listener?.invoke()
                dialog?.dismiss()
            }

        return AlertDialog.Builder(activity)
            .setView(view)
            .setCancelable(true)
            .create()
    }
}
