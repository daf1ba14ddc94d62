/*
 * Shows leave records grouped by date: each row shows its date and a nested MyRecyclerView that
 * lists that date's sonList through a LeaveSonAdapter. Taps in a nested list are passed up through
 * listener as the tapped LeaveSubModel. The context is captured from the parent in
 * onCreateViewHolder and used with a non-null assertion while binding.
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
import com.miritix.skdy.android.parent.mvp.model.LeaveModel
import com.miritix.skdy.android.parent.mvp.model.LeaveSubModel

/**
 * 请假
 */
class LeaveAdapter(private val list: MutableList<LeaveModel>) :
    DelegateAdapter.Adapter<BaseHolder>() {
    var listener: ((LeaveSubModel) -> Unit)? = null
    fun setOnListener(listener: (LeaveSubModel) -> Unit) {
        this.listener = listener
    }

    var context: Context? = null
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val item = list[position]
        holder.setText(R.id.date, item.date)
        // Each bind builds a new layout manager and child adapter, so a recycled row replaces the
        // nested list from its previous date.
        val baseRy = holder.getView(R.id.baseRy) as MyRecyclerView?
        val layoutmanager = LinearLayoutManager(context)
        baseRy?.layoutManager = layoutmanager
        val sub = item.sonList
        // The non-null assertion depends on onCreateViewHolder having set context first; if it has
        // not, this throws a NullPointerException.
        val adapter = LeaveSonAdapter(sub, context!!)
        adapter.setOnListener {
            // The child callback has LeaveSubModel as its receiver, so this is the tapped sub
            // entry, not LeaveAdapter.
            listener?.let { it1 -> it1(this) }
        }
        baseRy?.adapter = adapter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tv_recycle, parent, false)
        return BaseHolder(view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Date groups are stacked vertically, one row per LeaveModel.
        return LinearLayoutHelper()
    }
}
