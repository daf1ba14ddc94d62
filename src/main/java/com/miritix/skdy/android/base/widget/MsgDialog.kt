package com.miritix.skdy.android.base.widget

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.miritix.skdy.android.base.R

/**
 * Shows a message in full, with a close button.
 */
class MsgDialog : DialogFragment() {

    var text: String? = null

    fun setText(text: String?): MsgDialog {
        this.text = text
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let { text = it.getString(KEY_TEXT) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_TEXT, text)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(activity)
            .setMessage(text)
            .setPositiveButton(R.string.close, null)
            .create()

    private companion object {
        const val KEY_TEXT = "text"
    }
}
