/*
 * Shows a report detail as four fixed rows in a vlayout DelegateAdapter stacked by a
 * LinearLayoutHelper: three captioned images, three description texts, the parent-expectation
 * block and a final button row. getItemViewType returns the position, so onCreateViewHolder
 * chooses each row's layout and onBindViewHolder fills that row from the one ReportDetail given at
 * construction. A tapped image is reported through the listener as that image's URL, so the caller
 * must set the listener to receive taps.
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

class ReportDescNuyAdapter(private val info: ReportDetail, private val context: Context) : DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * Receives the URL of a tapped image; while it is null, taps do nothing.
     */
    var listener: ((String) -> Unit)? = null

    fun setOnListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // The view type equals the row position, so types 0 to 2 get the three content layouts and
        // every other type, in practice 3, gets the button layout.
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_report_nuy_desc1, parent, false)
                BaseHolder(view)

            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_report_nuy_desc2, parent, false)
                BaseHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cxk_desc3, parent, false)
                BaseHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false)
                BaseHolder(view)
            }
        }
    }

    /**
     * The count stays at four whatever ReportDetail holds, so rows remain even when their fields
     * are null.
     */
    override fun getItemCount(): Int = 4
    override fun getItemViewType(position: Int): Int = position

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when (position) {
            0 -> {

                // Each image loads and reports its own section's URL; the click reads the URL
                // again at tap time and calls the listener only when the section and its URL are
                // both non-null.
                holder.getView<YLCircleImageView>(R.id.imgYLC1)?.apply {
                    loadImgUrlWithGlide(info.lifeNurtured?.url, ImgOption.userOption)
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            info.lifeNurtured?.url?.apply {
                                listener?.invoke(this)
                            }
                        }
                    })
                }
                holder.getView<YLCircleImageView>(R.id.imgYLC2)?.apply {
                    loadImgUrlWithGlide(info.sensoryIntegration?.url, ImgOption.userOption)
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            info.sensoryIntegration?.url?.apply {
                                listener?.invoke(this)
                            }
                        }
                    })
                }
                holder.getView<YLCircleImageView>(R.id.imgYLC3)?.apply {
                    loadImgUrlWithGlide(info.synergy?.url, ImgOption.userOption)
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            info.synergy?.url?.apply {
                                listener?.invoke(this)
                            }
                        }
                    })
                }
                holder.setText(R.id.name1, info.lifeNurtured?.description)
                holder.setText(R.id.name2, info.sensoryIntegration?.description)
                holder.setText(R.id.name3, info.synergy?.description)

            }
            1 -> {
                holder.setText(R.id.desc1, info.bodyMovements)
                holder.setText(R.id.desc2, info.thinkingCommunication)
                holder.setText(R.id.desc3, info.psychosocial)
            }
            2 -> {
                holder.setText(R.id.name, context.getString(R.string.tv_parent_ex))
                // A null or empty expectation is replaced by the placeholder string, so this row
                // never shows blank.
                if (info.parentExpected.isNullOrEmpty()) {
                    holder.setText(R.id.desc, context.getString(R.string.tv_parent_null))
                } else {
                    holder.setText(R.id.desc, info.parentExpected)
                }

            }
            else -> {
                // INVISIBLE rather than GONE hides the button but keeps its space at the foot of
                // the list.
                holder.getView<RelativeLayout>(R.id.rl_button)?.apply {
                    visibility = View.INVISIBLE
                }
            }
        }
    }


}
