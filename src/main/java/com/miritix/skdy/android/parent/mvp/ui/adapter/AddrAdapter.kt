/*
 * Supplies one linear section of a vlayout DelegateAdapter list showing AddrModel key/value rows,
 * each passing its model to listener when tapped. An empty list is shown as a single placeholder
 * row: getItemCount returns 1 and getItemViewType returns 1, which selects the item_addr_err
 * layout and skips binding.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.AddrModel

class AddrAdapter(private var addrList: List<AddrModel>) :
    DelegateAdapter.Adapter<BaseHolder>() {

    var listener: ((addrModel: AddrModel) -> Unit)? = null

    fun setOnListener(listener: (AddrModel) -> Unit) {
        this.listener = listener
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends on the list size, not the position, so every row has the same type at
        // any one time.
        return if (addrList.size == 0) {
            1
        } else {
            2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when (viewType) {
            1 -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_addr_err, parent, false))
            else -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_addr, parent, false))
        }
    }

    override fun getItemCount(): Int = if (addrList.size == 0) 1 else addrList.size

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // Type 1 only occurs when the list is empty, so the index below always falls within
        // addrList.
        if (getItemViewType(position) != 1) {
            val data = addrList[position]
            holder.setText(R.id.tv_key, data.key)
            holder.setText(R.id.tv_value, data.value)

            // Nothing is reported while listener is null.
            holder.itemView.setOnClickListener {
                listener?.invoke(data)
            }
        }
    }
}
