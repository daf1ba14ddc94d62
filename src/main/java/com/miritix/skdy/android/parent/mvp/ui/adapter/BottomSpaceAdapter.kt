/*
 * Adds one blank item at the end of a vlayout list: a button layout is inflated and then hidden,
 * so its height stays as empty space below the other sections.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R

class BottomSpaceAdapter : DelegateAdapter.Adapter<BaseHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false)
        )
    }

    /**
     * Always one item.
     */
    override fun getItemCount() = 1

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // INVISIBLE keeps the view's size in the layout. GONE would collapse it and remove the
        // blank space.
        holder.itemView.visibility = View.INVISIBLE
    }
}
