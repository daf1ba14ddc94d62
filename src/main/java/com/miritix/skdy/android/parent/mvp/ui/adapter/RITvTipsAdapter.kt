/*
 * Lists recipe meal entries as vlayout linear rows inflated from a simple text layout, one row per
 * list item. Each bound row has its name view set to an empty string.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.RecipesMealModel

class RITvTipsAdapter(private val list: List<RecipesMealModel>) :
    DelegateAdapter.Adapter<BaseHolder>() {

    var listener: ((Int) -> Unit)? = null

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }
    /**
     * Taken from the parent in the first onCreateViewHolder call and kept after that. It stays
     * null until the first row is created.
     */
    var  context :Context? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context=parent.context
        }
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val inflate: View = inflater.inflate(
            R.layout.item_tv2,
            parent, false
        )
        return BaseHolder(inflate)
    }

    override fun getItemCount(): Int = this.list.size


    fun setOnListener(onListener: (Int) -> Unit) {
        this.listener = onListener

    }


    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val recipesMealModel = list[position]
        holder.setText(R.id.name, "")
    }
}
