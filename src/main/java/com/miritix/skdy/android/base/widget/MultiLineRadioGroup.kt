package com.miritix.skdy.android.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

/**
 * A RadioGroup whose buttons may sit in nested rows: one checked button across all rows, reported
 * through the usual OnCheckedChangeListener.
 */
class MultiLineRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RadioGroup(context, attrs) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            (getChildAt(i) as? ViewGroup)?.let { bindRow(it) }
        }
    }

    private fun bindRow(row: ViewGroup) {
        for (i in 0 until row.childCount) {
            when (val child: View = row.getChildAt(i)) {
                is RadioButton -> child.setOnClickListener { check(it.id) }
                is ViewGroup -> bindRow(child)
            }
        }
    }
}
