/*
 * Shows material-completeness entries as a four-column grid inside a vlayout DelegateAdapter, with
 * one cell per element of data. Each cell's icon and value color depend on whether the entry's
 * state is null, and the icon is hidden when the entry's value is empty.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.GardenMaterialModel

/**
 * 资料完整度
 **/
class GardenMaterialItemAdapter(private val data: List<GardenMaterialModel.MaterialModel>) :
    DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * One grid cell per entry, so an empty list renders no cells.
     */
    override fun getItemCount() = data.size

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Four cells per row, so for example six entries fill one row and half of the next.
        return GridLayoutHelper(4)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_garden_material_item, parent, false)
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // position indexes straight into data, which is in range because getItemCount reports
        // data.size.
        val item = data[position]
                       holder.itemView.apply {
               val resources = this.resources
               // A null state marks the entry as incomplete, giving the error icon and red value
               // text. Any non-null state gets the normal icon and color_434343.
               holder.setImageResource(
                   R.id.iv_icon,
                   if (item.state==null) {
                       R.mipmap.app_state_error
                   } else {
                       R.mipmap.app_state_normal
                   }
               )
               val img = holder.getView<ImageView>(R.id.iv_icon)
               holder.setText(R.id.tv_value, item.value)
               holder.setTextColor(
                   R.id.tv_value,
                   if (item.state==null){
                       resources.getColor(R.color.red)
                   } else {
                       resources.getColor(R.color.color_434343)
                   }
               )
            // Visibility is set in both branches so a recycled cell does not keep a hidden icon.
            // INVISIBLE keeps the icon's space in the cell.
            if (item.value.isNullOrEmpty()){
                img?.visibility = View.INVISIBLE
            }else{
                img?.visibility = View.VISIBLE
            }
        }
    }
}
