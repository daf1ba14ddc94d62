/*
 * Renders each food of a meal as a row with its name, an ingredient line built from its formula, a
 * circular image and a status-dependent colour, and opens an image preview route on tap.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.FoodModel
import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

class DailyRecipeDetailItemAdapter(private var data: List<FoodModel>,private var context : Context) : DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_daily_recipe_detail_item, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val item = data[position]
        holder.setText(R.id.tv_name,item.dishname)
        // Each ingredient is written as name, weight and a g suffix, with a semicolon only before
        // the second and later ones. For entries (rice, 100) and (egg, 50) the line reads
        // rice100g;egg50g, and an empty formula leaves it blank.
        var str : StringBuilder = StringBuilder("")
        for (item1 in item.formula){
            if(str.isNotEmpty()){
                str.append(";")
            }
            str.append(item1.dishname)
            str.append(item1.weight)
            str.append("g")
        }
        holder.setText(R.id.tv_recipe,str)
        var img = holder.getView(R.id.iv_image) as CircleImageView?
        img?.let {
            // A missing image URL is passed as an empty string; loading goes through a Glide
            // request manager bound to the adapter's context.
            it.loadImgUrlWithManager(Glide.with(context),item.img?:"",ImgOption.userOption)
        }
        // Status 1 paints name and recipe in the same colour; any other status gives each its own
        // colour.
        if(item.status==1){
            holder.setTextColor(R.id.tv_name,context.getColor(R.color.color3f7fbb))
            holder.setTextColor(R.id.tv_recipe,context.getColor(R.color.color3f7fbb))
        }else{
            holder.setTextColor(R.id.tv_name,context.getColor(R.color.color222222))
            holder.setTextColor(R.id.tv_recipe,context.getColor(R.color.color444444))
        }
        holder.itemView.setOnClickListener {
            // The preview route receives the image URL under the key path, again as an empty
            // string when img is null.
            Utils.start("/app/ImgPreviewActivity").withString("path",item.img?:"").navigation(context)
        }
    }
}
