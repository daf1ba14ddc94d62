/*
 * Shows nutrition entries as a vlayout linear section, one row per entry, with the name as the key
 * and the content followed by the unit as the value.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.RecipesModel

/**
 * @Package：com.miritix.skdy.android.parent.mvp.ui.adapter
 * @文件名: DailyRecipesNutritionAnalysisAdapter
 */
class DailyRecipesNutritionAnalysisAdapter(
    private var data: List<RecipesModel.NutritionModel>
) : DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_recipe_nutrition_analysis_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val item = data[position]
        holder.setText(R.id.tv_key, item.name)
        // The leading empty string makes + build a string whatever types content and unit have, so
        // content 12 and unit "g" give "12g". A null content or unit prints as "null".
        holder.setText(R.id.tv_value, "" + item.content + item.unit)

    }

}
