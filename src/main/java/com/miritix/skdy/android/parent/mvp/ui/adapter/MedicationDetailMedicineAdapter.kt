/*
 * Binds one row per MedicationMedicineModel in a vlayout linear section, showing its name, dosage
 * and usage. Usage codes 1 and 2 map to fixed resource strings, and other codes fall through to
 * the item's own special text.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.MedicationMedicineModel

class MedicationDetailMedicineAdapter(private val data: List<MedicationMedicineModel>) : DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_medication_detail_medicine, parent, false)
        return BaseHolder(inflate)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val itemModel = data[position]
        holder.setText(R.id.tv_medication_medicine_value, itemModel.name)
        holder.setText(R.id.tv_medication_medicine_dosage_value, itemModel.dosage)
        // Code 1 shows the take-orally text and code 2 the external-use text. Any other code, such
        // as 3, shows the item's special field instead, so that text is what appears in place of a
        // usage name.
        val usage = when (itemModel.usage) {
            1 -> holder.itemView.resources.getString(R.string.tv_medication_take_orally)
            2 -> holder.itemView.resources.getString(R.string.tv_medication_external_use)
            else -> itemModel.special
        }
        holder.setText(R.id.tv_medication_medicine_usage_value, usage)
    }
}
