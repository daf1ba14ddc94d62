/*
 * Shows a list of LeaveSubModel records as rows of item_leave inside a vlayout DelegateAdapter,
 * stacked as one linear section. onCreateViewHolder inflates each row and onBindViewHolder fills
 * it from the record at that position: gender icon, a status line, avatar through Glide, name,
 * leave type, temperature, start time and reason. A row click hands its record to the optional
 * listener. Item count and binding both read the constructor list directly.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.LeaveSubModel
import com.bumptech.glide.Glide

/**
 * The context supplies the Glide request and most string lookups; the status line reads its
 * strings through the TextView's own resources instead.
 */
class LeaveSonAdapter(private val list: List<LeaveSubModel>, private var context: Context) : DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * A null listener means row clicks do nothing.
     */
    var listener: (LeaveSubModel.() -> Unit)? = null
    fun setOnListener(listener: LeaveSubModel.() -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val it: LeaveSubModel = list[position]
        // Only sex == 1 picks the man icon; 0, 2 or any other value shows the woman icon.
        holder.setImageResource(R.id.iv_gender, if (it.sex == 1) R.mipmap.app_gender_man_h else {
            R.mipmap.app_gender_woman_h
        })
        // The status block runs only when the inflated layout contains this view.
        val isRead: TextView? = holder.getView<TextView>(R.id.isRead)
        if (isRead != null) {
            // Status values other than 0 to 3 match no branch, so the view keeps the text and
            // color it last had.
            when (it.status) {
                0 -> {
                    isRead.text = isRead.resources.getString(R.string.tv_read_false)
                    isRead.setTextColor(isRead.resources.getColor(R.color.errColor))
                }
                1 -> {
                    isRead.text = isRead.resources.getString(R.string.tv_read_true)
                    isRead.setTextColor(isRead.resources.getColor(R.color.txt_ash))
                }
                2 -> {
                    // Status 2 builds its text from stv_title1 with tv_read_sick and a suffix
                    // chosen by backStatus. For example, backStatus 1 gives the tv_m_err_o_type2
                    // suffix in appColor, and an unlisted backStatus shows tv_read_sick alone.
                    when(it.backStatus){
                        0 -> {
                            isRead.text = String.format(isRead.resources.getString(R.string.stv_title1),isRead.resources.getString(R.string.tv_read_sick),isRead.resources.getString(R.string.tv_m_err_o_type1))
                            isRead.setTextColor(isRead.resources.getColor(R.color.errColor))
                        }
                        1 -> {
                            isRead.text = String.format(isRead.resources.getString(R.string.stv_title1),isRead.resources.getString(R.string.tv_read_sick),isRead.resources.getString(R.string.tv_m_err_o_type2))
                            isRead.setTextColor(isRead.resources.getColor(R.color.appColor))
                        }
                        2 -> {
                            isRead.text = String.format(isRead.resources.getString(R.string.stv_title1),isRead.resources.getString(R.string.tv_read_sick),isRead.resources.getString(R.string.tv_m_err_o_type4))
                            isRead.setTextColor(isRead.resources.getColor(R.color.errColor))
                        }
                        3 -> {
                            isRead.text = String.format(isRead.resources.getString(R.string.stv_title1),isRead.resources.getString(R.string.tv_read_sick),isRead.resources.getString(R.string.tv_m_err_o_type3))
                            isRead.setTextColor(isRead.resources.getColor(R.color.txt_ash))
                        }
                        else -> {
                            isRead.text = isRead.resources.getString(R.string.tv_read_sick)
                            isRead.setTextColor(isRead.resources.getColor(R.color.errColor))
                        }
                    }
                }
                // Gives the same text and color as status 2 with backStatus 3.
                3 -> {
                    isRead.text = String.format(isRead.resources.getString(R.string.stv_title1),isRead.resources.getString(R.string.tv_read_sick),isRead.resources.getString(R.string.tv_m_err_o_type3))
                    isRead.setTextColor(isRead.resources.getColor(R.color.txt_ash))
                }
            }
        }
        holder.getView<ImageView>(R.id.iv_head).loadImgUrlWithManager(
            Glide.with(context),
            it.headPath, ImgOption.userOption
        )
        holder.setText(R.id.tv_name, it.name)
        // Only type 0 gets tv_leave_of_absence; every other type, including 4, gets tv_sick_leave.
        holder.setText(
            R.id.type_name,
            if (it.type == 0) context.resources.getString(R.string.tv_leave_of_absence) else context.resources.getString(
                R.string.tv_sick_leave
            )
        )
        // Only type 4 makes the temperature visible, but its text is set for every row, even when
        // leaveInfo is null.
        holder.setVisible(R.id.tv_temperature,it.type==4)
        holder.setText(
            R.id.tv_temperature,
            String.format(context.resources.getString(R.string.stv_temperature), it.leaveInfo?.temperature)
        )
        holder.setText(
            R.id.tv_start_time,
            String.format(context.resources.getString(R.string.stv_start_date), it.leaveStartTime)
        )
        holder.setText(R.id.tv_reason, String.format(context.resources.getString(R.string.stv_reason), it.leave))
        // The listener is read when the click happens, so one set after binding still applies. The
        // lambda captures this position's record.
        holder.itemView.setOnClickListener { _ ->
            listener?.invoke(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // Passing false for attachToRoot lets the RecyclerView add the row itself, while the
        // parent still supplies layout params.
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_leave, parent, false))
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // A new LinearLayoutHelper is returned on each call.
        return LinearLayoutHelper()
    }
}
