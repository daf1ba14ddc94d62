/*
 * Renders one block whose content depends on a type fixed at construction. Type 1 inflates
 * item_mc_index1 and shows the MCbModel status and remarks. Any other type inflates
 * item_exhortation_index with two fixed resource strings. A tap anywhere on the block calls the
 * no-argument listener.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.MCbModel

/**
 * By default type is 1 and info is a fresh MCbModel.
 */
class McIndexAdapter(
    private val type: Int = 1, private var context: Context, private val info: MCbModel =
        MCbModel()
) :
    DelegateAdapter.Adapter<BaseHolder>() {
    var listener: (() -> Unit)? = null

    fun setOnListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        holder.itemView.setOnClickListener {
            listener?.invoke()
        }
        when (type) {
            1 -> {
                holder.getView<TextView>(R.id.type)?.let {
                    // Status 0, 1 and 2 map to three string resources, and any other status leaves
                    // the text empty.
                    it.text = when (info.status) {
                        0 -> context.getString(R.string.tv_mc_index1)
                        1 -> context.getString(R.string.tv_mc_index2)
                        2 -> context.getString(R.string.tv_mc_index3)
                        else -> ""
                    }
                    // Only status 2 is drawn in errColor; every other value, including unknown
                    // ones, uses color222222.
                    if (info.status != 2)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color222222))
                    else
                        it.setTextColor(ContextCompat.getColor(context, R.color.errColor))
                }
                // When statusRemark is null or empty, only backReason is shown, or "" if that is
                // null. Otherwise both appear as two labelled sections separated by a blank line,
                // with a null part shown as empty.
                holder.setText(
                    R.id.desc,
                    if (info.statusRemark.isNullOrEmpty()) info.backReason ?: "" else {
                        "审核驳回:${info.statusRemark ?: ""}\n\n复查报告:${info.backReason ?: ""}"
                    }
                )
            }
            else -> {
                holder.setText(
                    R.id.tipsName,
                    context.resources.getString(R.string.tv_mc_tips)
                )
                holder.setText(
                    R.id.tipsHint,
                    context.resources.getString(R.string.hint_mc)
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // The layout is chosen by the constructor type, and the viewType argument is ignored.
        return when (type) {
            1 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_mc_index1, parent, false)
                )
            }
            else -> {
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_exhortation_index, parent, false)
                )
            }
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Together with the item count of one, this keeps the block to a single row.
        return SingleLayoutHelper()
    }

    override fun getItemCount(): Int {
        return 1
    }

}
