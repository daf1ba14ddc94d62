/*
 * Shows a vertical vlayout list of AgendaChildDetailModel entries, one inflated row per entry
 * showing its name and time. Each bound row also hosts a nested list: the row gets its own
 * VirtualLayoutManager and DelegateAdapter, which wrap an AgendaChildDetailItemAdapter over the
 * entry's content. That adapter nests one more level in the same way.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.AgendaChildDetailModel

class AgendaChildDetailAdapter(
    private var data: List<AgendaChildDetailModel>
) : DelegateAdapter.Adapter<BaseHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_agenda_child_detail, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val item = data[position]
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_time, item.time)

        val recyclerView = holder.getView<RecyclerView>(R.id.recycler_view2)

        //设置布局
        val layoutManager = VirtualLayoutManager(holder.itemView.context)
        // A fresh manager and DelegateAdapter are built on every bind, so a recycled row is never
        // left holding the previous entry's nested list.
        val delegateAdapter = DelegateAdapter(layoutManager, false)
        delegateAdapter.addAdapter(AgendaChildDetailItemAdapter(item.content))

        // If recycler_view2 is missing from the inflated layout, the nested list is skipped, while
        // the name and time are still shown.
        recyclerView?.apply {
            this.layoutManager = layoutManager
            adapter = delegateAdapter
        }
    }
}
