package com.miritix.skdy.android.parent.mvp.ui.widget

import android.app.AlertDialog
import android.content.Context

import com.miritix.skdy.android.parent.R

/**
 * 重复方式选择: every day, or some days of the week. The callback gets the daily label, or the
 * picked days joined by spaces ("周一 周三"); nothing when nothing is picked.
 */
class CyclePicker(private val context: Context, private val title: String, private val callback: Callback) {

    fun show() {
        val daily = context.getString(R.string.tv_cycle_picker_daily)
        val items = arrayOf(daily) + intArrayOf(
            R.string.tv_monday, R.string.tv_tuesday, R.string.tv_wednesday, R.string.tv_thursday,
            R.string.tv_friday, R.string.tv_saturday, R.string.tv_sunday
        ).map { context.getString(it) }
        val checked = BooleanArray(items.size)
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMultiChoiceItems(items, checked) { _, which, isChecked -> checked[which] = isChecked }
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.confirm) { _, _ ->
                val days = items.filterIndexed { i, _ -> i > 0 && checked[i] }
                when {
                    checked[0] || days.size == 7 -> callback.callback(daily)
                    days.isNotEmpty() -> callback.callback(days.joinToString(" "))
                }
            }
            .show()
    }

    interface Callback {
        fun callback(value: String)
    }
}
