/*
 * Fills a one-row vlayout section with a single ExerciseModel: address, activity name, a start and
 * end date line, and a cover image. The constructor fixes the layout variant through type and the
 * image height through height and flag. The image is loaded through Glide bound to the given
 * fragment.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.android.library.YLCircleImageView
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.ExerciseModel
import com.miritix.skdy.android.parent.mvp.ui.fragment.schoolCalender.ExerciseFragment
import com.bumptech.glide.Glide
import com.dtb.utils.commons.utils.dip2px

/**
 * 描    述：我的活动
 */
class ExerciseImgAdapter(private val data: ExerciseModel, private val context: ExerciseFragment, private val height: Int, private val flag: Boolean = false, private val type: Int = 1) : DelegateAdapter.Adapter<BaseHolder>() {

    private var mParent: ViewGroup? = null

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        holder.setText(R.id.name, data.address)
        holder.setText(R.id.desc, data.activityName)
        // The stv_recipes_date string is used as a format string that takes the start time first
        // and the end time second.
        holder.setText(R.id.details, String.format(context.getString(R.string.stv_recipes_date), data.startTime, data.endTime))
        (holder.getView(R.id.imgYLC) as YLCircleImageView?)?.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (flag) ((height - dip2px(48f)) * 0.5).toInt() else height)
        // Glide.with on the fragment ties the image request to that fragment's lifecycle.
        holder.getView<YLCircleImageView?>(R.id.imgYLC)?.loadImgUrlWithManager(Glide.with(context), data.topic, ImgOption.userOption)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Together with getItemCount returning 1, this makes the section a single full-width row.
        return SingleLayoutHelper()
    }

    override fun getItemViewType(position: Int): Int {
        return 100
    }

    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        mParent = parent
        // Any type other than 1 selects the second image layout.
        val r = if (type != 1) {
            R.layout.item_exercise_img2
        } else {
            R.layout.item_exercise_img
        }
        val view = LayoutInflater.from(parent.context).inflate(r, parent, false)
        return BaseHolder(view)
    }


}
