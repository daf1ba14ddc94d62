/*
 * Binds a list of ParentClassroomOfflineModel items into a single-column vlayout section, one
 * item_parent_classroom_offline row each. onBindViewHolder fills the name, time range, applicant
 * count, description and image. It then picks a sign-up status label and colour by running
 * TimeUtils checks on cutTime, startTime and endTime against the current time. Tapping a row
 * navigates to the offline detail route and then posts the tapped model with BusUtils.postSticky.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.ParentClassroomOfflineModel

import java.util.Date

/**
 *<pre>
 *     desc   :亲子活动 线下
 *</pre>
 */
class ParentClassroomOfflineAdapter(
        private var data: List<ParentClassroomOfflineModel>,
        private var context: Context
) : DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_parent_classroom_offline, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val model = data[position]

        holder.setText(R.id.tv_name, model.name)


        // Null start or end times become empty strings before parseTime64, and the two results
        // fill stv_act_time as start, then end.
        holder.setText(R.id.tv_time, String.format(context.getString(R.string.stv_act_time),
                TimeUtils.parseTime64(model?.startTime ?: ""),TimeUtils.parseTime64(model?.endTime ?: "")))

        // A missing applyed or guardianNum count shows as 0, and both are passed to stv_tv_count
        // as strings.
        holder.setText(R.id.tv_count, String.format(context.getString(R.string.stv_tv_count),
                (model?.applyed ?: 0).toString(),(model?.guardianNum ?: 0).toString()))

        holder.setText(R.id.tv_content, model.description)

        holder.getView<android.widget.ImageView>(R.id.iv_image).loadImgUrlWithGlide(model.pic, ImgOption.userOption)


        // The state tag shows only when offlineClassApplys has at least one entry. It is set both
        // ways because holders are recycled.
        holder.getView<TextView?>(R.id.tv_state)?.visibility =
                if ((model.offlineClassApplys.size > 0)) View.VISIBLE else View.GONE
        // One of four labels is chosen in order: deadline, sign-up ended, ended or going. Each
        // Date() is taken at bind time, so the label stays the same until the row is bound again.
        holder.getView<TextView?>(R.id.tv_sign_up_end)?.run {
            // cutTime must parse to a non-null value here, since the result of parseTime8 is
            // asserted with !!. When parseTime81(now, cutoff) holds, the deadline text is filled
            // from parseTime8(now, cutoff).
            if (TimeUtils.parseTime81(Date(), TimeUtils.parseTime8(model?.cutTime ?: "")!!)) {
                text = String.format(this@ParentClassroomOfflineAdapter.context.resources.getString(R.string.stv_family_day_deadline),
                        TimeUtils.parseTime8(Date(), TimeUtils.parseTime8(model?.cutTime ?: "")!!))

                if (TimeUtils.parseTime82(Date(),
                                TimeUtils.parseTime8(model?.cutTime ?: "")!!)) {
                    setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color444444))
                } else setTextColor(ContextCompat.getColor(holder.itemView.context,
                        R.color.red))

            } else {
                // The sign-up-ended label needs parseTime81 to hold for both (cutoff, now) and
                // (now, start).
                if (TimeUtils.parseTime81(TimeUtils.parseTime8(model?.cutTime ?: ""), Date()) && TimeUtils.parseTime81(Date(), TimeUtils.parseTime8(model?.startTime ?: ""))
                ) {
                    text = this@ParentClassroomOfflineAdapter.context.getString(R.string.tv_family_day_sign_up_end_ed)
                    setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color444444))
                } else {
                    // If parseTime81(end, now) holds, the row reads as ended. Otherwise it falls
                    // through to the going label in color3f7fbb.
                    if (TimeUtils.parseTime81(TimeUtils.parseTime8(model?.endTime ?: ""), Date())
                    ) {
                        text = this@ParentClassroomOfflineAdapter.context.getString(R.string.tv_family_day_end)
                        setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color444444))
                    } else {
                        text = this@ParentClassroomOfflineAdapter.context.getString(R.string.tv_family_day_going)
                        setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color3f7fbb))
                    }
                }
            }
        }
        // The listener is replaced on every bind, so a recycled holder acts on its current model.
        holder.itemView.setOnClickListener {
            Utils.navigation("/app/ParentClassroomOfflineDetailActivity")
            BusUtils.postSticky(model)
        }

    }

}
