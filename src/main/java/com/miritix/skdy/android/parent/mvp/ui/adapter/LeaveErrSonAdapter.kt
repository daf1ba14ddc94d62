package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.model.ImgCheckListEvent
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.McInfo
import com.bumptech.glide.Glide

/**
 * Drives a fixed three-row, single-column detail screen for one leave record: row 0 shows the
 * rejection text, status attachments and basic leave fields, row 1 shows the leave and sickness
 * details, and row 2 shows a button layout with its button hidden. Every field is read through the
 * nullable data, so a null record still yields three rows with empty or default text.
 */
class LeaveErrSonAdapter(private val data: McInfo?, private val context: Context) :
    DelegateAdapter.Adapter<BaseHolder>() {

    var listener: ((String) -> Unit)? = null

    fun setOnListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // One column, so each of the three rows spans the full width and they stack vertically.
        return GridLayoutHelper(1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // Because getItemViewType returns the position, this maps row 0 to the error-description
        // layout, row 1 to the second description layout and every other value, here only row 2,
        // to the button layout.
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_leave_desc_err, parent, false)
                BaseHolder(view = view)
            }

            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_leave_desc_other2, parent, false)
                BaseHolder(view = view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.public_item_button, parent, false)
                BaseHolder(view = view)
            }

        }
    }

    override fun getItemCount(): Int {
        // The count is fixed and does not depend on data, so the rows appear even when data is
        // null.
        return 3
    }

    /***
     * 根据条目区分
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when (position) {
            0 -> {
                //显示的驳回说明
                val remarks = if (data?.statusRemark.isNullOrEmpty()) {
                    data?.lcp?.backReason ?: ""
                } else {
                    "驳回说明:${data?.statusRemark}\n\n退回说明:${data?.lcp?.backReason ?: ""}"
                }

                holder.run {
                    setText(R.id.remarks, remarks)

                    setVisible(R.id.cy, true)
                    // Only statuses 1, 2 and 3 show the attachment block; any other status, or
                    // null data, hides it. Inside the matching branch data is smart-cast to
                    // non-null, which is why it is used without ?. there.
                    when (data?.status) {
                        1, 2, 3 -> {
                            setVisible(R.id.cy1, true)

                            //退回说明
                            setText(R.id.remark2, data.backSchoolRemark ?: "")

                            setText(R.id.imgSize, data.files.size.toString())
                            getView<ImageView?>(R.id.img1)?.run {
                                // Only the first file is loaded as the thumbnail, while the count
                                // above reflects the whole list.
                                if (data.files.size > 0) {
                                    loadImgUrlWithManager(
                                        Glide.with(this@LeaveErrSonAdapter.context),
                                        data.files[0],
                                        ImgOption.userOption
                                    )
                                    setOnClickListener {
                                        // A blank first path makes the click do nothing.
                                        if (data.files[0].isNotEmpty()) {
                                            //数字代表跳转大图的哪一张
                                            Utils.start("/app/ImgPreviewListActivity").navigation(
                                                this@LeaveErrSonAdapter.context
                                            )
                                            // The file list and the starting index 0 are handed to
                                            // the preview screen through a sticky bus event posted
                                            // right after navigation starts, not as route extras.
                                            BusUtils.postSticky(ImgCheckListEvent(0, data.files))
                                        }
                                    }
                                } else {
                                    // With no files a placeholder image is shown and no click
                                    // listener is set in this branch.
                                    setImageResource(R.mipmap.tips_img_err)
                                }

                            }
                        }

                        else -> {
                            setVisible(R.id.cy1, false)
                        }
                    }

                    //学生姓名
                    setText(R.id.tv_name, data?.lcp?.name)

                    //开始时间
                    setText(R.id.tv_start_date, data?.lcp?.leaveStartTime)

                    //结束时间
                    setText(R.id.tv_end_date, data?.lcp?.leaveEndTime)

                    //类别
                    when (data?.lcp?.type) {

                        0 -> setText(
                            R.id.tv_class_name,
                            context.resources.getString(R.string.tv_leave_of_absence)
                        )

                        else -> {
                            setText(
                                R.id.tv_class_name,
                                context.resources.getString(R.string.tv_sick_leave)
                            )
                            setText(
                                R.id.tv_temperature, StringBuilder()
                                    .append(data?.lcp?.leaveInfo?.temperature ?: "--")
                                    .append('℃').toString()
                            )
                        }
                    }
                }
            }

            1 -> {
                holder.run {

                    //请假说明
                    setText(R.id.tv_remarks, data?.lcp?.leave)

                    // The other-symptom text is filled only for non-zero (sick) types; type 0
                    // leaves that view untouched.
                    when (data?.lcp?.type) {
                        0 -> {

                        }
                        else -> {
                            //症状是其他时
                            setText(R.id.tv_symptom_other, data?.lcp?.leaveInfo?.sickInfo_2)
                        }
                    }
                    //病例
                    setText(R.id.tv_sick_file, data?.lcp?.sickRemark ?: "无")

                    getView<ImageView?>(R.id.v_take_picture_back)?.run {
                        // Loads the first sick file, or an empty path when there are none.
                        loadImgUrlWithManager(
                            Glide.with(this@LeaveErrSonAdapter.context),
                            if (!data?.lcp?.sickFiles.isNullOrEmpty()) data?.lcp?.sickFiles?.get(
                                0
                            ).toString() else "",
                            ImgOption.userOption
                        )
                        // The click only opens a preview when at least one sick file exists,
                        // passing that first file as the "path" extra to the single-image preview.
                        if (!data?.lcp?.sickFiles.isNullOrEmpty()) {
                            if ((data?.lcp?.sickFiles?.size ?: 0) > 0) {
                                setOnClickListener {
                                    Utils.start("/app/ImgPreviewActivity")
                                        .withString("path", data?.lcp?.sickFiles?.get(0))
                                        .navigation(this@LeaveErrSonAdapter.context)
                                }
                            }
                        }
                    }
                }
            }

            else -> {
                // The third row reuses the shared button layout but keeps its button container
                // hidden.
                holder.run {
                    //隐藏按钮
                    setVisible(R.id.rl_button, false)
                }
            }
        }
    }
}
