/*
 * Renders a vlayout section with one row per observation report, each row showing the report date
 * above a nested vertical list of that report's entries. Rows are inflated from item_tv_recycle.
 * On every bind, the row's inner list gets a new LinearLayoutManager and a new
 * TextShowSingleAdapter over the item's list, so recycled rows always reflect the item at their
 * current position.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.ObservationReportModel

class ReportAdapter(private val list: MutableList<ObservationReportModel>, private val context: Context) : DelegateAdapter.Adapter<BaseHolder>() {
    var listener: ((type: String, id: String)-> Unit)? = null
    /**
     * 设置点击事件
     */
    fun setOnListener(listener: (type: String, id: String)-> Unit) {
        this.listener = listener
    }
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }
    override fun getItemCount(): Int {
        return list.size
    }
    override fun onBindViewHolder(holder: BaseHolder, pos: Int) {
        val item = list[pos]
        holder.setText(R.id.date, item.date)
        // getView returns a nullable view here, so both assignments below use safe calls and are
        // skipped when the layout has no baseRy.
        val myRecyclerView = holder.getView<MyRecyclerView>(R.id.baseRy)
        myRecyclerView?.layoutManager = LinearLayoutManager(context)
        val adapter = TextShowSingleAdapter(item.list, context)
        myRecyclerView?.adapter = adapter
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_tv_recycle, parent,
                false))
    }
}
