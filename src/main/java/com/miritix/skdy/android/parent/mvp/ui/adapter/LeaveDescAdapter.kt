/*
 * Builds the rows of a leave request's detail view for a vlayout DelegateAdapter from one
 * LeaveSubModel. getItemViewType returns the position itself, so onCreateViewHolder picks each
 * row's layout from its index and onBindViewHolder fills it by the same index. When status is 2,
 * an extra first row holds backReason and pushes the other two rows down by one. type chooses
 * between the "1" and "2" layouts and decides whether the sick-leave fields are filled.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.LeaveSubModel
import com.bumptech.glide.Glide

class LeaveDescAdapter(private val data: LeaveSubModel, private var context: Context) :
        DelegateAdapter.Adapter<BaseHolder>() {

    var listener: ((Int, Int) -> Unit)? = null

    fun setOnListener(listener: ((Int, Int) -> Unit)) {
        this.listener = listener
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun getItemCount(): Int {
        // Status 2 adds the backReason row to the two rows every request has, giving 3 rows
        // instead of 2.
        return if (data.status == 2) 3 else 2
    }

    /**
     * Layouts are chosen from the whole model, so all rows switch together when status or type
     * changes. For example, status 2 with type 1 gives item_leave_err, item_leave_desc2 and
     * item_leave_desc_other2 for positions 0 to 2. Status 0 with type 0 gives item_leave_desc1 and
     * item_leave_desc_other1.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder = when {
        data.status == 2-> when (viewType) {
                0 -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_leave_err, parent, false))
                1 -> BaseHolder(LayoutInflater.from(parent.context).inflate(if (data.type != 0) R.layout.item_leave_desc2 else R.layout.item_leave_desc1, parent, false))
                else -> BaseHolder(LayoutInflater.from(parent.context).inflate(if (data.type != 0) R.layout.item_leave_desc_other2 else R.layout.item_leave_desc_other1, parent, false))
            }
        else -> when (viewType) {
            // Without the backReason row, view type 0 is the summary row and every other type is
            // the remarks row.
            0 -> {
                if (data.type != 0) {
                    BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_leave_desc2, parent, false))
                } else {
                    BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_leave_desc1, parent, false))
                }
            }
            else -> {
                if (data.type != 0) {
                    BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_leave_desc_other2, parent, false))
                } else {
                    BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_leave_desc_other1, parent, false))
                }
            }
        }
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when (data.status) {
            2 -> when (position) {
                0 -> {
                    // A null backReason is shown as an empty string.
                    holder.setText(R.id.desc, data.backReason ?: "")
                }
                1 -> {
                    holder.setText(R.id.tv_name, data.name)
                    holder.setText(R.id.tv_start_date, data.leaveStartTime)
                    holder.setText(R.id.tv_end_date, data.leaveEndTime)

                    // Type 0 shows only the tv_leave_of_absence label. Any other type shows the
                    // tv_sick_leave label and a temperature, which reads "--℃" when leaveInfo or
                    // its temperature is null.
                    if (data.type != 0) {
                        holder.setText(R.id.tv_class_name, context.resources.getString(R.string.tv_sick_leave))
                        holder.setText(R.id.tv_temperature, "${data.leaveInfo?.temperature ?: "--"}℃")
                    } else {
                        holder.setText(R.id.tv_class_name, context.resources.getString(R.string.tv_leave_of_absence))
                    }
                }
                2 -> {
                    holder.setText(R.id.tv_remarks, data.leave)
                    if (data.type != 0) {
                        // tv_symptom_other is written only for non-zero types. For type 0 it keeps
                        // whatever the layout holds.
                        holder.setText(R.id.tv_symptom_other, data.leaveInfo?.sickInfo_2)
                    }
                    holder.setText(R.id.tv_sick_file, data.sickRemark ?: "无")
                    // The first entry of sickFiles is loaded, or an empty string when the list is
                    // null or empty. Only a non-empty list gets a click that opens the
                    // ImgPreviewActivity route with that path.
                    holder.getView<ImageView>(R.id.v_take_picture_back)?.let { image ->
                        image.loadImgUrlWithManager(
                                Glide.with(context),
                                if (data.sickFiles.isNullOrEmpty()) "" else data.sickFiles!![0],
                                ImgOption.userOption)
                        if (!data.sickFiles.isNullOrEmpty()) {
                            image.setOnClickListener {
                                Utils.start("/app/ImgPreviewActivity").withString("path", data.sickFiles!![0])
                                        .navigation(context)
                            }
                        }
                    }
                }
            }
            else -> when (position) {
                // This branch fills the same two rows as positions 1 and 2 of the status-2 case,
                // because no backReason row comes first.
                0 -> {
                    holder.setText(R.id.tv_name, data.name)
                    holder.setText(R.id.tv_start_date, data.leaveStartTime)
                    holder.setText(R.id.tv_end_date, data.leaveEndTime)

                    if (data.type != 0) {
                        holder.setText(R.id.tv_class_name, context.resources.getString(R.string.tv_sick_leave))
                        holder.setText(R.id.tv_temperature, "${data.leaveInfo?.temperature ?: "--"}℃")
                    } else {
                        holder.setText(R.id.tv_class_name, context.resources.getString(R.string.tv_leave_of_absence))
                    }
                }
                else -> {
                    holder.setText(R.id.tv_remarks, data.leave)
                    if (data.type != 0) {
                        holder.setText(R.id.tv_symptom_other, data.leaveInfo?.sickInfo_2)
                    }
                    holder.setText(R.id.tv_sick_file, data.sickRemark ?: "无")
                    holder.getView<ImageView>(R.id.v_take_picture_back)?.let { image ->
                        image.loadImgUrlWithManager(
                                Glide.with(context),
                                if (data.sickFiles.isNullOrEmpty()) "" else data.sickFiles!![0],
                                ImgOption.userOption)
                        if (!data.sickFiles.isNullOrEmpty()) {
                            image.setOnClickListener {
                                Utils.start("/app/ImgPreviewActivity").withString("path", data.sickFiles!![0])
                                        .navigation(context)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returning the position makes each row its own view type, which lets onCreateViewHolder
     * choose layouts by index.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
