/*
 * Shows one item made of a title and a read-only grid of allergy checkboxes. The checked boxes are
 * the codes found in value. The grid is an EntrustAllergyAdapter inside a nested RecyclerView,
 * with three columns.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R

class EntrustTabooAdapter(private val key: String, private val value: MutableList<String>) : DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_common_taboo, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        holder.setText(R.id.tv_key, key)
        (holder.getView(R.id.recyclerview) as RecyclerView?)?.apply {
            // The three columns come from this GridLayoutManager. EntrustAllergyAdapter's own
            // layout helper is only used when it sits inside a DelegateAdapter, which is not the
            // case here.
            val layoutManager = GridLayoutManager(context, 3)
            // Passing false disables every checkbox, so value only sets which boxes are checked
            // and is never changed from this grid.
            val adapter = EntrustAllergyAdapter(value, false)
            setLayoutManager(layoutManager)
            setAdapter(adapter)
        }
    }
}
