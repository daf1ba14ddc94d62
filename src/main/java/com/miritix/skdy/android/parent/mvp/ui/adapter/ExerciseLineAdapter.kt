/*
 * Fills a one-row vlayout section with a single text line, made by putting desc into the
 * stv_exercise format string. The context field is filled when the holder is created, and binding
 * reads it from there.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R

class ExerciseLineAdapter(private val desc: String, private val type: Int = 1) : DelegateAdapter.Adapter<BaseHolder>() {

    var listenner: ((Int) -> Unit)? = null
    var context: Context? = null

    fun setOnListenner(listenner: (Int) -> Unit) {
        this.listenner = listenner
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // context!! depends on onCreateViewHolder, or an outside assignment, having set the field.
        // RecyclerView creates a holder before it binds one, so in the normal order the field is
        // already set.
        holder.setText(R.id.desc, String.format(context!!.resources.getString(R.string.stv_exercise), desc))
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun getItemViewType(position: Int): Int {
        return 100
    }

    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null)
            context = parent.context
        // Either value of type inflates item_exercise_line.
        val r = if (type != 1) {
            R.layout.item_exercise_line
        } else {
            R.layout.item_exercise_line
        }
        val view = LayoutInflater.from(parent.context).inflate(r, parent, false)
        return BaseHolder(view)
    }

}
