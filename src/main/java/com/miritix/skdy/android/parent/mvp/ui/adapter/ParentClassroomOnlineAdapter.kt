/*
 * Renders ParentClassroomOnlineModel items as a vertical list of item_parent_classroom_online rows
 * showing topic, time, description and image. Unlike the offline adapters it needs no Context,
 * because every field is shown as given, with no string formatting or time parsing. A tap
 * navigates to the online detail route and then posts the item with BusUtils.postSticky.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.ParentClassroomOnlineModel

import android.view.LayoutInflater

/**
 *<pre>
 *     desc   :亲子活动 线上
 *</pre>
 */
class ParentClassroomOnlineAdapter(
        private var data: List<ParentClassroomOnlineModel>
) : DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_parent_classroom_online, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val item = data[position]

        holder.setText(R.id.tv_name, item.topic)
        // time is displayed as the raw value from the model, without any TimeUtils conversion.
        holder.setText(R.id.tv_time, item.time)
        holder.setText(R.id.tv_content, item.description)

        holder.getView<android.widget.ImageView>(R.id.iv_image).loadImgUrlWithGlide(item.pic, ImgOption.userOption)
        // A new listener is set on each bind, which keeps the click tied to the item now shown in
        // the recycled holder.
        holder.itemView.setOnClickListener {
            Utils.navigation("/app/ParentClassroomOnlineDetailActivity")
            BusUtils.postSticky(item)
        }

    }

}
