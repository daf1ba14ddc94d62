/*
 * Supplies a single-card vlayout section whose content depends on the constructor's type. Type 1
 * shows a titled card listing the meals through RIdayAdapter, and any other value shows a tips
 * card listing them through RITvTipsAdapter. The same type drives both onCreateViewHolder, which
 * picks the layout, and onBindViewHolder, which picks the text view and nested adapter, so the two
 * switches must stay matched. Tapping anywhere on the card opens the daily recipes screen by
 * route.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.RecipesMealModel

class RecipesIndexAdapter(private val list: MutableList<RecipesMealModel>, private val context: Context?, private val type: Int = 1) : DelegateAdapter.Adapter<BaseHolder>() {
    var listener: ((type: Int)-> Unit)? = null
    /**
     * 设置点击事件
     */
    fun setOnListener(listener: (workName: Int)-> Unit) {
        this.listener = listener
    }
    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }
    override fun getItemCount(): Int {
        // There is always exactly one card, and the meals are listed inside it rather than as
        // separate items of this section.
        return 1
    }
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val myRecyclerView = holder.getView<MyRecyclerView>(R.id.baseRy)
        // The nested list is vertical for either type, and the adapter is only set when the
        // inflated layout contains baseRy.
        myRecyclerView?.layoutManager = LinearLayoutManager(context)
        if (myRecyclerView != null) {
            when (type) {
                1 -> {
                    // context is dereferenced with !!, so the adapter must be built with a
                    // non-null context before it is bound.
                    holder.setText(R.id.name, context!!.resources.getString(R.string.tv_day_recipes))
                    myRecyclerView.adapter = RIdayAdapter(list, context)
                }
                else -> {
                    holder.setText(R.id.tipsName, context!!.resources.getString(R.string.tv_day_recipes_tips))
                    myRecyclerView.adapter = RITvTipsAdapter(list)
                }
            }
        }
        holder.itemView.setOnClickListener {
            Utils.navigation("/app/DailyRecipesActivity")
        }
    }
    private var mParent: ViewGroup? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        mParent = parent
       return when (type) {
            1 -> {
                BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recipes_index1, parent,
                        false))
            }
            else -> {
                BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recipes_index2, parent,
                        false))
            }
        }
    }
}
