/*
 * Fills the single header row of a medication detail with the effective period, the frequency and
 * the meal timing, all read from the MedicineModel passed in at construction. SingleLayoutHelper
 * together with a count of 1 makes it exactly one full-width row.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import android.view.LayoutInflater
import android.view.ViewGroup
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.MedicineModel

class MedicationDetailHeadAdapter(private val model: MedicineModel) : DelegateAdapter.Adapter<BaseHolder>() {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_medication_detail_head, parent, false)
        return BaseHolder(inflate)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val itemView = holder.itemView
        val resources = itemView.resources
        // Period type 2 shows the long-term text. Any other type shows a start-to-end range, and a
        // null end repeats the start, so a record with only a start shows "start 至 start".
        val effectTimeValue:String= if (model.medicinePeriodType == 2) {
              resources.getString(R.string.tv_long_term)
        }else{
            "${model.medicineStartTime} 至 ${model.medicineEndTime ?: model.medicineStartTime}"
        }
        holder.setText(R.id.tv_effect_time_value ,effectTimeValue )
        // A null rate falls back to the fixed once-a-day text.
        holder.setText(R.id.tv_frequency_value ,"${model.medicineRate ?:"每日一次"}")

        // Meal timing 0 or 1 picks the before-meal or after-meal text, and any other value gives
        // an empty part. A space and the remark follow, so timing 1 with no remark yields the
        // after-meal text plus a trailing space.
        val builder1 = StringBuilder()
                .append(when (model.medicineOpportunity) {
                    0 -> resources.getString(R.string.tv_medication_time_pre_meal)
                    1 -> resources.getString(R.string.tv_medication_time_postprandial)
                    else -> ""
                })
                .append(" ")
                .append(if (!model.medicineOpportunityRemark.isNullOrEmpty()) model.medicineOpportunityRemark else "")
                .toString()
        holder.setText(R.id.tv_time_value , builder1)

        holder.getView<TextView>(R.id.tv_show)?.setOnClickListener {

        }

    }
}
