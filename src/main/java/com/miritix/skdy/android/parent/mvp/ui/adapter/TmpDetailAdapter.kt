/*
 * Shows a read-only detail screen for one TempTransferModel as a fixed list of three rows in a
 * RecyclerView. Because getItemViewType returns the position, each row gets its own layout in
 * onCreateViewHolder. Row 0 holds the type, date, child name and the two check statuses; row 1
 * holds personal details and the front and back certificate images; row 2 hides its button. Taps
 * on a loaded image go out through listener, which the host sets with setOnListener.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.TempTransferModel
import com.bumptech.glide.Glide

/**
 * A null data still yields three inflated rows, but onBindViewHolder leaves them unfilled.
 */
class TmpDetailAdapter(private val data: TempTransferModel?, private var context: Context) :
        RecyclerView.Adapter<BaseHolder>() {
    /**
     * Receives a flag and a value; the only flag sent here is "img", with the tapped image URL.
     */
    var listener: ((flag: String, data: String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // Position 0 maps to item_tmp_son1, 1 to item_tmp_son2, and 2 (any other type) to
        // public_item_button.
        val layout = when (viewType) {
            0 -> R.layout.item_tmp_son1
            1 -> R.layout.item_tmp_son2
            else -> R.layout.public_item_button
        }
        val convertView: View = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return BaseHolder(convertView)
    }

    override fun getItemCount(): Int {
        // The row count is fixed and does not depend on data.
        return 3
    }

    override fun getItemViewType(position: Int): Int {
        // One view type per position, so each holder always binds the same row.
        return position
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        if (null == data) return
        when (position) {
            0 -> {
                // Row 0 reuses the generic view ids: tv_num shows the type (0 gives tv_tmp_type0,
                // any other value gives tv_tmp_type1), tv_medicine_giver the date and
                // tv_supervisor the child name.
                holder.setText(R.id.tv_num, if (data.type == 0) {
                    context.getString(R.string.tv_tmp_type0)
                } else {
                    context.getString(R.string.tv_tmp_type1)
                })
                holder.setText(R.id.tv_medicine_giver, data.date)
                holder.setText(R.id.tv_supervisor, data.childName)
                holder.getView<TextView>(R.id.tv_m_check)?.let {
                    // A missing check shows the hint in grey; a present one fills stv_title with
                    // its name and time in the darker colour.
                    if (data.gatewayCheck == null) {
                        it.text = context.getString(R.string.hint_tmp_no)
                        it.setTextColor(context.getColor(R.color.color_bbb))
                    } else {
                        it.setTextColor(context.getColor(R.color.color444444))
                        it.text = String.format(context.getString(R.string.stv_title),
                                data.gatewayCheck?.name, data.gatewayCheck?.time)
                    }
                }

                holder.getView<TextView>(R.id.tv_t_check)?.let {
                    if (data.teacherCheck == null) {
                        it.text = context.getString(R.string.hint_tmp_no)
                        it.setTextColor(context.getColor(R.color.color_bbb))
                    } else {
                        it.setTextColor(context.getColor(R.color.color444444))
                        it.text = String.format(context.getString(R.string.stv_title),
                                data.teacherCheck?.name, data.teacherCheck?.time)
                    }
                }
            }
            1 -> {
                holder.setText(R.id.tv_num, data.name)
                // Only sex == 1 shows the male label; every other value, null included, shows the
                // female one.
                holder.setText(R.id.tv_medicine_giver, if (data.sex == 1) {
                    context.getString(R.string.tv_gender_man)
                } else {
                    context.getString(R.string.tv_gender_woman)
                })
                holder.setText(R.id.tv_supervisor, data.tel)
                holder.setText(R.id.tv_m_check, data.idNum)
                holder.getView<ImageView>(R.id.v_take_picture_front)?.let {
                    val frontUrl = data.certificateFile?.frontImage
                    // The URL is copied into a local val so the click lambda sends the same value
                    // that was loaded.
                    if (null != frontUrl) {
                        it.loadImgUrlWithManager(Glide.with(context), frontUrl, ImgOption.userOption)
                        it.setOnClickListener { _ ->
                            listener?.invoke("img", frontUrl)
                        }
                    } else {
                        // With no image, the view is cleared to transparent and any earlier click
                        // handler is replaced by one that does nothing.
                        it.setImageResource(R.color.transparent)
                        it.setOnClickListener { }
                    }
                }
                holder.getView<ImageView>(R.id.v_take_picture_back)?.let {
                    val backUrl = data.certificateFile?.backImage
                    if (null != backUrl) {
                        it.loadImgUrlWithManager(Glide.with(context), backUrl, ImgOption.userOption)
                        it.setOnClickListener { _ ->
                            listener?.invoke("img", backUrl)
                        }
                    } else {
                        it.setImageResource(R.color.transparent)
                        it.setOnClickListener { }
                    }
                }
            }
            else -> {
                // The last row only hides rl_button and binds no data.
                holder.setVisible(R.id.rl_button, false)
            }
        }
    }

    fun setOnListener(listener: (flag: String, data: String) -> Unit) {
        this.listener = listener
    }
}
