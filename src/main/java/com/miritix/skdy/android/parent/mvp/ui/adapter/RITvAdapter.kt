/*
 * Shows a list of dishes as vlayout linear rows. Each row holds the dish name and a circular image
 * loaded through Glide, and tapping a row opens an image preview screen for that row's picture.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.FoodModel
import de.hdodenhof.circleimageview.CircleImageView

class RITvAdapter(private val list: List<FoodModel>, private val context:Context?) :
    DelegateAdapter.Adapter<BaseHolder>() {

    var listener: ((String) -> Unit)? = null

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val inflate: View = inflater.inflate(
            R.layout.item_tv_img,
            parent, false
        )
        return BaseHolder(inflate)
    }


    override fun getItemCount(): Int = this.list.size


    fun setOnListener(onListener: (String) -> Unit) {
        this.listener = onListener

    }


    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val foodModel = list[position]

        holder.setText(R.id.name, foodModel.dishname)
        (holder.getView(R.id.img) as CircleImageView?)?.run {
            // A null image path is passed on as an empty string, both here and in the preview
            // extra.
            loadImgUrlWithGlide(foodModel.img ?: "", ImgOption.userOption)
        }
        // The tap goes through Utils.start to the ImgPreviewActivity route, with the image path
        // under the key "path". Navigation uses the context given at construction, whose type
        // allows null.
        holder.itemView.setOnClickListener {
            Utils.start("/app/ImgPreviewActivity")
                .withString("path",foodModel.img?:"")
                .navigation(context)
        }
    }
}
