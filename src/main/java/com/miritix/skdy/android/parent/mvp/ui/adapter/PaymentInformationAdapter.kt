/*
 * Binds PaymentInformationModel entries into a vertical vlayout section. Each row shows the
 * entry's title and hosts a nested RecyclerView.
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
import com.miritix.skdy.android.parent.mvp.model.PaymentInformationModel

class PaymentInformationAdapter(private var data: List<PaymentInformationModel>) :
    DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_payment_information, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        holder.setText(R.id.tv_title, data[position].title)
        // A fresh VirtualLayoutManager and DelegateAdapter are built from the row view's context
        // on every bind. The safe calls below only skip assigning them when the layout has no
        // payment_recycler.
        val recycle = holder.getView<RecyclerView>(R.id.payment_recycler)
        val virtualLayoutManager = VirtualLayoutManager(holder.itemView.context)
        val delegateAdapter = DelegateAdapter(virtualLayoutManager, false)
        // The layout manager is set before the adapter, and it is the same instance the
        // DelegateAdapter was built with.
        recycle?.layoutManager = virtualLayoutManager
        recycle?.adapter = delegateAdapter

    }

}
