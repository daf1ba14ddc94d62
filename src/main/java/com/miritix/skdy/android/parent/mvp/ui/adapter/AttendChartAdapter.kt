/*
 * Shows attendance as one vlayout grid section: a pie chart of the summary counts first, then one
 * cell per attendDetail entry, then a trailing button row. getItemViewType maps positions to these
 * three kinds. The span lookup in onCreateLayoutHelper and every branch of onBindViewHolder depend
 * on that mapping. So the item count of 2 + attendDetail.size and the one-position offset before
 * the details must change together. Chart slices and detail icons use the same five-slot tips_bg
 * palette, so a cell's icon matches the colour of its slice.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.widget.chartView.MyPieChartView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.AttendPartInfo

class AttendChartAdapter(
    private val model: AttendPartInfo
    , private val context: Context
) : DelegateAdapter.Adapter<BaseHolder>() {

    var listener: ((recipesNId: String, half: String) -> Unit)? = null

    fun setOnListener(listener: ((recipesNId: String, half: String) -> Unit)) {
        this.listener = listener
    }

    /**
     * Example with three detail entries: position 0 is the chart (1), positions 1 to 3 are details
     * (3), and position 4, which equals size + 1, is the button (2). With no entries, position 1
     * is the button.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 1
            else -> {
                when (position) {
                    model.attendDetail.size + 1 -> {
                        2
                    }
                    else -> {
                        3
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when (viewType) {
            1 -> BaseHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_attendance_chart, parent, false)
            )
            2 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.public_item_button, parent, false)
                )
            }
            else -> BaseHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_attend_chart, parent, false)
            )
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Every item, including the chart and the button, is placed by a four-column grid helper.
        // The chart and the button span the full row; each detail takes one column.
        val helper = GridLayoutHelper(4)
        helper.setSpanSizeLookup(object : GridLayoutHelper.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The lookup receives a position across the whole DelegateAdapter. Subtracting
                // startPosition, this section's first global index, turns it into the local
                // position that getItemViewType expects.
                return if (getItemViewType(position - startPosition) == 3) 1 else 4
            }
        })
        return helper
    }

    override fun getItemCount(): Int {
        // One chart row and one button row surround the details, so an empty attendDetail still
        // yields two items.
        return 2 + model.attendDetail.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val type = getItemViewType(position)
        when (type) {
            1 -> {
                val chartView: MyPieChartView? = holder.getView(R.id.pie_chart_view)
                // The chart view is reused across binds, so its slices are cleared before the five
                // below are added; otherwise every rebind would append five more.
                chartView?.clearItemType()

                // Each slice takes its count from tongji and falls back to 0 when tongji or that
                // count is null. The last argument passes tongji's isNullSize result, or false
                // when tongji is null. Slice order matches palette slots tips_bg1 to tips_bg5.
                chartView?.addItemType(
                    MyPieChartView.ItemType(
                        context.getString(R.string.tv_attendance_normal)
                        , model.tongji?.zc ?: 0
                        , context.getColor(R.color.tips_bg1)
                        , model.tongji?.isNullSize() ?: false
                    )
                )
                chartView?.addItemType(
                    MyPieChartView.ItemType(
                        context.getString(R.string.tv_leave_of_absence)
                        , model.tongji?.sj ?: 0
                        , context.getColor(R.color.tips_bg2)
                        , model.tongji?.isNullSize() ?: false
                    )
                )
                chartView?.addItemType(
                    MyPieChartView.ItemType(
                        context.getString(R.string.tv_sick_leave)
                        , model.tongji?.bj ?: 0
                        , context.getColor(R.color.tips_bg3)
                        , model.tongji?.isNullSize() ?: false
                    )
                )
                chartView?.addItemType(
                    MyPieChartView.ItemType(
                        context.getString(R.string.tv_attendance_home_observation)
                        , model.tongji?.jjgc ?: 0
                        , context.getColor(R.color.tips_bg4)
                        , model.tongji?.isNullSize() ?: false
                    )
                )
                chartView?.addItemType(
                    MyPieChartView.ItemType(
                        context.getString(R.string.tv_attendance_other)
                        , model.tongji?.qt ?: 0
                        , context.getColor(R.color.tips_bg5)
                        , model.tongji?.isNullSize() ?: false
                    )
                )

                //图表的内环大小
                chartView?.setInnerRadius(0.4f)
            }
            2 -> {
                // The button row is bound with rl_button hidden, so the section ends in a
                // full-width row whose button is not shown.
                holder.setVisible(R.id.rl_button,false)
            }
            else -> {

                // Subtracts one to skip the chart at position 0; for example, position 1 reads
                // attendDetail[0].
                val info = model.attendDetail[position - 1]

                holder.setText(R.id.name, info.date ?: "--")

                // Status 1 shows the normal label and first icon whatever the type is. Any other
                // status picks the label and icon from type.
                when (info.status) {
                    1 -> {
                        //正常
                        holder.setText(R.id.rate,
                            context.getString(R.string.tv_attendance_normal))
                        holder.getView<ImageView>(R.id.img)?.setImageResource(R.drawable.tips_bg1)
                    }
                    else -> {
                        // Types 1 to 4 match chart slices two to five in both label and icon. Any
                        // other type shows the tv_attendance_type2 label with the same tips_bg5
                        // icon as type 4.
                        when (info.type) {
                            1 -> {
                                holder.setText(R.id.rate,
                                    context.getString(R.string.tv_leave_of_absence))
                                holder.getView<ImageView>(R.id.img)?.setImageResource(R.drawable.tips_bg2)
                            }
                            2 -> {
                                holder.setText(R.id.rate,
                                    context.getString(R.string.tv_sick_leave))
                                holder.getView<ImageView>(R.id.img)?.setImageResource(R.drawable.tips_bg3)
                            }
                            3 -> {
                                holder.setText(R.id.rate,
                                    context.getString(R.string.tv_attendance_home_observation))
                                holder.getView<ImageView>(R.id.img)?.setImageResource(R.drawable.tips_bg4)
                            }
                            4->{
                                holder.setText(R.id.rate,
                                    context.getString(R.string.tv_attendance_other))
                                //其他
                                holder.getView<ImageView>(R.id.img)?.setImageResource(R.drawable.tips_bg5)
                            }
                            else -> {
                                holder.setText(R.id.rate,
                                    context.getString(R.string.tv_attendance_type2))
                                //其他
                                holder.getView<ImageView>(R.id.img)?.setImageResource(R.drawable.tips_bg5)
                            }
                        }
                    }
                }
            }
        }
    }
}
