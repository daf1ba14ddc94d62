/*
 * Kotlin extension functions that open pickers from a nullable TextView and pass the chosen value
 * back as a string. Both date variants build the same CustomDatePicker. A selected timestamp is
 * formatted with DateFormatUtils.long2Str, with or without the time part depending on canShowTime.
 * The picker opens at a start string that falls back to the current time when it is empty. Each
 * function returns its receiver, even when that receiver is null.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import android.widget.TextView

import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.ui.widget.CyclePicker
import com.necer.datepicker.CustomDatePicker
import com.necer.datepicker.DateFormatUtils

import java.util.Calendar

fun TextView?.setDatePicker(
    canShowTime: Boolean,
    scrollLoop: Boolean = true,
    cancelable: Boolean = false,
    callback: (String) -> Unit
) = apply {
    // now is used only for the two constructor strings below, where each TimeUtils result gets a
    // 00:00 time part appended.
    val now = Calendar.getInstance()
    val customDatePicker = CustomDatePicker(this?.context, object : CustomDatePicker.Callback {
        override fun onTimeSelected(timestamp: Long) {
            DateFormatUtils.long2Str(timestamp, canShowTime).run {
                // The formatted value is written into the field before the caller is told, so the
                // next time the picker opens it starts from the last choice.
                this@setDatePicker?.text = this
                callback(this)
            }
        }
    }, "${TimeUtils.parseTime3(now.time)} 00:00", "${TimeUtils.parseTime31(now)} 00:00").apply {
        setCancelable(cancelable)
        setCanShowPreciseTime(canShowTime)
        setScrollLoop(scrollLoop)
    }
    // With a null receiver, the picker is still built (with a null context) but is never shown.
    this?.let {
        it.text.toString().run {
            // An empty field opens the picker at the current time
            customDatePicker.show(this.ifEmpty {
                val now1 = Calendar.getInstance()
                val mTime: String = DateFormatUtils.long2Str(
                    now1.timeInMillis, canShowTime
                )
                mTime
            })
        }
    }
}

fun TextView?.setDatePicker1(
    canShowTime: Boolean,
    time: String,
    scrollLoop: Boolean = true,
    cancelable: Boolean = false,
    callback: (String) -> Unit
) = apply {
    val now = Calendar.getInstance()
    val customDatePicker = CustomDatePicker(this?.context, object : CustomDatePicker.Callback {
        override fun onTimeSelected(timestamp: Long) {
            // Unlike setDatePicker, this leaves the field's text untouched, and only the caller
            // receives the value.
            val value = DateFormatUtils.long2Str(timestamp, canShowTime)
            callback(value)
        }
    }, "${TimeUtils.parseTime3(now.time)} 00:00", "${TimeUtils.parseTime31(now)} 00:00").apply {
        setCancelable(cancelable)
        setCanShowPreciseTime(canShowTime)
        setScrollLoop(scrollLoop)
    }
    this?.let {
        // The picker opens at the caller's time string. An empty string falls back to the current
        // time, formatted the same way as a selection.
        customDatePicker.show(time.ifEmpty {
            val now1 = Calendar.getInstance()
            val mTime: String = DateFormatUtils.long2Str(
                now1.timeInMillis, canShowTime
            )
            mTime
        })
    }
}

fun TextView?.setCyclePicker(title: String, callback: (String) -> Unit) = apply {
    this?.let {
        CyclePicker(it.context, title, object : CyclePicker.Callback {
            override fun callback(value: String) {
                // A value containing the daily label is shown as it is. Any other value is shown
                // with the weekly label and two spaces in front. In both cases the callback
                // receives the raw value.
                if (value.contains(it.resources.getString(R.string.tv_cycle_picker_daily))) {
                    it.text = value
                } else {
                    it.text = it.resources.getString(R.string.tv_cycle_picker_weekly) + "  " + value
                }
                callback.invoke(value)
            }
        }).show()
    }
}
