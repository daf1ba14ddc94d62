/*
 * Binds each LearnedModel to one row showing a formatted time heading and its text. CxkDescAdapter
 * creates it for the nested list in its first row, so the item count follows the list it passes
 * in.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.LearnedModel

class CxkDescLearnAdapter(private val list: List<LearnedModel>, private val context: Context) : DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_cxk_desc4, parent, false))
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val model = list[position]
        val string = context.getString(R.string.stv_learned)
        // The stv_learned template is filled with the parsed time; a null time is passed to
        // parseTime63 as an empty string rather than null.
        holder.setText(R.id.name, String.format(string, TimeUtils.parseTime63(model.time ?: "")))
        holder.setText(R.id.desc, model.text)
    }
}
