/*
 * Shows two rows in a linear vlayout section: row 0 is a read-only card with the child's details,
 * and row 1 holds a description field and a time field. The position doubles as the view type, so
 * each row inflates its own layout. Binding row 1 stores its two views, and getDesc and getTime
 * read from those views afterwards. Those getters therefore reflect the form only after row 1 has
 * been bound.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.presenter.setDatePicker1

class LeavingAdapter(private val context: Context, private val childInfo: ChildModel?): DelegateAdapter.Adapter<BaseHolder>() {


    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        when (viewType) {
            0 -> {
                return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_account, parent, false))
            }
            else -> {
                return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_account_sub, parent, false))
            }
        }
    }

    /**
     * Position is the view type, so position 0 inflates item_account and position 1 inflates
     * item_account_sub.
     */
    override fun getItemViewType(position: Int)= position


    override fun getItemCount() = 2
    /**
     * Set while binding row 1; these hold the views from the most recent bind.
     */
    private var descView: EditText? = null
    private var timeView: TextView? = null
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        if (position!=0) {
            descView=holder.getView(R.id.desc)
            timeView=holder.getView(R.id.time)
            holder.getView<ConstraintLayout>(R.id.item_cl)?.apply {
                // The click is on the whole row, not only on the time label.
                setOnClickListener {
                    timeView?.let { timeTxt  ->
                         val time= timeTxt.text?.toString()?:TimeUtils.parseTime04(System.currentTimeMillis())
                        timeTxt.setDatePicker1(true,time,false){time->
                            timeTxt.text = time + ":00"
                        }
                    }
                }
            }

        } else {
            holder.setText(R.id.tv_name, childInfo?.name)
            // sex 1 shows "男"; any other value, including a null childInfo, shows "女".
            holder.setText(R.id.tv_sex, if(childInfo?.sex==1)"男" else "女")
            // A missing birth value passes an empty string to parseTime61.
            holder.setText(R.id.tv_birthday, TimeUtils.parseTime61(childInfo?.birth?:""))
            holder.setText(R.id.tv_class, childInfo?.className)
        }
    }

    fun getDesc(): String = descView?.text.toString()
    fun getTime(): String = timeView?.text.toString()
}
