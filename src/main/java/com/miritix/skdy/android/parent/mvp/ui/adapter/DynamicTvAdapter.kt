/*
 * Shows a list of DynamicTvModel entries as rows built from item_dy_tv, each with a tag label and
 * a description. The tag's background is chosen from the entry's type string, and the tag also
 * shows that same string as its text.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.DynamicTvModel

class DynamicTvAdapter(private val list: List<DynamicTvModel>) :
    RecyclerView.Adapter<BaseHolder>() {
    /**
     * Set from the first parent passed to onCreateViewHolder and not replaced afterwards.
     */
    var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_dy_tv, parent, false)
        return BaseHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val dynamicTvModel = list[position]

        val tv = holder.getView(R.id.type) as TextView?
        tv?.apply {
            // Only the exact string "病" gets dy_tv_bg1; "假", any other value and null all get
            // dy_tv_bg2, so the explicit "假" branch gives the same result as else.
            when (dynamicTvModel.type) {
                "假" -> {
                    setBackgroundResource(R.drawable.dy_tv_bg2)
                }

                "病" -> {
                    setBackgroundResource(R.drawable.dy_tv_bg1)
                }

                else -> {
                    setBackgroundResource(R.drawable.dy_tv_bg2)
                }
            }
            text = dynamicTvModel.type
        }
        holder.setText(
            R.id.desc,
            dynamicTvModel.desc
        )
    }

}
