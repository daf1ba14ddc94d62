/*
 * Lists a fixed set of strings in a vlayout block, one row per entry. Each row shows its string in
 * tv_drugs. A tap on the row's name view reports the tag "msg" and that string to the listener.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R

class TvMsgAdapter(private val list: List<String>) : DelegateAdapter.Adapter<BaseHolder>() {
    var context: Context? = null
    /**
     * The row count follows the list given to the constructor; an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return list.size
    }


    var listener: ((String, String) -> Unit)? = null
    fun setOnListener(listener: (String, String) -> Unit) {
        this@TvMsgAdapter.listener = listener
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        holder.setText(R.id.tv_drugs, list[position])

        val del = holder.getView<TextView>(R.id.name)
        if (del != null) {
            del.setOnClickListener {
                // The click reads list[position] with the position captured at bind, so the
                // reported text is the one from that bind.
                listener?.invoke("msg", list[position])

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        // Views come from item_tv_see and are laid out by a LinearLayoutHelper.
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_see, parent, false)
        return BaseHolder(layout)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }


}
