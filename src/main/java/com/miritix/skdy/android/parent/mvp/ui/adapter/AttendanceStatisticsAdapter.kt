/*
 * Shows one row per attendance statistics record in a vlayout DelegateAdapter section, with rows
 * stacked vertically by a LinearLayoutHelper. Each row shows the child's avatar loaded through
 * Glide, the name, a rate line and five labelled counts, each built by joining a string resource
 * with a field of the record. Tapping a row passes that record's child id to the callback
 * registered through setOnListener. No method in this class replaces the list given to the
 * constructor.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.AttendanceStatisticsModel

class AttendanceStatisticsAdapter(private var data: List<AttendanceStatisticsModel.StatisticsModel>) :
    DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * The click handler reads this field when the tap happens, not when the row is bound, so a
     * callback set after binding still receives taps on rows already shown.
     */
    var listener: ((childId: String) -> Unit)? = null

    fun setOnListener(listener: (childId: String) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_attendance_statistics, parent, false)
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
        // Running inside the item view's resources lets each getString call below resolve the
        // labels without naming a context.
        holder.itemView.resources.run {
            //图片
            holder.getView<ImageView>(R.id.iv_icon).loadImgUrlWithGlide(
                item.headPath,
                ImgOption.userOption
            )

            //名字
            holder.setText(R.id.tv_name, item.name)
            // The rate is joined with no formatting, so a rate of 95 shows as the label, then
            // ":95%".
            holder.setText(
                R.id.tv_normal_rate,
                getString(R.string.tv_attendance_normal_rate) + ":" + item.rate + "%"
            )
            holder.setText(R.id.tv_normal, getString(R.string.tv_attendance_normal) + " " + item.zc)
            holder.setText(
                R.id.tv_transfer,
                getString(R.string.tv_attendance_bj) + " " + item.bj
            )
            holder.setText(R.id.tv_leave, getString(R.string.tv_attendance_sj) + " " + item.sj)
            holder.setText(R.id.tv_late, getString(R.string.tv_attendance_other) + " " + item.qt)
            holder.setText(
                R.id.tv_home_observation,
                getString(R.string.tv_attendance_home_observation) + " " + item.jjgc
            )
        }
        // A null child id is passed as an empty string, so the callback always gets a non-null
        // value.
        holder.itemView.setOnClickListener {
            listener?.invoke(item.childId ?: "")
        }
    }
}
