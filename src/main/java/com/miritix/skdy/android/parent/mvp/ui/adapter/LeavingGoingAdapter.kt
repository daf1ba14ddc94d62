/*
 * Shows one leave record as a single block inside a vlayout DelegateAdapter. SingleLayoutHelper
 * and an item count of one keep it to one row. onBindViewHolder copies fields of the nullable
 * LeavingInfo into the item_leaving_going views.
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
import com.miritix.skdy.android.base.model.LeavingInfo
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.utils.FamilyRelationUtil

/*
 * description: 去离园
 */
class LeavingGoingAdapter(private var data: LeavingInfo?) :
    DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Each field is read through a safe call, so a null data gives null texts rather than an
     * exception.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val mResources = holder.itemView.resources

        holder.getView<ImageView>(R.id.child_icon)
            .loadImgUrlWithGlide(data?.childPath, ImgOption.userOption)
        holder.setText(R.id.tv_name, data?.childName)
        holder.setText(R.id.tv_remark, data?.leaveReason)
        holder.setText(R.id.tv_leave_type, data?.className)
        // A missing leaveTime is turned into an empty string before it reaches
        // TimeUtils.parseTime62.
        holder.setText(
            R.id.tv_leave_child_temperature,
            TimeUtils.parseTime62(data?.leaveTime ?: "")
        )

        // A missing relation code falls back to 0 before FamilyRelationUtil turns it into text.
        val familyRelations = data?.familyRelations ?: 0
        // The description template takes two arguments: the relation text and the parent name
        // joined by a middle dot (for example "X·Y"), then applyTime.
        holder.setText(
            R.id.tv_desc,
            String.format(
                mResources.getString(R.string.stv_leave_desc),
                "${FamilyRelationUtil.getFamilyRelationText(familyRelations)}·${data?.parentName}",
                data?.applyTime
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_leaving_going,
                parent, false
            )
        )
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun getItemCount(): Int = 1
}
