/*
 * Lays out itemCount rows, each holding a nested RecyclerView, in a vlayout linear section. Each
 * row's inner RecyclerView and position are passed to a binder supplied by the caller, so the
 * caller configures the inner lists.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R

/**
 * description: 线性单列表列表
 */
class LinearMyRecyclerViewAdapter(private var itemCount: Int) :
    DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Stays null until setItemBinder is called, and rows bound before then are left untouched.
     */
    private var itemBinder: ((position: Int, view: RecyclerView) -> Unit)? = null

    fun setItemBinder(itemBinder: (position: Int, view: RecyclerView) -> Unit) {
        this.itemBinder = itemBinder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_linear_my_recycler_view, parent, false)
        )
    }

    /**
     * The count is fixed at construction, and no method here changes it.
     */
    override fun getItemCount(): Int = itemCount

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // The inner list is looked up by R.id.recycler_view in item_linear_my_recycler_view.
        itemBinder?.invoke(position, holder.getView(R.id.recycler_view))
    }
}
