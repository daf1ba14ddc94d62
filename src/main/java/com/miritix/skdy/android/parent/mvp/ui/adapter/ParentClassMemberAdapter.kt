/*
 * Lists members in a vlayout linear section. Each row has an avatar, a name with the family
 * relation as a prefix, and a status text and icon that act according to type. Type 1 only shows
 * present or absent. Type 2 makes the icon a toggle that flips each member's isChecked and
 * applyed. Type 3 is a single choice: tapping the text unchecks everyone and checks that member.
 * The checked state is stored on the UserInfo objects, and each click redraws every row through
 * notifyDataSetChanged. A status of 2 disables the icon.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.utils.FamilyRelationUtil

/**
 * @ClassName ParentClassMemberAdapter.kt
 */
class ParentClassMemberAdapter(
    private var data: List<UserInfo>,
    private var type: Int,
    private var status: Int = 1
) : DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_family_day_member_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val item = data[position]
        (holder.getView(R.id.iv_head) as ImageView?).loadImgUrlWithGlide(
            item.header,
            ImgOption.userOption
        )
        // A relation of 0 shows the bare name. Any other value, including null, takes the prefixed
        // form. A null relation is passed as 0, giving getFamilyRelationText(0) followed by "·"
        // and the name.
        val name =
            if (item.familyRelations == 0) item.name else "${FamilyRelationUtil.getFamilyRelationText(
                item.familyRelations ?: 0
            )}·${item.name}"
        holder.setText(
            R.id.tv_name, name
        )
        val statusV = holder.getView(R.id.tv_present) as TextView?
        statusV?.let {
            when (type) {
                1 -> {
                    // In type 1 the text comes from item.present: the dark colour for present and
                    // red for absent.
                    statusV.visibility = View.VISIBLE
                    if (item.present) {
                        statusV.setTextColor(ContextCompat.getColor(statusV.context, R.color.color222222))
                        statusV.text = statusV.resources.getString(R.string.tv_family_day_present)
                    } else {
                        statusV.setTextColor(ContextCompat.getColor(statusV.context, R.color.red))
                        statusV.text = statusV.resources.getString(R.string.tv_family_day_absent)
                    }
                }
                2 -> {//状态列表文字不显示
                    statusV.visibility = View.GONE
                }
                3 -> {
                    statusV.setTextColor(ContextCompat.getColor(statusV.context, R.color.color222222))
                    statusV.text = statusV.resources.getString(R.string.choice)
                    // In type 3 the text and the icon trade places: a checked member hides the
                    // text and shows the check icon set at 353.
                    statusV.visibility = if (item.isChecked) View.GONE else View.VISIBLE
                }
            }
            // The text is disabled only in type 1, and its click has an effect only in type 3.
            statusV.isEnabled = type != 1
            statusV.setOnClickListener {
                if (type == 3) {
                    // Clearing every member before checking this one keeps at most one member
                    // checked in type 3.
                    clearChecked()
                    item.isChecked = true
                    notifyDataSetChanged()
                }
            }
        }
        val statusI = holder.getView(R.id.tv_absent) as ImageView?
        statusI?.let {
            when (type) {
                1 -> {
                    statusI.visibility = View.GONE
                }
                2 -> {
                    statusI.visibility = View.VISIBLE
                    statusI.setImageResource(
                        if (item.isChecked) R.mipmap.app_status_yes_white else R.mipmap.app_status_cancel_white
                    )
                }
                3 -> {
                    statusI.setImageResource(R.mipmap.app_status_yes_white)
                    statusI.visibility = if (item.isChecked) View.VISIBLE else View.GONE
                }
            }
            statusI.isEnabled = type != 1
            // Status 2 disables the icon whatever the type. Only type 2 reacts to a click on it.
            if (status == 2) {
                statusI.isEnabled = false
            }
            statusI.setOnClickListener {
                if (type == 2) {
                    item.isChecked = !item.isChecked
                    // applyed mirrors isChecked, as 1 or 0.
                    item.applyed = if (item.isChecked) 1 else 0
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Unchecks every UserInfo in data by changing the shared objects. It does not refresh the list
     * itself, so the caller calls notifyDataSetChanged.
     */
    private fun clearChecked() {
        data.forEach {
            it.isChecked = false
        }
    }
}
