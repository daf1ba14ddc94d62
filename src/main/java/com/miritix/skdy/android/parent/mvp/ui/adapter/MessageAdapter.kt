/*
 * Binds a list of MessageModel entries into item_message rows stacked in a linear vlayout section
 * of a DelegateAdapter. Each row shows an avatar, name, time, type, a state marker, the message
 * text and an optional image. Tapping a row sends its adapter position to the listener set through
 * setOnListener.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.MessageModel

/**
 * 留言
 */

class MessageAdapter(private var messages: List<MessageModel>) :
    DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Receives the adapter position of a tapped row; while it is null, taps do nothing.
     */
    var listener: ((Int) -> Unit)? = null

    fun setOnListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false)
        )
    }

    override fun getItemCount(): Int = messages.size
    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val model = messages[position]
        holder.getView<ImageView>(R.id.iv_head).loadImgUrlWithGlide(model.head, ImgOption.userOption)
        holder.setText(R.id.tv_name, model.name)
        holder.setText(R.id.tv_time, model.time)
        holder.setText(R.id.tv_type, model.type)
        // A state of 0 hides the marker; any other value, for example 1, shows it.
        holder.getView<View>(R.id.v_state)?.visibility = if (model.state == 0) View.GONE else View.VISIBLE

        val ivMsg = holder.getView<TextView>(R.id.tv_message)
        val ivImg = holder.getView<ImageView>(R.id.iv_image)
        ivMsg?.text = model.message
        // The 3-line limit and the hidden image are reset on every bind because holders are
        // recycled; without this, a row with no image would keep the previous row's picture and
        // its 2-line limit.
        ivMsg?.setLines(3)
        ivImg?.visibility = View.GONE
        // When an image is present, the text drops to 2 lines to make room for it.
        if (model.image.isNotEmpty()) {
            ivMsg?.setLines(2)
            ivImg?.visibility = View.VISIBLE
            ivImg.loadImgUrlWithGlide(model.image, ImgOption.userOption)
        }
        // The position is captured when the row is bound and passed unchanged when the row is
        // tapped.
        holder.itemView.setOnClickListener {
            listener?.invoke(position)
        }
    }
}
