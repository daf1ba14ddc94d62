/*
 * Binds weekly recipe entries into a vlayout linear section with one row per day. Row N shows the
 * date N days after the start calendar given to the constructor. Each bind works on a copy of that
 * calendar, so the same start date gives the same labels in any bind order. Rows whose entry is
 * not free get a click handler. It requests the detail screen and posts the formatted date and the
 * entry through BusUtils.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.RecipesModel
import com.necer.datepicker.DateFormatUtils
import java.util.Calendar

/**
 * @Package：com.miritix.skdy.android.parent.mvp.ui.adapter
 * @文件名: DailyRecipeItemAdapter
 */
class DailyRecipeItemAdapter(
    private var data: List<RecipesModel.RecipesWeekModel>,
    private var calendar: Calendar,
    private var context: Context
) : DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_daily_recipe_item, parent, false)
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

        // Copies the time into a fresh Calendar so the add below leaves the shared start calendar
        // untouched. If calendar were shifted in place, labels would drift: binding position 1 and
        // then position 2 would put the second row 3 days ahead.
        val date: Calendar = Calendar.getInstance().apply {
            timeInMillis = calendar.timeInMillis
        }
        date.add(Calendar.DATE,position)

        val str = DateFormatUtils.long2Str(date.timeInMillis,false)

        holder.setText(R.id.tv_week, item?.week)
        holder.setText(R.id.tv_date, str)

        // All five icons are hidden on every bind, so a recycled holder never keeps icons shown
        // for an earlier row.
        holder.setVisible(R.id.iv_iv1,false)
        holder.setVisible(R.id.iv_iv2,false)
        holder.setVisible(R.id.iv_iv3,false)
        holder.setVisible(R.id.iv_iv4,false)
        holder.setVisible(R.id.iv_iv5,false)

        val tv_value = holder.getView<TextView>(R.id.tv_value)

        // The value label shows only for free entries, and a null entry counts as not free.
        if (item != null && item.isFree) {
            tv_value?.visibility= View.VISIBLE
        } else {
            tv_value?.visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            //点击跳转到查看详情页面
            if (item != null && !item.isFree) {
                // Clicks on free or null entries do nothing. Otherwise navigation is requested
                // first, and then the date string is posted before the entry itself.
                Utils.navigation(it.context, "/app/DailyRecipesDetailActivity")
                BusUtils.postSticky(str)
                BusUtils.postSticky(item)
            }
        }
    }
}
