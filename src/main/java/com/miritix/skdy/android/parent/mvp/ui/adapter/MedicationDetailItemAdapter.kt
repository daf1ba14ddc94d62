/*
 * Shows medication records as numbered rows in a vlayout linear section. The given list is read
 * back to front, so the last record in the list appears first. Each row sets its number label,
 * time, giver and supervisor.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.MedicationDetailModel

class MedicationDetailItemAdapter(private val data: List<MedicationDetailModel>) :
        DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_medication_detail_item, parent, false)
        return BaseHolder(inflate)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    // Records are shown newest first
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // Position 0 maps to the last element: with 3 records, positions 0, 1 and 2 bind data[2],
        // data[1] and data[0].
        val model = data[itemCount - position - 1]
        val itemView = holder.itemView
        val count = itemView.resources.getString(R.string.tv_time_count)
        // The label number counts down from the list size, so with 3 records the rows read 3, 2,
        // 1. Each number equals its record's index plus one.
        holder.setText(R.id.tv_time_key, String.format(count, (data.size - position)))
        holder.setText(R.id.tv_time_value ,model.time)
        holder.setText(R.id.tv_medicine_giver_value , model.medicineGiver)
        holder.setText(R.id.tv_supervisor_value , model.supervisor)
    }
}
