/*
 * Shows one row per meal, titled by passing the meal type to RecipesPresenter.getMealTypeToString,
 * with a nested list of that meal's foods rendered by DailyRecipeDetailItemAdapter. It follows the
 * same nesting pattern as DailyRecipeAdapter, one level further down.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.RecipesMealModel
import com.miritix.skdy.android.parent.mvp.presenter.RecipesPresenter

class DailyRecipeDetailAdapter(private var data: List<RecipesMealModel>, private var context : Context) : DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_daily_recipe_detail, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val model = data[position]
        // The meal type is turned into text using the item view's own resources.
        holder.setText(R.id.tv_name, RecipesPresenter.getMealTypeToString(holder.itemView.resources,model.mealType))
        val recyclerView = holder.getView(R.id.recycler_view2) as RecyclerView?
        val layoutManager = VirtualLayoutManager(holder.itemView.context)
        val delegateAdapter = DelegateAdapter(layoutManager, false)
        // model.allList() supplies the foods; a fresh layout manager and DelegateAdapter are built
        // on every bind, replacing the recycled row's previous nested list.
        delegateAdapter.addAdapter(DailyRecipeDetailItemAdapter(model.allList(),context))
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = delegateAdapter
    }
}
