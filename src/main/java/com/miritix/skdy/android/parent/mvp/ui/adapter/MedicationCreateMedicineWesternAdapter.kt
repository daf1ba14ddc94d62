/*
 * Shows the western medicines entered so far as numbered rows in a vlayout linear section, each
 * with name, dose and usage text and a delete icon. The adapter keeps the caller's own
 * MutableList, so a delete here removes the entry from that same list. Both getItemCount and
 * onBindViewHolder test the list size to choose between one placeholder row and real rows.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.MedicineModel

class MedicationCreateMedicineWesternAdapter(private var data: MutableList<MedicineModel.MedicineInfo>) :
        DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_medication_create_medicine_western, parent, false)
        return BaseHolder(inflate)
    }

    // An empty list still shows one row with the "add" hint
    override fun getItemCount(): Int {
        // With zero entries the count is still 1, so position 0 in onBindViewHolder must not index
        // into data; the size check there follows the same rule.
        if (data.size<1) return 1
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val res = holder.itemView.resources
        // The placeholder branch hides the delete icon and the details block, so the else branch
        // has to show both again when a recycled holder comes from this branch.
        if (data.size<1){
            holder.setText(R.id.tv_medication_medicine_type, res.getString(R.string.hint_medication_medicine_western_add))
            holder.getView<ImageView>(R.id.iv_del)?.visibility = View.GONE
            holder.getView<ConstraintLayout>(R.id.cl_medicine_western)?.visibility = View.GONE
        }else{
            holder.getView<ConstraintLayout>(R.id.cl_medicine_western)?.visibility = View.VISIBLE
            val medicineInfo = data[position]
            // Row numbers start at one, so position 0 shows the medicine label followed by 1.
            holder.setText(R.id.tv_medication_medicine_type,  res.getString(R.string.tv_medication_medicine)+ (position+1))
            holder.setText(R.id.tv_medicine_western_name, res.getString(R.string.tv_medication_medicine_name)+ ":${medicineInfo.name}")
            holder.setText(R.id.tv_medicine_western_dosage, res.getString(R.string.tv_medication_dosage)+ ":${medicineInfo.dose}")
            holder.setText(R.id.tv_medicine_western_usage,   res.getString(R.string.tv_medication_medicine_method)+":${medicineInfo.way}")

            //删除
            holder.getView<ImageView>(R.id.iv_del)?.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    // Removes the first equal entry. notifyDataSetChanged then rebinds every row,
                    // so the numbers after the deleted row shift down by one, and deleting the
                    // last entry brings back the placeholder row.
                    data.remove(medicineInfo)
                    notifyDataSetChanged()
                }
            }
        }



    }
}
