/*
 * Shows a vertical list of ParentClassroomOfflineModel records, each with its name, time range and
 * image. A tap opens the offline detail route with this adapter's type as an Int extra named
 * "type". It then posts the tapped record through BusUtils.postSticky.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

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

/**
 *<pre>
 *     desc   :亲子活动 线下活动记录
 *</pre>
 */
class ParentClassroomOfflineRecordAdapter(
        private var data: List<ParentClassroomOfflineModel>,
        private var context: Context,private var type:Int = 1
) : DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_parent_classroom_offline_record, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val item = data[position]

        holder.setText(R.id.tv_name, item.name)
        // Null times become empty strings before parseTime64, and the pair fills stv_act_time as
        // start, then end.
        holder.setText(R.id.tv_time, String.format(context.getString(R.string.stv_act_time),
                TimeUtils.parseTime64(item.startTime ?: ""),TimeUtils.parseTime64(item.endTime ?: "")))

        holder.getView<android.widget.ImageView>(R.id.iv_image).loadImgUrlWithGlide(item.pic, ImgOption.userOption)
        holder.itemView.setOnClickListener {
            // This path goes through Utils.start so that the type extra, which defaults to 1, can
            // be attached. Navigation uses the adapter's stored context rather than the view's.
            Utils.start("/app/ParentClassroomOfflineDetailActivity")
                .withInt("type",type)
                .navigation(context)
            BusUtils.postSticky(item)
        }

    }

}
