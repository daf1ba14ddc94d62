/*
 * Fills a vlayout section with a fixed number n of icon-and-label slots taken from an array of
 * FunBoxBean, placed by whatever LayoutHelper the caller passes in. The item count comes from n
 * rather than from the array, so slots past the array's end are still bound but hidden, and beans
 * beyond position n - 1 are never shown. A tap on a slot's button hands that slot's bean to the
 * listener set through setOnListener.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.skdy.android.base.model.FunBoxBean
import com.miritix.skdy.android.parent.R

class FunBoxAdapter(
    private val list: Array<FunBoxBean>,
    private val mLayoutHelper: LayoutHelper,
    private val n: Int = 4
) :
    DelegateAdapter.Adapter<FunBoxAdapter.MyHolder>() {
    /**
     * Taken from the first parent seen in onCreateViewHolder and kept for later inflation and for
     * resolving label strings in onBindViewHolder.
     */
    var context: Context? = null
    var listener: ((FunBoxBean) -> Unit)? = null

    fun setOnListener(listener: ((FunBoxBean) -> Unit)?) {
        this.listener = listener
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        if (this.context == null) {
            this.context = parent.context
        }
        val view = LayoutInflater.from(this.context)
            .inflate(R.layout.media_item_index_son, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Example: with three beans and n = 4, positions 0 to 2 bind here and position 3 falls to
        // the else branch.
        if (position < list.size) {
            // Set back explicitly because a recycled holder may have been made invisible by the
            // else branch on an earlier bind.
            holder.itemView.visibility = View.VISIBLE
            val bean = list[position]
            if (bean.to == "/app/GardenMaterialActivity") {
            }
            // bean.name and bean.icon are resource ids, resolved through getString and
            // setImageResource rather than shown as values.
            holder.tv.text = context?.resources?.getString(bean.name)
            holder.btnFunction.setImageResource(bean.icon)
            // The listener field is read when the tap happens, so a listener set after binding
            // still receives it.
            holder.btnFunction.setOnClickListener {
                listener?.invoke(bean)
            }
        } else {
            // Slots beyond the list keep their space in the grid but stay hidden
            holder.itemView.visibility = View.INVISIBLE
        }
    }

    override fun getItemCount(): Int {
        return n
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv: TextView = itemView.findViewById(R.id.tv)
        var btnFunction: ImageButton = itemView.findViewById(R.id.btn_function)

    }
}
