/*
 * Binds a list of UserInfo members into rows of item_family_day_member_item, laid out as one
 * linear section of a vlayout DelegateAdapter. The constructor's type picks the mode. Mode 1 shows
 * a read-only present/absent label. Mode 2 shows an icon per member that toggles its isChecked.
 * Mode 3 is a single choice, where tapping a member's label checks only that member. Clicks change
 * the UserInfo objects in data directly, then call notifyDataSetChanged so every row rebinds from
 * the new flags. Any other type value leaves both views' visibility and text as the recycled view
 * last had them.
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
 * The list is held by reference, so isChecked changes made by clicks here are seen by whoever
 * passed it in.
 */
class FamilyAccountMemberAdapter(private var data: MutableList<UserInfo>, private var type:Int) :
        DelegateAdapter.Adapter<BaseHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_family_day_member_item, parent, false))
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val mBean=data[position]
        holder.getView<ImageView>(R.id.iv_head)
                .loadImgUrlWithGlide(mBean.header,option = ImgOption.userOption)
        // A nonzero relation is prefixed with a middle dot, giving "<relation text>·<name>". A
        // null familyRelations is also not equal to 0, so it takes the prefix branch and passes 0
        // to FamilyRelationUtil through the elvis fallback.
        holder.setText(R.id.tv_name,if(mBean.familyRelations != 0) "${FamilyRelationUtil.getFamilyRelationText(mBean.familyRelations?:0)}·${mBean.name}" else mBean.name)
        holder.getView<TextView>(R.id.tv_present)?.apply {
            when(type) {
                1->{
                    visibility = View.VISIBLE
                    // Mode 1 reports attendance only: present gives the dark present text,
                    // anything else gives the red absent text.
                    if (mBean.present) {
                        setTextColor(ContextCompat.getColor(context, R.color.color222222))
                        text = resources.getString(R.string.tv_family_day_present)
                    } else {
                        setTextColor(ContextCompat.getColor(context, R.color.red))
                        text = resources.getString(R.string.tv_family_day_absent)
                    }
                }
                2->{
                    visibility = View.GONE
                }
                // In mode 3 the "choice" label is hidden once the member is chosen, so the chosen
                // row shows only the tick from tv_absent below.
                3->{
                    setTextColor(ContextCompat.getColor(context, R.color.color222222))
                    text = resources.getString(R.string.choice)
                    visibility = if(mBean.isChecked) View.GONE else View.VISIBLE
                }
            }
            // Disabled in mode 1 so the read-only label ignores taps; the listener acts only in
            // mode 3 anyway.
            isEnabled = type != 1
            setOnClickListener(View.OnClickListener {
                // Clearing every flag before setting this one keeps at most one member checked,
                // and the full rebind restores the label on the row chosen before.
                if(type == 3) {
                    clearChecked()
                    mBean.isChecked = true
                    notifyDataSetChanged()
                }
            })
        }
        holder.getView<ImageView>(R.id.tv_absent)?.apply {
            when(type) {
                1->{
                    visibility = View.GONE
                }
                2->{
                    visibility = View.VISIBLE
                    // Mode 2 draws a tick for checked members and a cancel mark for unchecked
                    // ones.
                    setImageResource(if(mBean.isChecked) R.mipmap.app_status_yes_white else R.mipmap.app_status_cancel_white)
                }
                3->{
                    setImageResource(R.mipmap.app_status_yes_white)
                    // Mode 3 shows the tick only on the chosen member, the mirror of tv_present
                    // being hidden there.
                    visibility = if(mBean.isChecked) View.VISIBLE else View.GONE
                }
            }

            isEnabled = type != 1
            setOnClickListener(View.OnClickListener {
                // Mode 2 flips each member on its own, so any number can be checked at once.
                if(type == 2) {
                    mBean.isChecked=!mBean.isChecked
                    notifyDataSetChanged()
                }
            })
        }
    }

    /**
     * Resets isChecked on every member in data; used right before marking the single choice in
     * mode 3.
     */
    private fun clearChecked() {
        (0 until data.size).forEach {
            data[it].isChecked=false
        }
    }
}
