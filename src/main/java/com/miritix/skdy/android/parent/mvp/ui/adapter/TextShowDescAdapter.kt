/*
 * Shows one fixed key and description pair from item_show_desc as a single-item vlayout section.
 * Both strings are set exactly as given at construction, with no blank or "null" handling.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R

class TextShowDescAdapter(private val key: String, private val value: String) :
    DelegateAdapter.Adapter<BaseHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_show_desc, parent, false)
        )
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        holder.setText(R.id.tv_key, key)
        holder.setText(R.id.tv_value, value)
    }

    /**
     * The count is fixed at one row.
     */
    override fun getItemCount(): Int {
        return 1
    }

}
