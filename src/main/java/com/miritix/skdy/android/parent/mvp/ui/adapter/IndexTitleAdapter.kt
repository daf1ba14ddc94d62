/*
 * Renders one title row as a single-item section of a DelegateAdapter list. The constructor's type
 * picks the layout in onCreateViewHolder, and onBindViewHolder fills in the name and the optional
 * color. For type 3 it also shows video_box and makes index_layout a click toggle that reports its
 * state through listenner. The context is captured from the first parent in onCreateViewHolder and
 * read while binding, so a holder must be created before it is bound.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R

/**
 * @param color：title颜色
 */
class IndexTitleAdapter constructor(
    private val name: String,
    private val color: Int?,
    private val type: Int = 1
) : DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * Receives the toggle state, 0 or 1, after each click on index_layout; only type 3 installs
     * that click handler.
     */
    var listenner: ((Int) -> Unit)? = null
    /**
     * Toggle state lives in the adapter rather than the holder, so rebinding the row does not
     * reset it; it starts at 0.
     */
    private var t: Int = 0
    fun setOnListenner(listenner: (Int) -> Unit) {
        this.listenner = listenner
    }

    var context: Context? = null
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // Only a non-null color id is applied, both resolved as the title's text color and
        // directly as the line's background resource; with null the layout's own colors stay.
        color?.let {
            holder.setTextColor(
                R.id.title_name, context?.resources?.getColor(it)
                    ?: R.color.appColor
            )
            holder.setBackgroundRes(R.id.title_line, color)
        }

        holder.setText(R.id.title_name, name)
        if (type == 3) {
            holder.getView<View>(R.id.video_box)?.let { box ->
                box as ImageView;box.visibility = View.VISIBLE
                // toggles t between 0 and 1 on each click
                holder.setOnClickListener(R.id.index_layout) {
                    // The first click turns 0 into 1 and reports 1; the next click reports 0, and
                    // so on.
                    t = if (t == 0) 1 else 0
                    listenner?.invoke(t)
                }
            }

        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }


        // Types 2 and 3 share one layout, and any value outside 1 to 5 (for example 7) falls back
        // to the same layout as type 1.
        val view = when (type) {
            1 -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.public_item_line_title, parent, false)
            }
            2, 3 -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.public_item_line_title_2, parent, false)
            }
            4 -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.public_item_line_title_3, parent, false)
            }
            5-> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.public_title, parent, false)
            }
            else -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.public_item_line_title, parent, false)
            }
        }
        return BaseHolder(view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // A single-item helper matches getItemCount, which is fixed at 1.
        return SingleLayoutHelper()

    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same constant view type, because there is only one kind of row.
        return 100
    }


}
