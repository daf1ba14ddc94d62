/*
 * A plain RecyclerView adapter that shows each calendar description as a row with a name and a
 * description text. It reports taps to the callback set through setOnListener by passing the row's
 * position. The context field is filled when the first view holder is created.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.CalendarDescModel

class CalendarAdapter(private val list: List<CalendarDescModel>) :
    RecyclerView.Adapter<BaseHolder>() {

    /**
     * Stays null until onCreateViewHolder first runs, then keeps the first parent's context.
     */
    var context: Context? = null

    var listener: ((position: Int) -> Unit)? = null

    fun setOnListener(listener: ((position: Int) -> Unit)) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val item = list[position]
        holder.setText(R.id.name, item.name)
        holder.setText(R.id.desc, item.desc)
        // The position captured at bind time is passed to the callback.
        holder.itemView.setOnClickListener { listener?.invoke(position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // Only the first parent's context is stored, and later calls leave it unchanged.
        if (context == null) {
            context = parent.context
        }
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_calendar, parent, false)
        )
    }
}
