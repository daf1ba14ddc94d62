/*
 * Shows one key and value row as a single-item vlayout section. The value is shown truncated by
 * the layout. A tv_show button appears only when the first line is ellipsized, and tapping it
 * opens a dialog with the full value. setShowFlag returns the adapter for chaining and, when
 * called before binding, makes the iv_flag icon visible.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R

class TextShowAdapter(private val key: String, private var value: String) :
    DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * While false, iv_flag is INVISIBLE, so it keeps its space in the row.
     */
    private var isShowFlag = false

    fun setShowFlag(): TextShowAdapter {
        this.isShowFlag = true
        return this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_show_text, parent, false)
        )
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        holder.setText(R.id.tv_key, key)
        // Both an empty value and the literal text "null" are shown as blank.
        holder.setText(R.id.tv_value, if (value.isNullOrEmpty() || value == "null") "" else value)

        holder.getView<View?>(R.id.iv_flag)?.let {
            it as ImageView
            if (!isShowFlag) {
                it.visibility = View.INVISIBLE
            } else {
                it.visibility = View.VISIBLE
            }
        }

        val tvValue = holder.getView<View?>(R.id.tv_value)
        val show = holder.getView(R.id.tv_show) as TextView?

        tvValue?.let {
            it as TextView

            // The "show" button is only needed when the value text is ellipsized
            it.post {
                val layout = it.layout
                val lines = layout.getEllipsisCount(0)
                if (lines <= 0) {
                    show?.let {
                        it.visibility = View.GONE
                    }
                } else {
                    show?.let {
                        it.visibility = View.VISIBLE
                    }
                }
            }
        }

        show?.let {
            // The dialog shows value as stored, without the blank substitution used in the row.
            it.setOnClickListener {
                AlertDialog.Builder(it.context)
                    .setMessage(value)
                    .setPositiveButton(it.resources.getString(R.string.define), null)
                    .show()
            }
        }
    }

    /**
     * Always exactly one row, so position is never used in binding.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
