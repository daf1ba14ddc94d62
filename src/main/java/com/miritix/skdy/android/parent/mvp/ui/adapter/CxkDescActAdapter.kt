/*
 * Binds a list of ActivityModel entries to item_cxk_desc2 rows in a single-column vlayout section,
 * with one view type for every item. Each row gets a formatted tips line, a picture loaded with
 * loadImgUrlWithGlide and ImgOption.userOption, and the description text. The constructor's
 * Context is used for the string lookups and for getName.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.ActivityModel

class CxkDescActAdapter(
    private val list: MutableList<ActivityModel>,
    private val context: Context
) : DelegateAdapter.Adapter<BaseHolder>() {
    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val v1 =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_cxk_desc2, parent, false)
        return BaseHolder(v1)
    }

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val model = list[position]
        // stv_activity_name is filled, in order, with the parsed time, model.getName(context) and
        // model.name; a null time is passed to parseTime63 as an empty string.
        val act = String.format(
            context.getString(R.string.stv_activity_name),
            TimeUtils.parseTime63(model.time ?: ""), model.getName(context), model.name
        )
        holder.setText(R.id.tips, act)
        (holder.getView(R.id.img) as ImageView?).loadImgUrlWithGlide(
            model.pic,
            ImgOption.userOption
        )
        // The description is set on every bind, so a recycled row never keeps the previous item's
        // text.
        holder.setText(R.id.desc, model.description)

    }
}
