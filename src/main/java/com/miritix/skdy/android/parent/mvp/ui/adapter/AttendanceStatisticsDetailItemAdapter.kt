/*
 * Lists attendance entries as vlayout rows stacked by a LinearLayoutHelper, one row per entry in
 * the constructor's list. Each row shows the entry's date and name beside a state dot, and the
 * dot's drawable is chosen from the entry's type. The four listed types each get their own circle
 * drawable, and every other type shares one fallback circle. Rows have no click handling, and no
 * method in this class replaces the list.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.AttendanceStatisticsItemModel

class AttendanceStatisticsDetailItemAdapter(private var data: List<AttendanceStatisticsItemModel>) :
    DelegateAdapter.Adapter<BaseHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_attendance_statistics_detail_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val item = data[position]
        holder.setImageResource(
            R.id.iv_state, when (item.type) {
                // NORMAL maps to circle_attendance_normal.
                AttendanceStatisticsItemModel.Type.NORMAL -> {
                    R.drawable.circle_attendance_normal
                }
                AttendanceStatisticsItemModel.Type.TRANSFER -> {
                    R.drawable.circle_attendance_transfer
                }
                AttendanceStatisticsItemModel.Type.LEAVE -> {
                    R.drawable.circle_attendance_leave
                }
                AttendanceStatisticsItemModel.Type.HOME_OBSERVATION -> {
                    R.drawable.circle_attendance_home_observation
                }
                else -> {
                    // Any type not matched above, including types added later, falls through to
                    // the shared other-circle drawable.
                    R.drawable.circle_attendance_other
                }
            }
        )
        // The date is shown exactly as stored, with no formatting applied here.
        holder.setText(R.id.tv_date, item.date)
        holder.setText(R.id.tv_name, item.name)
    }
}
