/*
 * Binds FamilyDayModel.MemberModel members into item_family_day_member_item rows for one linear
 * vlayout section. Mode 1 shows present or absent from status. Mode 2 shows a round icon for
 * applyed: a tick on the _t background, or a red cancel mark on the _f background. When isCheck is
 * true in mode 2, tapping the icon flips that member's applyed between 1 and 0. It then passes the
 * new value to callback and rebinds all rows. With isCheck false the icons only display.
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
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.FamilyDayModel
import com.miritix.skdy.android.parent.utils.FamilyRelationUtil
import com.dtb.utils.commons.utils.dip2px

/**
 * callback receives the member's new applyed value (0 or 1), not its position, so the caller
 * cannot tell which member changed from the argument alone.
 */
class FamilyDayMemberAdapter(
        private var data: MutableList<FamilyDayModel.MemberModel>,
        private var type:Int,
        private var isCheck:Boolean,private var callback:(Int)->Unit) :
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
                .loadImgUrlWithGlide(mBean.headPath,option = ImgOption.userOption)
        // familyRelations is text: null, empty or "0" shows the plain name. A one-character code
        // such as "2" is turned into an Int and mapped through FamilyRelationUtil. Anything longer
        // is used as the label itself, so "Aunt" gives "Aunt·<name>".
        holder.setText(R.id.tv_name,if(mBean.familyRelations.isNullOrEmpty()||mBean.familyRelations=="0") mBean.name else "${if(mBean.familyRelations?.length ==1) FamilyRelationUtil.getFamilyRelationText(mBean.familyRelations?.toInt()?:0) else mBean.familyRelations}·${mBean.name}")
        holder.getView<TextView>(R.id.tv_present)?.apply {
            when(type) {
                1->{
                    visibility = View.VISIBLE
                    // Only status 1 counts as present; 0 or any other value shows the red absent
                    // text.
                    if (mBean.status == 1) {
                        setTextColor(ContextCompat.getColor(context, R.color.color222222))
                        text = resources.getString(R.string.tv_family_day_present)
                    } else {
                        setTextColor(ContextCompat.getColor(context, R.color.red))
                        text = resources.getString(R.string.tv_family_day_absent)//缺勤
                    }
                }
                2->{
                    visibility = View.GONE
                }
            }
            // No click listener is set on this label here; enabling only changes its state in mode
            // 2.
            isEnabled = type != 1
        }
        holder.getView<ImageView>(R.id.tv_absent)?.apply {
            when(type) {
                1->{
                    visibility = View.GONE
                }
                2->{
                    visibility = View.VISIBLE
                    // The background and icon are set on every bind because recycled views would
                    // otherwise keep another member's state.
                    if(mBean.applyed==1){
                        background=ContextCompat.getDrawable(context,R.drawable.bg_circle_check_shadow_t)
                        setImageResource(R.mipmap.app_status_yes_white)
                    }else{
                        background=ContextCompat.getDrawable(context,R.drawable.bg_circle_check_shadow_f)
                        setImageResource(R.mipmap.app_status_cancel_red)
                    }
                    // The 10dp padding is applied after the background, because assigning a
                    // background drawable can replace the view's padding with the drawable's own.
                    setPadding(dip2px(10f), dip2px(10f), dip2px(10f), dip2px(10f))
                }
            }

            isEnabled = type != 1
            setOnClickListener {
                // Both conditions must hold: mode 1 rows and display-only lists (isCheck false)
                // ignore the tap.
                if(type == 2&&isCheck) {
                    mBean.applyed = if (mBean.applyed == 1) 0 else 1
                    callback.invoke(mBean.applyed)
                    notifyDataSetChanged()
                }
            }
        }
    }
}
