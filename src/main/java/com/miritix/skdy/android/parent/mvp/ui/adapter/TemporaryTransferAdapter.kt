/*
 * Lists temporary transfer entries by date, and each row holds a nested list driven by a
 * TemporaryTransferSonAdapter over that entry's sonList. A tap in a nested list comes back through
 * the listener as the outer row position together with the string from the child callback.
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
import com.miritix.skdy.android.parent.mvp.model.TempTransferModel

class TemporaryTransferAdapter(private val list: List<TempTransferModel>) : DelegateAdapter.Adapter<BaseHolder>() {

    var context: Context? = null
    var listener: ((Int, String) -> Unit)? = null

    fun setOnListener(listener: (Int, String) -> Unit) {
        this.listener = listener
    }

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // Bind always follows create, so context is set by the time onBindViewHolder uses it for
        // the layout manager and the child adapter.
        if (context == null) {
            context = parent.context
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_recycle, parent, false)
        return BaseHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val model = list[position]
        holder.setText(R.id.date, model.date)
        // Every bind builds a new layout manager and child adapter, so a recycled row shows only
        // the current entry's sonList.
        holder.getView<MyRecyclerView>(R.id.baseRy)?.apply {
            layoutManager = LinearLayoutManager(this@TemporaryTransferAdapter.context)
            adapter = TemporaryTransferSonAdapter(model.sonList, this@TemporaryTransferAdapter.context!!).apply {
                // The child's Int argument is dropped; the outer position identifies the date
                // group instead.
                setOnListener { i, s ->
                    this@TemporaryTransferAdapter.listener?.invoke(position, s)

                }
            }
        }

    }


}
