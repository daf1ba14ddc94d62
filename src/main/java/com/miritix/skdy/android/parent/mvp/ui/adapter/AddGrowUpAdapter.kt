/*
 * Turns a list of ImgModel items into square grid cells for adding growth-record media: type 0 is
 * the add cell, type 1 an image, and type 2 is bound like an image with the play icon shown.
 * getItemViewType returns the model's type, onCreateViewHolder picks the layout from it, and
 * onBindViewHolder sizes each cell and dispatches to the per-type binder. Taps are reported
 * through listener with the position, a tag ("add", "close" or "gallery") and the model; nothing
 * is sent while listener is null.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.library.YLCircleImageView
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithWifiManager
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.bumptech.glide.Glide
import com.dtb.utils.commons.utils.dip2px

/**
 * 成长记录（家长）添加（相册，拍照，视频）
 */
class AddGrowUpAdapter(private val list: List<ImgModel>, private val w: Int) :
    RecyclerView.Adapter<BaseHolder>() {

    var listener: ((
        position: Int,
        type: String,
        imgModel: ImgModel
    ) -> Unit)? = null

    /**
     * Filled from the first parent seen in onCreateViewHolder; typeTwo dereferences it with !!,
     * which works because a holder is created before it is bound.
     */
    var context: Context? = null

    fun setOnListener(listener: (position: Int, type: String, imgModel: ImgModel) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val data = list[position]

        // Each cell is square, a third of w minus 8dp, e.g. w = 1080 px at a density where 8dp is
        // 24 px gives 360 - 24 = 336 px per side.
        holder.itemView.layoutParams =
            LinearLayout.LayoutParams(w / 3 - dip2px(8f), w / 3 - dip2px(8f))
        // A type other than 0, 1 or 2 still gets a layout from onCreateViewHolder but is left
        // unbound here.
        when (data.type) {
            0 -> typeOne(holder, position)
            1 -> typeTwo(holder, position)
            2 -> typeThree(holder, position)
        }
    }

    private fun typeOne(holder: BaseHolder, position: Int) {
        val data = list[position]
        holder.itemView.setOnClickListener {
            listener?.invoke(position, "add", data)
        }
    }

    private fun typeTwo(holder: BaseHolder, position: Int) {
        val data = list[position]

        // The image is loaded only if the layout contains imgYLC, passing the model's type along
        // with its path.
        val imgYLC = holder.getView<YLCircleImageView>(R.id.imgYLC)
        imgYLC?.let {
            it.loadImgUrlWithWifiManager(
                Glide.with(context!!),
                data.path,
                ImgOption.userOption,
                data.type
            )
        }

        val imgClose = holder.getView<YLCircleImageView>(R.id.imgClose)
        imgClose?.setOnClickListener {
            listener?.invoke(position, "close", data)
        }
        holder.itemView.setOnClickListener {
            listener?.invoke(position, "gallery", data)
        }

        // typeThree calls this binder first and then shows the icon, so hiding it here must come
        // before that.
        holder.setVisible(R.id.img_play, false)
    }

    private fun typeThree(holder: BaseHolder, position: Int) {
        typeTwo(holder, position)
        holder.setVisible(R.id.img_play, true)
    }

    override fun getItemViewType(position: Int): Int {
        val data = list[position]
        return data.type
    }

    var mParent: ViewGroup? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        mParent = parent
        // Type 1, type 2 and any other value share item_add_grow_up2; only type 0 uses the add
        // layout.
        return when (viewType) {
            0 -> BaseHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_add_grow_up1, parent, false)
            )
            1 -> BaseHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_add_grow_up2, parent, false)
            )
            else -> BaseHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_add_grow_up2, parent, false)
            )
        }
    }
}
