/*
 * Shows MsgModel items as item_msg rows in a linear vlayout section. An item's type field chooses
 * both its label and its avatar. A type of exactly 0 gives the tv_msg_type0 label and loads the
 * item's headPath through Glide. A null type or any other value gives tv_msg_type1 and the fixed
 * app_msg_oa image. An unread marker shows unless readed is 1, and a tap passes the whole MsgModel
 * to the listener.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgResWithManager
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.MsgModel
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView

class MsgAdapter(
    private val list: List<MsgModel>,
    private val context: Context
) :
    DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * The listener receives the tapped model itself, not its position.
     */
    var listener: ((MsgModel) -> Unit)? = null

    fun setOnListener(listener: (MsgModel) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int = list.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_msg, parent, false)
        )
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val item = list[position]
        holder.setText(R.id.sender, item.teacherName)
        holder.setText(R.id.send_time, item.messageTime)
        holder.setText(R.id.message, item.message)
        holder.setText(
            R.id.type,
            if (item.type == null || item.type != 0) {
                context.getString(R.string.tv_msg_type1)
            } else {
                context.getString(R.string.tv_msg_type0)
            }
        )
        // This is the same test as the label's, so the avatar always matches the label: the fixed
        // resource for the type1 label and headPath for the type0 label.
        if (item.type == null || item.type != 0) {
            holder.getView<CircleImageView>(R.id.img)?.loadImgResWithManager(
                Glide.with(context),
                R.mipmap.app_msg_oa
            )
        } else {
            holder.getView<CircleImageView>(R.id.img)?.loadImgUrlWithManager(
                Glide.with(context),
                item.headPath,
                ImgOption.userOption
            )
        }
        // The marker shows when readed is null or 0, for example, and is hidden only when readed
        // is exactly 1.
        holder.setVisible(R.id.readed, item.readed == null || item.readed != 1)
        holder.itemView.setOnClickListener {
            listener?.invoke(item)
        }
    }
}
