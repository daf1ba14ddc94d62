/*
 * Lists attendance statistics month by month inside a vlayout page. Each AttendanceStatisticsModel
 * becomes a row with its month label above a nested MyRecyclerView of that month's children,
 * driven by an AttendanceStatisticsAdapter. The nested adapter reports a child id, and this
 * adapter adds the row's month before calling the listener set through setOnListener. The listener
 * is read only when the nested callback fires, so it can be set after binding; while it is null,
 * the callback does nothing.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.AttendanceStatisticsModel

class AttendAdapter(
    private val list: List<AttendanceStatisticsModel>
    , private val context: Context
) : DelegateAdapter.Adapter<BaseHolder>() {

    var listener: ((childId: String, month: String) -> Unit)? = null

    fun setOnListener(listener: ((childId: String, month: String) -> Unit)) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_tv_recycle, parent, false)
        )
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val model = list[position]
        holder.setText(R.id.date, model.month)

        val recyclerView: MyRecyclerView? = holder.getView(R.id.baseRy)

        // A new LinearLayoutManager and nested adapter are set on every bind, so a recycled row
        // always shows the current month's children.
        val layoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = layoutManager

        val attendanceStatisticsAdapter = AttendanceStatisticsAdapter(model.childs)
        attendanceStatisticsAdapter.setOnListener {
            // A null month is passed on as an empty string, so the callback always receives a
            // non-null month.
            listener?.invoke(it, model.month ?: "")
        }

        recyclerView?.adapter = attendanceStatisticsAdapter
    }

}
