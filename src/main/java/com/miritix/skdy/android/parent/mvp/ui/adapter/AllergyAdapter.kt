/*
 * Shows CbModel names in one of two modes chosen by type. With type 1, the default, it shows at
 * most three read-only chips, each on its own background, and marks truncation on the last chip.
 * Any other type shows every item as a CheckBox. A click flips isCheck on the model object inside
 * the list the caller passed in, so the caller reads selections back from that same list.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.CbModel

class AllergyAdapter(
    private val list: List<CbModel>
    , private val type: Int = 1
) : RecyclerView.Adapter<BaseHolder>() {


    /**
     * Null until the first view holder is created. It then holds that parent's context.
     */
    var context: Context? = null

    override fun getItemCount(): Int {
        // Example: type 1 with five items gives 3 and with two items gives 2. Any other type gives
        // the full size, which is 0 for an empty list.
        return when (type) {
            1 -> {
                if (list.size > 3) {
                    //展示长度为3
                    3
                } else {
                    //直接展示列表大小
                    list.size
                }
            }
            else -> {
                list.size
            }
        }
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val info = list[position]

        if (type == 1) {

            // Type 1 never binds past position 2 because the count is capped at three, so each
            // visible chip gets a different background.
            when (position % 3) {
                0 -> {
                    holder.setBackgroundRes(R.id.name, R.drawable.tv3_bg1)
                }
                1 -> {
                    holder.setBackgroundRes(R.id.name, R.drawable.tv3_bg2)
                }
                2 -> {
                    holder.setBackgroundRes(R.id.name, R.drawable.tv3_bg3)
                }
            }

            // The third chip gets a trailing "..." only when more items follow it.
            if (position == 2 && list.size > 3) {
                holder.setText(R.id.name, "${info.name}...")
            } else {
                holder.setText(R.id.name, info.name)
            }

        } else {

            holder.setText(R.id.name, info.name)
            holder.getView<CheckBox>(R.id.name)?.apply {
                isChecked = info.isCheck

                // The click changes only the model field, while the CheckBox toggles its own
                // checked state. A later rebind restores the state from isCheck.
                setOnClickListener {
                    info.isCheck = !info.isCheck
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (null == context) {
            context = parent.context
        }
        return when (type) {
            1 -> BaseHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_tv3, parent, false)
            )
            else -> BaseHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_tv4, parent, false)
            )
        }
    }
}
