/*
 * Builds a one-row vlayout section whose content depends on type. Any type other than 1 shows a
 * tips card, and tapping it routes to the entrust creation screen. Type 1 shows a history header
 * above a nested vertical list of the given EntrustModel records, drawn by ExAdapter, and tapping
 * the header row routes to the entrust screen. onCreateViewHolder chooses the layout and fills the
 * context field, which binding then reads with !!.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.EntrustModel

class ExhortationIndexAdapter(private val type: Int = 1, private val list: List<EntrustModel> = arrayListOf()) : DelegateAdapter.Adapter<BaseHolder>() {

    var listener: ((Int) -> Unit)? = null
    var context: Context? = null

    private var mParent: ViewGroup? = null

    fun setOnListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // This branch must agree with the layout choice in onCreateViewHolder. Only
        // item_exhortation_index is expected to hold tipsName and tipsHint.
        if (type != 1) {
            holder.setText(R.id.tipsName, context!!.resources.getString(R.string.tv_exhortation_tips))
            holder.setText(R.id.tipsHint, context!!.resources.getString(R.string.hint_exhortation))
            holder.itemView.setOnClickListener{
                Utils.navigation("/app/EntrustCreateActivity")
            }
        } else {
            // Every bind creates a new layout manager and a new ExAdapter over the same list, so a
            // rebind rebuilds the nested list from scratch.
            val baseRy = holder.getView(R.id.baseRy) as MyRecyclerView?
            val layoutManager = LinearLayoutManager(context)
            baseRy?.layoutManager = layoutManager
            holder.setText(R.id.name, context!!.resources.getString(R.string.tv_exhortation_his))
            baseRy?.adapter = ExAdapter(list)
            (holder.getView(R.id.name) as TextView?)?.let {
                (it.parent as RelativeLayout).setOnClickListener {
                    Utils.navigation("/app/EntrustActivity")
                }
            }
        }
    }


    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null)
            context = parent.context
        mParent = parent
        // Type 1 inflates the history layout that holds baseRy and name. Any other type inflates
        // the tips layout.
        val r = if (type != 1) {
            R.layout.item_exhortation_index
        } else {
            R.layout.item_recipes_index1
        }
        val view = LayoutInflater.from(parent.context).inflate(r, parent, false)
        return BaseHolder(view)
    }


}
