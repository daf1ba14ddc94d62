/*
 * Lists HomeworkModel entries in a linear vlayout section, and the constructor's type picks the
 * layout and the binding style. A type of 1 uses item_home_work_now1 rows with deadline titles and
 * an optional picture or video thumbnail. Any other type uses item_home_work_his rows that have
 * only a title and a description. An empty list still produces one row, in which ly_title is
 * hidden and ly_title2 is shown. Taps report the position, the item's own type and the item to the
 * listener.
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
import com.miritix.skdy.android.base.img.loadImgUrlWithWifiManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.HomeworkModel
import com.bumptech.glide.Glide

/**
 * Within this class, type is only read: it selects the layout when rows are created and the
 * binding branch when they are bound.
 */
class ParentChildHomeworkAdapter(
    private var type: Int,
    private var list: List<HomeworkModel>,
    private val context: Context
) :
    DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * The listener's arguments, in order, are the row position, the tapped item's type and the
     * item.
     */
    var listener: ((Int, Int, HomeworkModel) -> Unit)? = null

    fun setOnListener(listener: (Int, Int, HomeworkModel) -> Unit) {
        this.listener = listener
    }

    /**
     * An empty list still reports one row so that the placeholder can be shown: size 0 gives 1,
     * and size 3 gives 3.
     */
    override fun getItemCount(): Int = if (list.size != 0) list.size else 1
    /**
     * viewType is ignored, and only the adapter-wide type decides the layout, so every row of one
     * adapter shares a layout.
     */
    override fun onCreateViewHolder(teacher: ViewGroup, viewType: Int): BaseHolder {
        return if (type != 1) {
            BaseHolder(
                LayoutInflater.from(teacher.context)
                    .inflate(R.layout.item_home_work_his, teacher, false)
            )
        } else {
            BaseHolder(
                LayoutInflater.from(teacher.context)
                    .inflate(R.layout.item_home_work_now1, teacher, false)
            )
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // This branch handles the single placeholder row from getItemCount; reading list[0] from
        // an empty list would throw.
        if (list.size == 0) {
            holder.setVisible(R.id.ly_title, false)
            holder.setVisible(R.id.ly_title2, true)
        } else {
            // Both title blocks are set on every bind because a recycled holder may still be
            // showing the placeholder state.
            holder.setVisible(R.id.ly_title, true)
            holder.setVisible(R.id.ly_title2, false)
            val item = list[position]
            when (type) {
                1 -> {
                    // An item type of 0 picks the deadline0 string and any other value picks
                    // deadline1; a null endTime becomes an empty string before parseTime61 formats
                    // it.
                    if (item.type != 0) {
                        holder.setText(
                            R.id.title,
                            String.format(
                                context.getString(R.string.stv_homework_deadline1),
                                TimeUtils.parseTime61(item.endTime ?: "")
                            )
                        )
                    } else {
                        holder.setText(
                            R.id.title,
                            String.format(
                                context.getString(R.string.stv_homework_deadline0),
                                TimeUtils.parseTime61(item.endTime ?: "")
                            )
                        )
                    }
                    holder.setText(R.id.desc, item.homework)
                    // With no video and no picture, both views are hidden. With only a picture,
                    // the picture shows without the play icon. When a video is present, its
                    // thumbnail and the play icon show, even if a picture is also set.
                    if (item.video.isNullOrEmpty() && item.pic.isNullOrEmpty()) {
                        holder.setVisible(R.id.img, false)
                        holder.setVisible(R.id.imgPlay, false)
                    } else if (item.video.isNullOrEmpty()) {
                        holder.setVisible(R.id.img, true)
                        holder.setVisible(R.id.imgPlay, false)
                        // Both the picture and the video load with videoOption; a picture passes
                        // type = 1 and a video passes type = 2.
                        holder.getView<ImageView>(R.id.img)?.loadImgUrlWithWifiManager(
                            Glide.with(context),
                            item.pic,
                            ImgOption.videoOption,
                            type = 1
                        )
                    } else {
                        holder.setVisible(R.id.img, true)
                        holder.setVisible(R.id.imgPlay, true)
                        holder.getView<ImageView>(R.id.img)?.loadImgUrlWithWifiManager(
                            Glide.with(context),
                            item.video,
                            ImgOption.videoOption,
                            type = 2
                        )
                    }
                }
                else -> {
                    // In any adapter type other than 1, the same 0-versus-other split chooses
                    // between the title strings, and no media views are touched.
                    if (item.type != 0) {
                        holder.setText(
                            R.id.title,
                            String.format(
                                context.getString(R.string.stv_homework_title1),
                                TimeUtils.parseTime61(item.endTime ?: "")
                            )
                        )
                    } else {
                        holder.setText(
                            R.id.title,
                            String.format(
                                context.getString(R.string.stv_homework_title0),
                                TimeUtils.parseTime61(item.endTime ?: "")
                            )
                        )
                    }
                    holder.setText(R.id.desc, item.homework)
                }
            }
            // A click handler is set only on rows that are bound to an item; the placeholder
            // branch above sets none.
            holder.itemView.setOnClickListener {
                listener?.invoke(position, item.type, item)
            }
        }
    }
}
