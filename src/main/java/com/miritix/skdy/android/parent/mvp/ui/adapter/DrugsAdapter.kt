/*
 * Plain RecyclerView adapter that lists medicines, one row per entry showing name, dose and way of
 * use, with a divider between rows.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.MedicineModel

class DrugsAdapter(private val list: List<MedicineModel.MedicineInfo>) : RecyclerView.Adapter<BaseHolder>() {

    /**
     * Set from the first parent seen in onCreateViewHolder and never replaced afterwards. It stays
     * null until a holder has been created.
     */
    var context: Context?=null
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {

        val medicineInfo = list[position]

        // The divider is hidden only on the first row, so lines appear between rows and not above
        // the list.
        holder.setVisible(R.id.line,position!=0)
        holder.setText(R.id.tv_drugs, medicineInfo.name)
        holder.setText(R.id.tv_metering, medicineInfo.dose)
        holder.setText(R.id.tv_usage,medicineInfo.way)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {

        if (context==null)
            context = parent.context

        return BaseHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_drugs, parent, false)
        )
    }
}
