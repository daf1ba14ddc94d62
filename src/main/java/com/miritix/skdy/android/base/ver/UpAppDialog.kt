package com.miritix.skdy.android.base.ver

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.miritix.skdy.android.base.R
import com.miritix.skdy.android.base.model.VersionBean

/**
 * Offers the newer version: "go" downloads and installs it, "clear" skips it. A forced update
 * ([update] true) has no skip button. The download reports to [handler]: what 0 failed, 1 the
 * percentage (Int), 2 done (the file's path).
 */
class UpAppDialog(
    private val context: Context,
    private val versionBean: VersionBean?,
    private val update: Boolean?,
    private val size: Int?
) {
    private var dialog: Dialog? = null

    var go: TextView? = null
    var clear: View? = null
    var progress = 0

    val handler = Handler(Looper.getMainLooper(), UpAppDialogHandlerCallback(this))

    fun builder(): UpAppDialog? {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_save, null)
        view.findViewById<TextView>(R.id.hint).text =
            context.getString(R.string.stv_up_app, versionBean?.ver ?: "", size ?: 0)
        go = view.findViewById(R.id.go)
        go?.setText(R.string.tv_up_app)
        clear = view.findViewById(R.id.close)
        if (update == true) clear?.visibility = View.GONE
        dialog = AlertDialog.Builder(context).setView(view).create()
        return this
    }

    fun setCancelable(cancelable: Boolean): UpAppDialog? {
        dialog?.setCancelable(cancelable)
        return this
    }

    fun setPositiveButton(listener: PositiveClickListener): UpAppDialog? {
        listener.owner = this
        go?.setOnClickListener(listener)
        return this
    }

    fun setClearButton(listener: ClearClickListener): UpAppDialog? {
        listener.owner = this
        clear?.setOnClickListener(listener)
        return this
    }

    fun show() {
        dialog?.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
