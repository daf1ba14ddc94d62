/*
 * Shows one report entry as a single-item vlayout section. The key comes from
 * ReportInfo.getName(context) and the value from name or topic. A click opens a detail screen
 * through Utils.start, and the route depends on whether the entry carries a reportId.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.ReportInfo

class TextShowSingleAdapter(val list: MutableList<ReportInfo>, val context: Context) :
    DelegateAdapter.Adapter<BaseHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_show_text_single, parent, false)
        )
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    /**
     * Because getItemCount is 1, only position 0 is bound, so this always shows the first element
     * of list.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val model = list[position]
        holder.setText(R.id.tv_key, model.getName(context))
        // topic is used only when name is null; an empty name still wins.
        holder.setText(R.id.tv_value, model.name ?: model.topic)

        holder.itemView.setOnClickListener {
            // With a null or empty reportId, observationId is sent under the same "reportId" key
            // to the Nuy route. Both routes pass date as "time".
            if (model.reportId.isNullOrEmpty()) {
                Utils.start("/app/ReportDetailNuyActivity")
                    .withString("time", model.date)
                    .withString("reportId", model.observationId)
                    .navigation(context)
            } else {
                Utils.start("/app/ReportDetailActivity")
                    .withString("time", model.date)
                    .withString("reportId", model.reportId)
                    .navigation(context)
            }
        }
    }

    override fun getItemCount(): Int {
        return 1
    }
}
