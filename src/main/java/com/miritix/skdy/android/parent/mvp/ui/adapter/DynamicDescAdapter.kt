/*
 * Feeds a vlayout linear section with two kinds of rows. Entries of type 1 become dated cards
 * holding a nested list, and every other type becomes a button row. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all use the same type-1 test, so each row is bound
 * against the layout its branch expects. Events from the nested DynamicSonAdapter lists and from
 * date taps all go to the single listener field, which is set through setOnListener.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.DynamicDescInfo
import com.miritix.skdy.android.parent.mvp.model.DynamicDescModel

class DynamicDescAdapter(
    private val list: List<DynamicDescModel>,
    private var context: Context
) : DelegateAdapter.Adapter<BaseHolder>() {

    override fun getItemViewType(position: Int): Int {

        val dynamicDescModel = list[position]

        // Any type other than 1, such as 0 or 3, collapses to view type 2.
        return if (dynamicDescModel.type != 1) 2 else 1
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {

        val model = list[position]
        if (model.type != 1) {
            val rlButton = holder.getView<RelativeLayout>(R.id.rl_button)
            // INVISIBLE keeps the button area's space in the row, unlike GONE.
            rlButton?.visibility = View.INVISIBLE
        } else {
            val baseRy = holder.getView<MyRecyclerView>(R.id.baseRy)
            // A new layout manager and child adapter are built on every bind, so a recycled card
            // always shows this model's sonList.
            val manager = LinearLayoutManager(context)
            baseRy?.layoutManager = manager
            val adapter = DynamicSonAdapter(model.sonList, context)
            // The listener property is read when an event fires, not when the row is bound, so a
            // listener set after binding still gets the child events.
            adapter.setOnListener { index, type, str, data ->
                listener?.invoke(index, type, str, data)
            }

            baseRy?.adapter = adapter

            // 设置日期显示的日
            holder.setText(R.id.tv_day, model.myDay)

            // 设置日期显示的月份
            holder.setText(R.id.tv_month, model.myMonth)

            // 设置日期部分的点击事件
            holder.setOnClickListener(R.id.date_ly) {
                // Reports this row's position, the tag "calendar", the month and day text joined
                // and ended with 日, and no info object.
                listener?.invoke(position, "calendar", model.myMonth + model.myDay + "日", null)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {

        return if (viewType!=1){
            BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false))
        }else BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_dynamic_desc, parent, false))
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    /**
     * Null until setOnListener is called, and the safe calls drop any event fired before then.
     */
    var listener: ((Int, String, String, DynamicDescInfo?) -> Unit)? = null

    fun setOnListener(listener: (Int, String, String, DynamicDescInfo?) -> Unit) {
        this.listener = listener
    }
}
