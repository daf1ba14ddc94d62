/*
 * Fills a single detail card for one leave request from a LeaveSubModel inside a vlayout
 * DelegateAdapter. onBindViewHolder writes the child's avatar, name, dates and a footer line. The
 * leave type switches the card between absence and sick leave by hiding or showing the temperature
 * and other-symptom views and by changing the remark content and its label.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.LeaveSubModel
import com.miritix.skdy.android.parent.utils.FamilyRelationUtil

class LeaveDetailAdapter(private var data: LeaveSubModel) :
        DelegateAdapter.Adapter<BaseHolder>() {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    /**
     * There is exactly one row, so onBindViewHolder ignores position.
     */
    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.item_leave_detail, parent, false))
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val resources = holder.itemView.resources
        val childTemperature = holder.getView<ConstraintLayout>(R.id.layout_leave_child_temperature)

        holder.getView<ImageView>(R.id.child_icon).loadImgUrlWithGlide(data.headPath, ImgOption.userOption)
        holder.setText(R.id.tv_name, data.name)

        // Type 0 is treated as absence; every other value is treated as sick leave.
        if (data.type == 0) {
            childTemperature?.visibility = View.GONE
            holder.setText(R.id.tv_leave_type, resources.getString(R.string.tv_leave_of_absence))
        } else {
            childTemperature?.visibility = View.VISIBLE
            holder.setText(R.id.tv_leave_type, resources.getString(R.string.tv_sick_leave))
        }

        // This is set even when the temperature row is hidden. A missing temperature gives an
        // empty string; otherwise the value is shown followed by ℃.
        holder.setText(R.id.tv_leave_child_temperature, data.leaveInfo?.temperature?.let { "${it}℃" } ?: "")

        holder.setText(R.id.tv_start_date, data.leaveStartTime)
        holder.setText(R.id.tv_end_date, data.leaveEndTime)

        // For sick leave the sickInfo entries are joined with "、", so ["a", "b"] gives "a、b". A
        // null list leaves the text empty.
        holder.getView<TextView>(R.id.tv_remark)?.text =
                if (data.type == 0) data.leave else {
                    val stringBuffer = StringBuffer()
                    data.leaveInfo?.sickInfo?.forEach {
                        if (stringBuffer.isEmpty()) stringBuffer.append(it)
                        else stringBuffer.append("、" + it)
                    }
                    stringBuffer
                }

        holder.getView<TextView>(R.id.tv_remark_key)?.let { view ->
            val keyOther = holder.getView<TextView>(R.id.tv_other_key)
            val otherText = holder.getView<TextView>(R.id.tv_other)
            // A null otherSick falls back to the "无" text.
            otherText?.text = "${data.leaveInfo?.otherSick ?: "无"}"
            view.text =
                    if (data.type == 0) {
                        keyOther?.visibility = View.GONE
                        otherText?.visibility = View.GONE
                        resources.getString(R.string.tv_leave_of_absence_reason)
                    } else {
                        keyOther?.visibility = View.VISIBLE
                        otherText?.visibility = View.VISIBLE
                        resources.getString(R.string.tv_leave_symptom_main)
                    }
        }

        // The stv_leave_desc format string gets two arguments: the relation text and guardian name
        // joined by "·", then crtTime.
        holder.setText(R.id.tv_desc, String.format(
            resources.getString(R.string.stv_leave_desc),
            FamilyRelationUtil.getFamilyRelationText(data.familyRelations) + "·" + data.guardianName,
            data.crtTime))
    }
}
