/*
 * Renders each AgendaChildDetailModel.Detail as a row showing its time, above a nested list of the
 * detail's content. It is the second nesting level under AgendaChildDetailAdapter and binds the
 * same way. Each row gets a new VirtualLayoutManager and a DelegateAdapter wrapping a
 * TextCenterAdapter, so all three RecyclerView levels are rebuilt whenever an outer row binds.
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

class AgendaChildDetailItemAdapter(
    private var data: List<AgendaChildDetailModel.Detail>
) : DelegateAdapter.Adapter<BaseHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_agenda_child_detail_item, parent, false)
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
        holder.setText(R.id.tv_time, item.time)

        val recyclerView = holder.getView<RecyclerView>(R.id.recycler_view3)

        //设置布局
        val layoutManager = VirtualLayoutManager(holder.itemView.context)
        val delegateAdapter = DelegateAdapter(layoutManager, false)
        // Only this one sub-adapter is registered, so the inner list shows exactly the detail's
        // content entries. An empty content list leaves it blank.
        delegateAdapter.addAdapter(TextCenterAdapter(item.content))

        // Rebinding replaces the manager and adapter on recycler_view3, so stale content from a
        // recycled row is dropped. If the view is absent, only the time is set.
        recyclerView?.apply {
            this.layoutManager = layoutManager
            adapter = delegateAdapter
        }
    }
}
