/*
 * Shows a dialog anchored at the screen bottom with a scrollable picker over a list of strings,
 * and reports the chosen string to callbacks. The full constructor copies the data, picks a
 * starting value and builds the dialog through initView. show() opens it only if that constructor
 * got both a context and a callback. While the user scrolls, the picker's select listener updates
 * mValue. Confirm passes mValue to Callback and, if set, its position in data to CallbackIndex.
 * Both buttons dismiss the dialog, clear mPickerDialog and destroy the picker, so later show()
 * calls do nothing.
 */
package com.miritix.skdy.android.parent.mvp.ui.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.miritix.skdy.android.parent.R

class SheetPicker {
    private var mContext: Context? = null
    private var mPickerDialog: Dialog? = null
    /**
     * Stays false for the no-argument constructor or a null context or callback, which keeps
     * show() from opening a dialog.
     */
    private var mCanDialogShow = false
    private var mCallback: Callback? = null
    private var mCallbackIndex: CallbackIndex? = null
    /**
     * Holds the current selection. It starts from the constructor's value and is overwritten by
     * each picker selection, so confirm reports whatever was last scrolled to.
     */
    var mValue: String? = null
    private var data: MutableList<String> = ArrayList()

    constructor()

    constructor(
        context: Context?,
        title: String,
        value: String,
        data: Array<String>,
        callback: Callback?,
        callbackIndex: CallbackIndex? = null
    ) {
        if (context == null || callback == null) {
            mCanDialogShow = false
        } else {
            this.mContext = context
            this.mCallback = callback
            this.mCallbackIndex = callbackIndex
            // An empty value falls back to the first item, e.g. value "" with data ["a","b"]
            // starts at "a".
            this.mValue = if (value.isEmpty()) data[0] else value
            this.data.clear()
            this.data.addAll(data)
            initView(title)
            mCanDialogShow = true
        }
    }

    fun initView(title: String) {
        // The constructor calls this only after mContext is assigned, which the non-null assertion
        // relies on.
        mPickerDialog = Dialog(mContext!!, R.style.date_cycle)
        mPickerDialog?.let { dialog ->
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_sheet_picker)
            // 设置显示位置
            dialog.window?.let {
                val lp = it.attributes
                lp.gravity = Gravity.BOTTOM
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                it.attributes = lp
            }
            dialog.findViewById<TextView>(R.id.tv_title).text = title
            val confirmTV = dialog.findViewById<TextView>(R.id.tv_confirm)
            val cancelTV = dialog.findViewById<TextView>(R.id.tv_cancel)
            val pickerView = dialog.findViewById<PickerView>(R.id.pv_value)
            pickerView.setCanScroll(true)
            pickerView.setCanScrollLoop(false)
            pickerView.setDataList(data)
            // A value not found in data gives -1, so the picker starts on the first row.
            val index = data.indexOf(mValue)
            pickerView.setSelected(if (index >= 0) index else 0)
            pickerView.setOnSelectListener { _, selected ->
                mValue = selected
            }
            cancelTV.setOnClickListener {
                dialog.dismiss()
                // Clearing the reference makes any later show() a no-op for this instance.
                mPickerDialog = null
                pickerView.onDestroy()
            }
            confirmTV.setOnClickListener {
                if (mValue != null) {
                    mCallback?.callback(mValue!!)
                    // indexOf returns the first match, so duplicate entries report the lower
                    // position.
                    mCallbackIndex?.callbackIndex(data.indexOf(mValue!!), mValue!!)
                }
                dialog.dismiss()
                mPickerDialog = null
                pickerView.onDestroy()
            }

        }
    }

    fun show() {
        if (mCanDialogShow) {
            mPickerDialog?.show()
        }
    }

    fun interface Callback {
        fun callback(value: String)
    }

    interface CallbackIndex {
        fun callbackIndex(index: Int, value: String)
    }
}
