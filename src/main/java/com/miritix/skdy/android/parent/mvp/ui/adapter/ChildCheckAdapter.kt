/*
 * Shows a fixed row of four child cells in a vlayout grid. The cells are filled from the
 * constructor's list in order, and any cell without a matching child is hidden. Each filled cell
 * shows the avatar and name and uses a checked or unchecked background and text colour taken from
 * the child's isCheck flag. Taps report the cell position to the callback set through
 * setOnListener. Children after the fourth are never shown.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R

class ChildCheckAdapter(private var data: List<ChildModel>) : DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * The grid's column count and the item count both come from this value.
     */
    private var spanCount = 4

    var listener: ((position: Int) -> Unit)? = null

    fun setOnListener(listener: (position: Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_child_check, parent, false)
        )
    }

    /**
     * Always four cells, whatever the size of data.
     */
    override fun getItemCount(): Int {
        return spanCount
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return GridLayoutHelper(spanCount)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // With 2 children, positions 2 and 3 fail this check and are hidden. INVISIBLE keeps their
        // grid slots, so the cells that are shown do not stretch.
        if (data.size < (position + 1)) {
            holder.itemView.visibility = View.INVISIBLE
            return
        }
        // Holders are reused, so a cell hidden earlier must be made visible again.
        holder.itemView.visibility = View.VISIBLE
        var model = data[position]
        holder.getView<ImageView>(R.id.iv_head).loadImgUrlWithGlide(
            model.headPath, ImgOption.userOption
        )
        holder.setText(R.id.tv_name, model.name)
        // Checked cells get the _t background with white text, and unchecked cells get the _f
        // background with black text.
        if (model.isCheck) {
            holder.setBackgroundRes(R.id.ly, R.drawable.bg_child_check_shadow_t)
            holder.setTextColor(R.id.tv_name, holder.itemView.resources.getColor(android.R.color.white))
        } else {
            holder.setBackgroundRes(R.id.ly, R.drawable.bg_child_check_shadow_f)
            holder.setTextColor(R.id.tv_name, holder.itemView.resources.getColor(android.R.color.black))
        }
        holder.itemView.setOnClickListener {
            listener?.invoke(position)
        }
    }
}
