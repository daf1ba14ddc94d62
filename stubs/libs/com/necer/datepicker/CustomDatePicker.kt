// Stand-in for ncalendar's com.necer.datepicker.CustomDatePicker (library not served), written from
// the app's callers (ActionSheet.kt): the constructor with a callback and "yyyy-MM-dd HH:mm" bounds,
// setCancelable, setCanShowPreciseTime, setScrollLoop and show(initialTime).
package com.necer.datepicker

import android.app.AlertDialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.NumberPicker
import java.util.Calendar

/**
 * A dialog of number wheels (year, month, day, and hour and minute when precise time is on). OK
 * hands the picked time, kept between the begin and end times, to the callback.
 */
class CustomDatePicker(
    private val context: Context?,
    private val callback: Callback,
    beginTime: String,
    endTime: String
) {

    interface Callback {
        fun onTimeSelected(timestamp: Long)
    }

    private val begin = DateFormatUtils.str2Long(beginTime, true)
    private val end = DateFormatUtils.str2Long(endTime, true)
    private var mCancelable = true
    private var mPreciseTime = true
    private var mScrollLoop = true

    fun setCancelable(cancelable: Boolean) {
        mCancelable = cancelable
    }

    fun setCanShowPreciseTime(canShowPreciseTime: Boolean) {
        mPreciseTime = canShowPreciseTime
    }

    fun setScrollLoop(canLoop: Boolean) {
        mScrollLoop = canLoop
    }

    /** Opens the wheels at [time] ("yyyy-MM-dd HH:mm" or "yyyy-MM-dd"), moved into the bounds. */
    fun show(time: String) {
        val ctx = context ?: return
        if (begin > end) return
        var initial = DateFormatUtils.str2Long(time, true)
        if (initial == 0L) initial = DateFormatUtils.str2Long(time, false)
        val start = Calendar.getInstance().apply { timeInMillis = initial.coerceIn(begin, end) }
        val first = Calendar.getInstance().apply { timeInMillis = begin }
        val last = Calendar.getInstance().apply { timeInMillis = end }

        fun wheel(min: Int, max: Int, value: Int) = NumberPicker(ctx).apply {
            minValue = min
            maxValue = max
            this.value = value
            wrapSelectorWheel = mScrollLoop
        }

        val year = wheel(first.get(Calendar.YEAR), last.get(Calendar.YEAR), start.get(Calendar.YEAR))
        val month = wheel(1, 12, start.get(Calendar.MONTH) + 1)
        val day = wheel(1, start.getActualMaximum(Calendar.DAY_OF_MONTH), start.get(Calendar.DAY_OF_MONTH))
        val hour = wheel(0, 23, if (mPreciseTime) start.get(Calendar.HOUR_OF_DAY) else 0)
        val minute = wheel(0, 59, if (mPreciseTime) start.get(Calendar.MINUTE) else 0)
        // The day wheel follows the length of the chosen month.
        val fitDays = NumberPicker.OnValueChangeListener { _, _, _ ->
            val days = Calendar.getInstance().apply { set(year.value, month.value - 1, 1) }
                .getActualMaximum(Calendar.DAY_OF_MONTH)
            day.maxValue = days
            day.wrapSelectorWheel = mScrollLoop
        }
        year.setOnValueChangedListener(fitDays)
        month.setOnValueChangedListener(fitDays)

        val row = LinearLayout(ctx).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(year)
            addView(month)
            addView(day)
            if (mPreciseTime) {
                addView(hour)
                addView(minute)
            }
        }
        AlertDialog.Builder(ctx)
            .setView(row)
            .setCancelable(mCancelable)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                val picked = Calendar.getInstance().apply {
                    clear()
                    set(year.value, month.value - 1, day.value, hour.value, minute.value)
                }
                callback.onTimeSelected(picked.timeInMillis.coerceIn(begin, end))
            }
            .show()
    }
}
