/*
 * Shows one homework's detail as a vertical vlayout section, and the number of rows is
 * item.status. getItemViewType returns the row's position. onCreateViewHolder and onBindViewHolder
 * both branch on status and row index, so a row's layout and its binder stay paired. With status 3
 * the rows are the teacher's comment, the parent's description and the homework. With status 2
 * they are the parent's description and the homework. Any other status binds every row with
 * other() using the detail1 layout. parent() rebuilds the two media lists, which its grid click
 * listener reads later when a tile is tapped.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithWifiManager
import com.miritix.skdy.android.base.model.ImgCheckEvent
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.HomeworkModel
import com.bumptech.glide.Glide
import com.dtb.utils.commons.logger.LoggerPrinter

/**
 * @Description    家庭作业适配器
 */
class ParentChildHomeworkDetailAdapter(
    private var item: HomeworkModel,
    private val w: Int,
    private var context: Context
) : DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * Holds the grid's tiles, with videos first and pictures after. The grid adapter and its click
     * listener both index into it. parent() empties and refills it on each bind.
     */
    private val mDataList = mutableListOf<ImgModel>()
    /**
     * Holds only the pictures, in the same order as in mDataList. It is handed to the image viewer
     * together with the tapped picture's index in this list.
     */
    private val mImgList = mutableListOf<ImgModel>()
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): BaseHolder {
        // The layout depends on status and row index together. The parent's row uses desc1, whose
        // media grid parent() fills, under status 2 as under status 3.
        return when (item.status) {
            // Status 3 gives three rows: 0 is the teacher's comment, 1 is the parent's description
            // and 2 is the homework.
            3 -> {
                when (viewType) {
                    0 -> {//老师评语
                        BaseHolder(
                            LayoutInflater.from(group.context).inflate(
                                R.layout.item_homework_desc2,
                                group,
                                false
                            )
                        )
                    }
                    1 -> {//家长描述
                        BaseHolder(
                            LayoutInflater.from(group.context).inflate(
                                R.layout.item_homework_desc1,
                                group,
                                false
                            )
                        )
                    }
                    else -> {//孩子作业
                        BaseHolder(
                            LayoutInflater.from(group.context).inflate(
                                R.layout.item_parent_child_honework_detail,
                                group,
                                false
                            )
                        )
                    }
                }
            }
            // Status 2 gives two rows: 0 is the parent's description and 1 is the homework.
            2 -> {
                when (viewType) {
                    0 -> {//家长描述
                        BaseHolder(
                            LayoutInflater.from(group.context).inflate(
                                R.layout.item_homework_desc1,
                                group,
                                false
                            )
                        )
                    }
                    else -> {//孩子作业
                        BaseHolder(
                            LayoutInflater.from(group.context).inflate(
                                R.layout.item_parent_child_honework_detail,
                                group,
                                false
                            )
                        )
                    }
                }
            }
            else -> {
                // Every other status uses this single layout for every row. For example, status 1
                // gives one row built by other().
                BaseHolder(
                    LayoutInflater.from(group.context).inflate(
                        R.layout.item_parent_child_honework_detail1,
                        group,
                        false
                    )
                )
            }
        }
    }

    /**
     * The positions handled here must match the view types chosen in onCreateViewHolder. The
     * position cases run up to status - 1, which is exactly the range getItemCount allows.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when (item.status) {
            3 -> {//老师评语
                when (position) {
                    0 -> {
                        teacher(holder)
                    }
                    1 -> {
                        parent(holder)
                    }
                    2 -> {
                        other(holder)
                    }
                }
            }
            2 -> {
                when (position) {
                    0 -> {//家长描述
                        parent(holder)
                    }
                    1 -> {//孩子作业
                        other(holder)
                    }
                }
            }
            else -> {
                other(holder)
            }
        }
    }

    /**
     * The row count is the status value itself. Status 3 gives 3 rows and status 2 gives 2 rows.
     * Status 0 shows nothing.
     */
    override fun getItemCount(): Int = item.status

    /**
     * 老师评语
     */
    private fun teacher(holder: BaseHolder) {
        holder.setText(
            R.id.title,
            context.getString(R.string.tv_teacher_comment)
        )
        holder.setText(R.id.desc, item.data?.comment)
    }

    /**
     * 家长描述
     */
    private fun parent(holder: BaseHolder) {
        holder.setText(
            R.id.title,
            context.getString(R.string.tv_child_performance)
        )
        holder.setText(R.id.desc, item.data?.content)
        // Both lists are cleared first so that rebinding the row does not append the media a
        // second time.
        mDataList.clear()
        mImgList.clear()
        // type 2 = video, type 1 = picture
        item.data?.video?.forEach {
            // Videos are added before pictures, so a picture's grid index is shifted by the number
            // of videos. For example, with 2 videos and 3 pictures, grid index 3 is pic[1].
            mDataList.add(ImgModel(it, 2))
        }
        item.data?.pic?.forEach {
            mDataList.add(ImgModel(it, 1))
            mImgList.add(ImgModel(it, 1))
        }
        val mRecyclerView = holder.getView(R.id.baseRy) as MyRecyclerView?
        mRecyclerView?.let { mRv ->
            mRv.setHasFixedSize(true)
            mRv.layoutManager = GridLayoutManager(context, 3)
            mRv.itemAnimator = null
            val mStagged =
                StaggeredAdapter(mDataList, w)
            // The listener receives the tapped tile's index in mDataList and the tile's type code.
            // Any code other than 1 is treated as a video.
            mStagged.setOnListener { index, type ->
                if (type != 1) {
                    Utils.start("/app/VideoCheckActivity").withString("path", mDataList[index].path)
                        .navigation(context)
                    LoggerPrinter.log(4, null, Unit.toString())
                } else {
                    // position of the tapped picture within the picture-only list
                    var ind = index
                    // Scans every picture and keeps the last one whose path matches. If two
                    // pictures share a path, the later one wins. In the example above, grid index
                    // 3 maps to ind 1.
                    var i = 0
                    mImgList.forEach {
                        if (it.path == mDataList[index].path) {
                            ind = i
                        }
                        i += 1
                    }
                    // The index goes out as an intent extra and also, with the picture list, in a
                    // sticky bus event. A sticky event stays available to a screen that subscribes
                    // after it is posted.
                    Utils.start("/app/ImgCheckActivity").withInt("index", ind).navigation(context)
                    BusUtils.postSticky(ImgCheckEvent(ind, mImgList))
                }
            }
            mRv.adapter = mStagged
        }
    }

    /**
     * 作业内容
     */
    private fun other(holder: BaseHolder) {
        // The label is a fixed string here and is not taken from resources.
        holder.setText(R.id.tv_type, "作业内容")
        holder.setText(R.id.tv_content, item.homework)
        // A video takes precedence over a picture. With a video, the thumbnail and the play
        // overlay are shown. With only a picture, no overlay is shown. With neither, both views
        // are hidden.
        if (item.video.isNullOrEmpty()) {
            if (item.pic.isNullOrEmpty()) {
                (holder.getView(R.id.img) as ImageView?)?.visibility = View.GONE
                (holder.getView(R.id.imgPlay) as ImageView?)?.visibility = View.GONE
            } else {
                (holder.getView(R.id.img) as ImageView?)?.visibility = View.VISIBLE
                (holder.getView(R.id.imgPlay) as ImageView?)?.visibility = View.GONE
                (holder.getView(R.id.img) as ImageView?)?.let {
                    it.loadImgUrlWithWifiManager(
                        Glide.with(context),
                        item.pic,
                        ImgOption.videoOption,
                        1
                    )
                }
                (holder.getView(R.id.img) as ImageView?)?.setOnClickListener {
                    // Tapping opens a preview of the single homework picture, using its path.
                    Utils.start("/app/ImgPreviewActivity").withString("path", item.pic)
                        .navigation(context)
                }
            }
        } else {
            (holder.getView(R.id.img) as ImageView?)?.visibility = View.VISIBLE
            (holder.getView(R.id.imgPlay) as ImageView?)?.visibility = View.VISIBLE
            (holder.getView(R.id.img) as ImageView?)?.let {
                // The video branch passes 2 as the last argument, where the picture branch passes
                // 1.
                it.loadImgUrlWithWifiManager(
                    Glide.with(context),
                    item.video,
                    ImgOption.videoOption,
                    2
                )
            }
            (holder.getView(R.id.img) as ImageView?)?.setOnClickListener {
                Utils.start("/app/VideoCheckActivity").withString("path", item.video)
                    .navigation(context)
            }
        }
    }

    /**
     * Because the view type equals the position, onCreateViewHolder can choose a layout per row.
     * For example, under status 2, row 1 gets view type 1 and falls into the homework layout.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
