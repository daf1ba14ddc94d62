/*
 * Shows a single homework card built from the one HomeworkModel passed in at construction. vlayout
 * places it with a single-item helper, and the count is fixed at 1. Binding fills the topic and
 * homework text, loads the picture through the Glide helper, and formats the endTime into two
 * deadline lines taken from string resources.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.HomeworkModel

class HomeWorkIndexAdapter(private val data: HomeworkModel) : DelegateAdapter.Adapter<BaseHolder>() {

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        holder.itemView.run {
            // Resources come from the bound item view, so no context needs to be stored in the
            // adapter.
            val res = this.resources
            holder.setText(R.id.name, data.topic)
            val string = res.getString(R.string.stv_deadline_time)
            // The resource is a format string, and String.format puts endTime into its first
            // specifier. If the resource has no specifier, the extra argument is ignored and the
            // text shows without the time.
            holder.setText(R.id.tipsDeadLine, String.format(string, data.endTime))
            holder.setText(R.id.desc, data.homework)
            holder.getView<ImageView>(R.id.imgYLC)
                .loadImgUrlWithGlide(data.pic, ImgOption.userOption)
            holder.setText(R.id.tipsName, res.getString(R.string.tv_sub_home_work))
            val strings = res.getString(R.string.stv_deadline)
            // A second format resource receives the same endTime, so both deadline lines always
            // show one value.
            holder.setText(R.id.tipsHint, String.format(strings, data.endTime))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): BaseHolder {

        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return  BaseHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_home_work_index, parent, false))
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // A single-item layout that matches the fixed count of 1.
        return SingleLayoutHelper()
    }

    override fun getItemCount(): Int {
        return 1
    }

    var listener: ((Int ) -> Unit)? = null

    fun setOnListener(onBind: (Int) -> Unit){
        this.listener = onBind
    }
}
