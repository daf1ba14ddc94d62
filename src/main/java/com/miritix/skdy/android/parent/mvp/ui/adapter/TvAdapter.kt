/*
 * Shows one fixed string as a single row in a vlayout block. The string comes from the constructor
 * and is written into R.id.name on each bind. Rows are laid out by a LinearLayoutHelper.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R

class TvAdapter(private val str: String) : DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * Taken from the parent of the first created holder and kept after that.
     */
    var context: Context? = null
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        holder.setText(R.id.name, str)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_tv5, parent, false)
        return BaseHolder(layout)
    }

    var listener: (Int.() -> Unit)? = null
    fun setOnListener(listener: Int.() -> Unit) {
        this@TvAdapter.listener = listener
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    /**
     * Always exactly one row, whatever the string holds.
     */
    override fun getItemCount(): Int = 1
}
