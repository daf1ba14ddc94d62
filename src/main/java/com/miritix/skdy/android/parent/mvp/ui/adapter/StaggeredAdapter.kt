/*
 * Shows a grid of image or video thumbnails from a list of ImgModel on a plain RecyclerView, with
 * each cell sized from the width w given at construction. onCreateViewHolder captures the first
 * context, and onBindViewHolder then passes it to Glide for loading. Taps report the cell's
 * position and media type through the listener.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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

class StaggeredAdapter(private val list: List<ImgModel>, private val w: Int) : RecyclerView.Adapter<BaseHolder>() {

    var context: Context? = null
    var listener: ((Int, Int) -> Unit)? = null

    fun setOnListener(listener: (Int, Int) -> Unit) {
        this.listener = listener
    }

    private var mParent: ViewGroup? = null

    override fun getItemCount(): Int = list.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) {
            context = parent.context
        }
        mParent = parent
        val view = LayoutInflater.from(parent.context).inflate(R.layout.public_img, parent, false)
        return BaseHolder(view)

    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // Each cell is square, with each side a third of w minus dip2px(8F); for w = 900 that is
        // 300 minus dip2px(8F).
        holder.itemView.layoutParams = LinearLayout.LayoutParams(w / 3 - dip2px(8F), w / 3 - dip2px(8F))
        val data = list[position]
        holder.getView<YLCircleImageView>(R.id.imgYLC)?.also {
            it.loadImgUrlWithWifiManager(
                Glide.with(context!!),
                data.path,
                ImgOption.userOption,
                data.type
            )
            // The position and type reported on a tap are the ones from this holder's latest bind.
            it.setOnClickListener {
                listener?.invoke(position, data.type)
            }
        }
        // Type 1 hides the play icon and any other type shows it; both branches are needed because
        // a rebound view keeps its earlier visibility.
        if (data.type == 1) {
            holder.getView<ImageView>(R.id.play)?.also {
                it.visibility = View.GONE

            }
        } else {
            holder.getView<ImageView>(R.id.play)?.also {
                it.visibility = View.VISIBLE
            }

        }

    }

    /**
     * Each position is its own view type, although onCreateViewHolder inflates the same layout for
     * all of them.
     */
    override fun getItemViewType(position: Int): Int = position

}
