/*
 * Binds FamilyDayModel.Detail activities into item_family_day rows for one linear vlayout section.
 * Each row shows the image, name, an applied badge, the start time and a countdown to the sign-up
 * deadline in date, measured against the clock when the row is bound. type decides the row's mode.
 * Type 2 always shows the ended text in grey with the learn-more label. Any other type counts down
 * in days, hours or minutes. A tap opens the apply screen for type 1 and the detail screen
 * otherwise, then passes the activityId on through BusUtils.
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
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.FamilyDayModel

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Description :  亲子日
 */
class FamilyDayAdapter(private var data: MutableList<FamilyDayModel.Detail>, private var type:Int) :
        DelegateAdapter.Adapter<BaseHolder>() {

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        holder.apply {
            val itemData=data[position]
            val res=itemView.resources
            getView<ImageView>(R.id.iv_family_day_image).loadImgUrlWithGlide(itemData.topic,option = ImgOption.userOption)
            setText(R.id.tv_family_day_name,itemData.activityName)
            // The badge shows only when applyed is exactly 1.
            getView<TextView>(R.id.tv_family_day_state)?.visibility = if(itemData.applyed==1) View.VISIBLE else View.GONE
            setText(R.id.tv_family_day_time,"${res.getString(R.string.tv_family_day_time)}:${itemData.startTime}")
            // date must match "yyyy-MM-dd HH:mm:ss" in the default time zone; text that does not
            // match makes parse throw a ParseException and the bind fails.
            val fmDate=SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(itemData.date)
            val mCalendar=Calendar.getInstance()
            // diff is milliseconds until the deadline and turns negative once it has passed; it is
            // fixed at bind time, so the countdown text only changes when the row is rebound.
            val diff=fmDate!!.time-mCalendar.timeInMillis
            // Integer division truncates, so 30 hours left gives between 1, betweenHours 30 and
            // betweenMinutes 1800.
            val between =diff/(1000 * 60 * 60 * 24)
            val betweenHours=diff/(1000 * 60 * 60)
            val betweenMinutes=diff/(1000 * 60)
            // Grey when type is 2 or more than 24 whole hours remain, red otherwise. For example,
            // 25 hours left is grey, while 24 hours 59 minutes (betweenHours 24) is red, as is a
            // closed sign-up.
            getView<TextView>(R.id.tv_family_day_join_end)?.setTextColor(ContextCompat.getColor(itemView.context,
                if(type==2||betweenHours>24) R.color.color444444 else R.color.red))
            // Checked in order: type 2 shows ended, zero or negative minutes shows sign-up closed,
            // over 24 hours counts days, over 60 minutes counts hours, otherwise minutes.
            getView<TextView>(R.id.tv_family_day_join_end)?.text = if(type==2) res.getString(R.string.tv_family_day_end) else if(betweenMinutes<=0){
                res.getString(R.string.tv_family_day_sign_up_end_ed)
            } else {
                "${if(betweenHours > 24) "$between${res.getString(R.string.tv_family_day_join_end_day)}"
                else if(betweenMinutes > 60) "$betweenHours${res.getString(R.string.tv_family_day_join_end_hour)}"
                else "$betweenMinutes${res.getString(R.string.tv_family_day_join_end_minute)}"} ${res.getString(R.string.tv_family_day_sign_up_end)}"
            }
            // Paid activities (pay == 1) and every type 2 row show the learn-more text; unpaid
            // rows of other types show free participation.
            setText(R.id.tv_family_day_learn_more,if(itemData.pay ==1||type==2)res.getString(R.string.tv_family_day_learn_more)
            else res.getString(R.string.tv_family_day_free_participation))
            // Only type 1 leads to the apply screen; every other type value opens the detail
            // screen.
            itemView.setOnClickListener {
                if(type==1){
                    Utils.navigation("/app/FamilyDayApplyActivity")
                }else{
                    Utils.navigation("/app/FamilyDayDetailActivity")
                }
                // The destination screen gets the activity only through this postSticky call, not
                // through a route argument, and the call runs after the navigation request.
                BusUtils.postSticky(itemData.activityId)
            }
        }
    }

    override fun onCreateViewHolder(teacher: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(teacher.context).inflate(R.layout.item_family_day, teacher, false))
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }
}
