/*
 * Supplies one linear vlayout section listing AgendaChildModel.AgendaModel entries, each showing a
 * weekday, a date and four round markers. A tap hands "/app/AgendaChildDetailActivity" to
 * Utils.navigation and then posts the tapped model with BusUtils.postSticky, so the model travels
 * through the bus rather than as a navigation argument.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.AgendaChildModel

class AgendaChildAdapter(private var data: List<AgendaChildModel.AgendaModel>) : DelegateAdapter.Adapter<BaseHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder
            = BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_agenda_child, parent, false))

    override fun getItemCount(): Int = data.size

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val model = data[position]
        holder.setText(R.id.tv_week, model.weekDay)
        holder.setText(R.id.tv_date, model.date)

        // Each marker gets its own coloured circle when its field equals 1 and the shared
        // bg_circle_ff_ddd_ddd background otherwise, e.g. tv2 = 0 gives the second marker the
        // shared background.
        holder.setBackgroundRes(R.id.tv_tv1, if (model.tv1 == 1) R.drawable.bg_circle_ff_80c269 else R.drawable.bg_circle_ff_ddd_ddd)
        holder.setBackgroundRes(R.id.tv_tv2, if (model.tv2 == 1) R.drawable.bg_circle_ff_f6b000 else R.drawable.bg_circle_ff_ddd_ddd)
        holder.setBackgroundRes(R.id.tv_tv3, if (model.tv3 == 1) R.drawable.bg_circle_ff_448aca else R.drawable.bg_circle_ff_ddd_ddd)
        holder.setBackgroundRes(R.id.tv_tv4, if (model.tv4 == 1) R.drawable.bg_circle_ff_ea68a2 else R.drawable.bg_circle_ff_ddd_ddd)

        holder.itemView.setOnClickListener {
            Utils.navigation(it.context, "/app/AgendaChildDetailActivity")
            // The model is looked up again in data at click time using the position captured at
            // bind time, after navigation has been requested.
            BusUtils.postSticky(data[position])
        }
    }
}
