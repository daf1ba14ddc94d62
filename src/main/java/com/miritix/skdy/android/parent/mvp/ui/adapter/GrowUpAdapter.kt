/*
 * Feeds a vlayout DelegateAdapter section with one row per ClassMomentModel, laid out as a simple
 * linear list. onCreateViewHolder inflates item_grow_up into a BaseHolder. onBindViewHolder fills
 * that row from its model: a cover from the first media path, the publisher avatar, the media
 * count, the description and a class·sender label. It then sends taps to the optional listener
 * along with the row position.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.android.library.YLCircleImageView
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.img.loadImgUrlWithWifiManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.ClassMomentModel
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 成长瞬间adapter
 */
class GrowUpAdapter(private val list: List<ClassMomentModel>, private val context: Context) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Receives the tapped row's position; while null, taps do nothing.
     */
    var listener: ((Int) -> Unit)? = null

    fun setOnListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val model = list[position]

        if (model.content != null) {
            if (model.content!!.path.size > 0) {
                holder.setVisible(R.id.rl, true)
                val path = model.content!!.path[0]

                // Picks the type argument for loadImgUrlWithWifiManager: 1 when Utils.isImg
                // accepts the path, otherwise 2.
                val isImg = Utils.isImg(path)
                holder.getView<YLCircleImageView>(R.id.imgYLC)?.loadImgUrlWithWifiManager(Glide.with(context),
                    path, ImgOption.userOption, if (isImg) 1 else 2, true)

            } else {
                holder.setVisible(R.id.rl, false)
            }
        }
        holder.getView<CircleImageView>(R.id.publisherIcon)?.loadImgUrlWithGlide(
            model.headPath, ImgOption.userOption)

        // Sets rl visibility again for every case, including null content, so a recycled view
        // never keeps the previous row's state; 0 paths hide it and any other count shows it.
        if ((model.content?.path?.size ?: 0) == 0) {
            holder.setVisible(R.id.rl, false)
        } else {
            holder.setVisible(R.id.rl, true)
        }
        holder.setText(R.id.imgSize, (model.content?.path?.size ?: 0).toString())

        holder.setText(R.id.desc, model.content?.des ?: "")
        // Adds "·" only when both names are non-empty: "A" and "B" gives "A·B", null and "B" gives
        // "B", and "A" and null gives "A".
        holder.setText(R.id.publisherName,
            (model.className ?: "") + (if (!model.className.isNullOrEmpty()) {
                if (model.senderName.isNullOrEmpty()) "" else "·"
            } else "") + (model.senderName ?: ""))
        holder.setText(R.id.publisherTime, model.crtTime)

        holder.itemView.setOnClickListener {
            // Passes the position captured when this row was bound.
            listener?.invoke(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_grow_up, parent, false)
        return BaseHolder(itemView)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Stacks one item per row.
        return LinearLayoutHelper()
    }
}
