/*
 * Lists report cards, one per InterdisciplinaryReportModel, in a linear section. Binding fills the
 * topic and origin, and a time line whose label depends on status. It then shows a preview taken
 * from the last activity entry, the last learned entry, or the item's network image, depending on
 * which lists are empty. Tapping a card routes to the report detail screen with the shown time
 * text and superSubjectId. When type is 0 and data is empty, getItemCount reports one placeholder
 * row and onBindViewHolder shows only tv_no_data, so both methods must use the same empty test.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.ActivityModel
import com.miritix.skdy.android.parent.mvp.model.InterdisciplinaryReportModel
import com.miritix.skdy.android.parent.mvp.model.LearnedModel

class InterdisciplinaryReportAdapter(
    private var data: MutableList<InterdisciplinaryReportModel>,
    private var context: Context,
    var type: Int = 0
) : DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_interdisciplinary_report, parent, false)
        return BaseHolder(view)
    }

    override fun getItemCount(): Int {

        // With type 0 and no data, one placeholder row is reported; with any other type and no
        // data, the count is 0 and nothing is drawn.
        return if (type == 0 && data.size == 0) 1 else data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }


    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // This repeats the empty test from getItemCount; returning here keeps data[position] from
        // being read on an empty list, which would throw.
        if ((type == 0 && data.size == 0)) {
            holder.getView<View?>(R.id.tv_no_data)?.apply { visibility = View.VISIBLE  }
            return
        }
        // The placeholder view is hidden again because a recycled holder may have shown it on an
        // earlier bind.
        holder.getView<View?>(R.id.tv_no_data)?.apply { visibility = View.GONE  }
        val item = data[position]
        holder.setText(R.id.tv_name, item.topic)
        // Status 3 labels the time as an end time; every other status labels it as the last
        // update. A null mdfyTime is passed to parseTime61 as an empty string.
        if (item.status == 3) {
            holder.setText(
                R.id.tv_last_time,
                String.format(
                    context.getString(R.string.stv_end_time),
                    TimeUtils.parseTime61(item.mdfyTime ?: "")
                )
            )
        } else {
            holder.setText(
                R.id.tv_last_time,
                String.format(
                    context.getString(R.string.stv_last_update),
                    TimeUtils.parseTime61(item.mdfyTime ?: "")
                )
            )
        }
        holder.setText(R.id.tv_tip, item.origin)

        val input = holder.getView(R.id.iv_image) as ImageView?
        val title = holder.getView(R.id.tv_title) as TextView?
        val house = holder.getView(R.id.tv_item_name) as TextView?
        title?.visibility = View.VISIBLE
        house?.visibility = View.VISIBLE
        input?.visibility = View.VISIBLE
        // When both lists are empty, only the item's network image is shown, and the title and
        // entry name are hidden.
        if (item.activity.size == 0 && item.learned.size == 0) {
            title?.visibility = View.GONE
            house?.visibility = View.GONE

            input.loadImgUrlWithGlide(item.network, ImgOption.userOption)
        } else if (item.activity.size > 0 && item.learned.size > 0) {
            // Each list's last element is taken as its latest entry.
            var model = item.learned.get(item.learned.size - 1)
            var model2 = item.activity.get(item.activity.size - 1)
            val date = TimeUtils.parseTime8(model.time ?: "")
            // show whichever of the latest activity and the latest learned entry is more recent
            if (TimeUtils.parseTime81(date, TimeUtils.parseTime8(model2.time ?: ""))) {
                input?.visibility = View.VISIBLE
                input.loadImgUrlWithGlide(model2.pic, ImgOption.userOption)

                title?.text =
                    String.format(
                        context.getString(R.string.stv_activity_up),
                        TimeUtils.parseTime63(model2.time ?: "")
                    )
                house?.text = model2.getName(context)
            } else {
                title?.text =
                    String.format(
                        context.getString(R.string.stv_learned),
                        TimeUtils.parseTime63(model.time ?: "")
                    )
                house?.text = model.text
                // Learned entries carry no picture here, so the image view is hidden.
                input?.visibility = View.GONE
            }

        } else if (item.activity.size > 0 && item.learned.size == 0) {
            // Only activities exist, so the last activity is shown with its picture.
            var model2 = item.activity.get(item.activity.size - 1)
            input?.visibility = View.VISIBLE
            input.loadImgUrlWithGlide(model2.pic, ImgOption.userOption)

            title?.text =
                String.format(
                    context.getString(R.string.stv_activity_up),
                    TimeUtils.parseTime63(model2.time ?: "")
                )
            house?.text = model2.getName(context)

        } else {
            // Reached only when activity is empty and learned is not, because every other
            // combination is handled above.
            var model = item.learned.get(item.learned.size - 1)
            title?.text =
                String.format(
                    context.getString(R.string.stv_learned),
                    TimeUtils.parseTime63(model.time ?: "")
                )
            house?.text = model.text
            input?.visibility = View.GONE

        }
        holder.itemView.setOnClickListener {
            // The time is read from the TextView at click time, so the detail screen receives the
            // formatted label text, not the raw mdfyTime.
            val tv_last_time = holder.getView(R.id.tv_last_time) as TextView?
            Utils.start("/app/ObservationReportDetailActivity").withString("time",tv_last_time?.text.toString())
                .withString("superSubjectId",item.superSubjectId).navigation(context)
        }

    }
}
