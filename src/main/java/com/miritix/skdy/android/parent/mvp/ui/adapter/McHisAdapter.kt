/*
 * Lists date strings in a vlayout linear section. Each row shows the weekday that
 * TimeUtils.getWeekOfDate derives from the string, plus the string itself. Tapping a row passes
 * that same string to the listener.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.parent.R

class McHisAdapter(private val list: List<String>, private val context: Context) :
    DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * While this is null, taps are ignored.
     */
    var listener: ((String) -> Unit)? = null

    fun setOnListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val data = list[position]
        // The weekday is computed from the raw string using the adapter's context.
        holder.setText(
            R.id.week, TimeUtils.getWeekOfDate(data, context)
        )
        holder.setText(R.id.date, data)
        // The click lambda captures the row's string, not its position.
        holder.itemView.setOnClickListener {
            listener?.invoke(data)
        }
    }

    /**
     * The parameter named teacher is the parent container the row is inflated into.
     */
    override fun onCreateViewHolder(teacher: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(teacher.context).inflate(R.layout.item_mc_his, teacher, false)
        )
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

}
