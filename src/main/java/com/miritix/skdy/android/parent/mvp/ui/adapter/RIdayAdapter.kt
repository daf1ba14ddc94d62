/*
 * Shows one vertical row per meal in a vlayout section, each row carrying the meal's type label
 * and its foods in a nested two-column grid. onCreateViewHolder inflates the row from
 * item_recipes_index3. onBindViewHolder looks up the meal by position, rebuilds the inner grid and
 * its adapter from that meal's foods, and gets the label from the meal type through
 * RecipesPresenter.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.RecipesMealModel
import com.miritix.skdy.android.parent.mvp.presenter.RecipesPresenter

class RIdayAdapter(private val list: MutableList<RecipesMealModel>, private val context: Context?) : DelegateAdapter.Adapter<BaseHolder>() {
    var listener: ((workName: String)-> Unit)? = null
    /**
     * 设置点击事件
     */
    fun setOnListener(listener: (workName: String)-> Unit) {
        this.listener = listener
    }
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }
    override fun getItemCount(): Int {
        return list.size
    }
    /**
     * A new GridLayoutManager and RITvAdapter are attached on every bind, so a recycled row is
     * rebuilt from the meal at its current position rather than keeping the previous meal's foods.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val item = list[position]
        val myRecyclerView = holder.getView<MyRecyclerView>(R.id.baseRy)
        val gridLayoutManager = GridLayoutManager(context, 2)
        myRecyclerView?.layoutManager = gridLayoutManager
        myRecyclerView?.adapter = RITvAdapter(item.foods, context)
        holder.setText(R.id.name, RecipesPresenter.getMealTypeToString(holder.itemView.resources,
                item.mealType))
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recipes_index3, parent,
                false))
    }
}
