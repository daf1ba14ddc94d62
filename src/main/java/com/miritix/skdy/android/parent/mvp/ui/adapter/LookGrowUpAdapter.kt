/*
 * Shows a list of ImgModel entries as square tiles, with each entry's type choosing image (1) or
 * video (2) binding. onCreateViewHolder records the context and parent view, and onBindViewHolder
 * later uses them to size tiles and load images, so a holder must be created before binding. A tap
 * reports the position, the tag "gallery" and the model to the listener.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.library.YLCircleImageView
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.bumptech.glide.Glide
import com.dtb.utils.commons.utils.dip2px

/**
 * description: 添加成长记录适配器
 */
class LookGrowUpAdapter(private val list: List<ImgModel>) : RecyclerView.Adapter<BaseHolder>() {
    /**
     * Captured once, from the first parent seen, and used for Glide.
     */
    var context: Context? = null
    /**
     * Overwritten on every onCreateViewHolder call, and read for tile sizing.
     */
    var mParent: ViewGroup? = null
    var listener: ((sort: Int, type: String, imgModel: ImgModel) -> Unit)? = null

    fun setOnListener(listener: (sort: Int, type: String, imgModel: ImgModel) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Example: a parent 1080 px wide with dip2px(8F) = 24 gives 1080 / 3 − 24 = 336 px on each
     * side. With no parent recorded, the tile gets MATCH_PARENT width and WRAP_CONTENT height.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // each item takes a third of the parent's width, square
        holder.itemView.layoutParams = LinearLayout.LayoutParams(
            mParent?.let { it.width / 3 - dip2px(8F) } ?: ViewGroup.LayoutParams.MATCH_PARENT,
            mParent?.let { it.width / 3 - dip2px(8F) } ?: ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Types other than 1 and 2 are sized but get no image or click binding.
        when (getItemViewType(position)) {
            1 -> {
                //图片
                typeTwo(holder, position)
            }
            2 -> {
                //视频
                typeThree(holder, position)
            }
        }
    }

    /**
     * Glide.with(context!!) needs onCreateViewHolder to have set context first. The click lambda
     * captures the position from bind time.
     */
    private fun typeTwo(holder: BaseHolder, position: Int) {
        val data = list[position]
        holder.getView<YLCircleImageView>(R.id.imgYLC)?.loadImgUrlWithManager(
            Glide.with(context!!),
            data.path,
            ImgOption.userOption
        )
        holder.itemView.setOnClickListener {
            listener?.invoke(position, "gallery", data)
        }
        // Image tiles hide the play overlay.
        holder.setVisible(R.id.img_play, false)
    }

    private fun typeThree(holder: BaseHolder, position: Int) {
        // Video tiles reuse the image binding and only then show the overlay, because typeTwo
        // hides it.
        typeTwo(holder, position)
        holder.setVisible(R.id.img_play, true)
    }

    override fun getItemViewType(position: Int): Int {
        // The model's own type value becomes the RecyclerView view type.
        return list[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (null == context)
            context = parent.context
        mParent = parent
        // All three branches inflate the same item_add_grow_up3 layout.
        return when (viewType) {
            1 -> {
                //图片
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_add_grow_up3, parent, false)
                )
            }
            2 -> {
                //视频
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_add_grow_up3, parent, false)
                )
            }
            else -> {
                //占位
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_add_grow_up3, parent, false)
                )
            }
        }
    }

}
