/*
 * Shows one radio row with two options, labelled with the left and right strings given at
 * construction, and reports the chosen side to the listener as 1 for left or 2 for right.
 * SingleLayoutHelper and an item count of one make it a single block inside a DelegateAdapter.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R

class SingleSelectorAdapter(private var left: String, private var right: String) : DelegateAdapter.Adapter<BaseHolder>() {

    var context: Context? = null
    var listener: ((Int) -> Unit)? = null

    fun setOnListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateLayoutHelper(): LayoutHelper = SingleLayoutHelper()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // The first parent's context is kept; later holders do not replace it.
        if (context == null) {
            context = parent.context
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_selector_single, parent, false)
        return BaseHolder(view)
    }

    override fun getItemCount(): Int = 1

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        holder.setText(R.id.left, left)
        holder.setText(R.id.right, right)
        holder.getView<RadioGroup>(R.id.radioGroup)?.apply {
            // Each bind attaches a new listener in place of the previous one; a checked id that
            // matches neither button reports nothing.
            setOnCheckedChangeListener { radioGroup, i ->
                when (i) {
                    R.id.left -> {
                        listener?.invoke(1)
                    }
                    R.id.right -> {
                        listener?.invoke(2)
                    }
                }
            }
        }
    }


}
