/*
 * Shows one entrust record as a single item. On bind, that item fills its inner RecyclerView with
 * rows added in a fixed order: child name, entrust type, effective time, extra rows for the type,
 * the remark, then bottom spacing. A reject section is shown only for status 2. Each bind builds a
 * new layout manager and DelegateAdapter, so rebinding replaces the inner rows instead of updating
 * them.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.EntrustModel
import com.miritix.skdy.android.parent.mvp.presenter.EntrustUtils

class EntrustDetailAdapter(private val model: EntrustModel) :
    DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_detail, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        (holder.getView<View?>(R.id.layout_reject))?.apply {
            // Only status 2 shows layout_reject; every other status, null included, hides it and
            // takes no space.
            visibility = if (model.status == 2) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        (holder.getView(R.id.content) as RecyclerView?)?.apply {
            val stv_entrust_desc =
                resources.getString(R.string.stv_leave_desc)
            // The format string receives guardName first and crtTime second, so its placeholders
            // must be in that order.
            val content = String.format(stv_entrust_desc, model.guardName, model.crtTime)
            holder.setText(R.id.desc, content)
            // The same VirtualLayoutManager is passed to the DelegateAdapter and later set on this
            // RecyclerView, so the sections are laid out by the manager that the adapter was built
            // with.
            val layoutManager = VirtualLayoutManager(context)
            val adapter = DelegateAdapter(layoutManager, false)
            //加入数据
            val name_title = resources.getString(R.string.tv_child_name)
            // A null name is shown as an empty value instead of the text "null", and the same
            // pattern is used for the rows below.
            val name_content = model.name ?: ""
            adapter.addAdapter(TextShowAdapter(name_title, name_content))

            val type_title = resources.getString(R.string.tv_entrust_type)
            val type_content = EntrustUtils.getEntrustTypeToString(resources, model.type)
            adapter.addAdapter(TextShowAdapter(type_title, type_content))

            val effective_time_title = resources.getString(R.string.tv_entrust_effective_time)
            // For periodType 1, periodUnit 1 shows the weekly label followed by entrustTime (empty
            // when null), and
            // any other unit shows only the daily label. Any other periodType shows entrustTime,
            // or an empty string when it is null.
            val effective_time_content = if (model.periodType == 1) {
                if (model.periodUnit == 1) {
                    "${resources.getString(R.string.tv_cycle_picker_weekly)} ${model.entrustTime ?: ""}"
                } else {
                    resources.getString(R.string.tv_cycle_picker_daily)
                }
            } else {
                "${model.entrustTime ?: ""}"
            }
            adapter.addAdapter(TextShowAdapter(effective_time_title, effective_time_content))
            // Only types 1, 2, 3, 4 and 6 get extra rows. For example, type 3 adds two rows
            // (object name, then object position), type 1 adds only the send time, and type 5 or
            // any other value adds nothing here.
            when (model.type) {
                1 -> {
                    val title = resources.getString(R.string.tv_entrust_time_send)
                    val content = model.entrust?.sendTime ?: ""
                    adapter.addAdapter(TextShowAdapter(title, content))
                }
                2 -> {
                    val title = resources.getString(R.string.tv_entrust_time_receive)
                    val content = model.entrust?.pickTime ?: ""
                    adapter.addAdapter(TextShowAdapter(title, content))
                }
                3 -> {
                    val title = resources.getString(R.string.tv_entrust_article_description)
                    val content = model.entrust?.objectName ?: ""
                    adapter.addAdapter(TextShowAdapter(title, content))

                    val location_title = resources.getString(R.string.tv_entrust_article_location)
                    val location_content = model.entrust?.objectPostion ?: ""
                    adapter.addAdapter(TextShowAdapter(location_title, location_content))
                }
                4 -> {
                    val title = resources.getString(R.string.tv_entrust_clothing_description)
                    val content = model.entrust?.clothesName ?: ""
                    adapter.addAdapter(TextShowAdapter(title, content))

                    val location_title = resources.getString(R.string.tv_entrust_clothing_location)
                    val location_content = model.entrust?.clothesPostion ?: ""
                    adapter.addAdapter(TextShowAdapter(location_title, location_content))
                }
                6 -> {
                    val title = resources.getString(R.string.tv_entrust_allergy)
                    // A null allergy list becomes an empty list, so the grid still lists every
                    // allergy option, just with none checked.
                    val content = model?.entrust?.allergyInfo ?: arrayListOf()
                    adapter.addAdapter(EntrustTabooAdapter(title, content))
                }
            }
            //remark
            val remark = when (model.type) {
                1, 2, 5, 6 -> {
                    resources.getString(R.string.tv_entrust_supplementary_message)
                }
                3 -> {
                    resources.getString(R.string.tv_entrust_usage_description)
                }
                4 -> {
                    resources.getString(R.string.tv_entrust_replacement_description)
                }
                else -> {
                    resources.getString(R.string.tv_entrust_supplementary_message_other)
                }
            }
            val remark_content = model.remark ?: ""
            adapter.addAdapter(TextShowDescAdapter(remark, remark_content))
            // Added last so the empty space comes after the remark.
            adapter.addAdapter(BottomSpaceAdapter())
            setLayoutManager(layoutManager)
            setAdapter(adapter)
        }
    }
}
