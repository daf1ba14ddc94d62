/*
 * Builds a fixed three-row report detail section from one ReportDetail. The first row is a summary
 * with the observation name, photo count, first photo and four description texts, the second holds
 * the parent expectation, and the third is a trailing button row. getItemViewType returns the
 * position itself, so onCreateViewHolder inflates a distinct layout for each of positions 0, 1 and
 * 2, and onBindViewHolder fills each row by the same index. The only outgoing event is the
 * no-argument listener, fired when the first photo is tapped.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.android.library.YLCircleImageView
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.ReportDetail

class ReportDescAdapter(private val info: ReportDetail, private val context: Context) : DelegateAdapter.Adapter<BaseHolder>() {
    var listener: (()-> Unit)? = null
    /**
     * 设置点击事件
     */
    fun setOnListener(listener: ()-> Unit) {
        this.listener = listener
    }
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }
    override fun getItemCount(): Int {
        // The row count is fixed at three regardless of the data, and it must match the three
        // branches in both onCreateViewHolder and onBindViewHolder.
        return 3
    }

    override fun getItemViewType(position: Int): Int {
        // Using the position as the view type keeps each row's holder from being reused for a
        // different row's layout.
        return position
    }
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val activityObserveReport = info.activityObserveReport
        when (position) {
            0 -> {
                holder.setText(R.id.name, activityObserveReport?.name)
                holder.setText(R.id.tips, activityObserveReport?.getName(context))
                // A null photo list counts as zero, so the label shows "0", and a list of three
                // paths shows "3".
                holder.setText(R.id.imgSize, (info.photoPath?.size ?: 0).toString())
                holder.getView<YLCircleImageView>(R.id.imgYLC)?.let {
                    // Elvis binds tighter than the comparison, so this reads (size ?: 0) > 0, and
                    // a null list takes the else branch.
                    if (info.photoPath?.size?:0 > 0) {
                        it.loadImgUrlWithGlide(
                                info.photoPath?.get(0),
                                option = ImgOption.userOption)
                        // The tap listener is attached only when there is a photo to show.
                        it.setOnClickListener {
                            listener?.invoke()
                        }
                    } else {
                        it.loadImgUrlWithGlide(
                                "",
                                option = ImgOption.userOption)
                    }
                }

                holder.setText(R.id.desc1, info.yegc)
                holder.setText(R.id.desc2, info.yefx)
                holder.setText(R.id.desc3, info.fztx)
                holder.setText(R.id.desc4, info.fzsy)
            }
            1 -> {
                // 家长预期
                holder.setText(R.id.name, context.getString(R.string.tv_parent_ex))
                // Null and empty expectations both fall back to the placeholder string.
                if (info.parentExpected.isNullOrEmpty()) {
                    holder.setText(R.id.desc, context.getString(R.string.tv_parent_null))
                } else {
                    holder.setText(R.id.desc, info.parentExpected)
                }
            }
            else -> {
                // INVISIBLE hides the button container but still keeps its space in the row.
                holder.getView<RelativeLayout>(R.id.rl_button)?.visibility = View.INVISIBLE
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when (viewType) {
            0 -> {
                BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_report_desc1, parent,
                        false))
            }
            1 -> {
                BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_cxk_desc3, parent,
                        false))
            }
            else -> {
                BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent,
                        false))
            }
        }
    }
}
