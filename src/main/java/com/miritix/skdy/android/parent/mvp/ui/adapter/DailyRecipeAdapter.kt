/*
 * Shows one row per weekly recipe, labelled with the week's start and end dates, and nests a
 * second list inside each row that shows that week's data through DailyRecipeItemAdapter. The
 * start date string is turned into a Calendar so the inner adapter receives the week's starting
 * date alongside the entries.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.RecipesModel
import com.necer.datepicker.DateFormatUtils

import java.util.Calendar

class DailyRecipeAdapter(private var data: List<RecipesModel>,private var context : Context) : DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_daily_recipe, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val model = data[position]
        holder.setText(R.id.tv_week,model.weekStartDate+" 至 "+model.weekEndDate)
        // The parsed start date sets the Calendar's time, which is then handed to the inner
        // adapter together with model.data.
        var timestamp =DateFormatUtils.str2Long(model.weekStartDate,false)
        val c = Calendar.getInstance()
        c.timeInMillis = timestamp
        val recyclerView = holder.getView(R.id.dataView) as RecyclerView?
        val layoutManager = VirtualLayoutManager(holder.itemView.context)
        // Each bind builds a new VirtualLayoutManager and DelegateAdapter, so a recycled holder's
        // nested list is fully replaced rather than updated.
        val delegateAdapter = DelegateAdapter(layoutManager, false)
        delegateAdapter.addAdapter(DailyRecipeItemAdapter(model.data, c,context))
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = delegateAdapter
    }
}
