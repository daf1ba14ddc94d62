/*
 * Shows one pie chart of attendance proportions as a single-item vlayout section placed by a
 * SingleLayoutHelper, with the chart slices taken from the list given to the constructor.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.widget.PieView
import com.miritix.skdy.android.parent.R

class AttendanceStatisticsDetailAdapter(private var pieData: List<PieView.PieData>) : DelegateAdapter.Adapter<BaseHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_attendance_statistics_detail, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // Always exactly one item, whatever the size of pieData, so an empty list still shows the
        // chart.
        return 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // The safe call skips all setup if the view lookup returns null.
        holder.getView<PieView>(R.id.attendance_pie)?.run {
            setShowText(true)
            setCenterText("出勤比例")
            // A click on a special-type slice makes the chart redraw itself.
            setOnSpecialTypeClickListener { it, _ ->
                it.notifyDataChanged()
            }
            // The data is handed over only after the text and click options are set.
            setPieDataList(pieData)
        }
    }
}
