/*
 * Binds each TempTransferModel in the list to one item_temporary_transfer row, stacked by a
 * LinearLayoutHelper as a vlayout section. onBindViewHolder fills the adult's name, gender and
 * phone, a status label, a type icon, the child's photo, name and gender, and two check icons,
 * then wires a row click. The click callback is the only other state, and it is read at click
 * time, so it can be set before or after binding.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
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
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.TempTransferModel
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Date

class TemporaryTransferSonAdapter(
    private val list: List<TempTransferModel>,
    private var context: Context
) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Gets the bound position and the model id, with a null id replaced by an empty string; while
     * this is null, clicks do nothing.
     */
    var listener: ((position: Int, id: String) -> Unit)? = null

    fun setOnListener(listener: ((position: Int, id: String) -> Unit)) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val model = list[position]

        holder.setText(R.id.tv_name, model.name)

        // Sex 1 picks the man icon and 2 the woman icon; any other value falls back to the woman_l
        // icon.
        holder.getView<View?>(R.id.iv_gender)?.let {
            it as ImageView
            it.setImageResource(
                when (model.sex) {
                    1 -> R.mipmap.app_gender_man_h
                    2 -> R.mipmap.app_gender_woman_h
                    else -> R.mipmap.app_gender_woman_l
                }
            )
        }

        // The tel value fills the format placeholder of the stv_tmp_phone string resource.
        holder.setText(R.id.tv_phone, context.getString(R.string.stv_tmp_phone).format(model.tel))

        // Status 1 and 2 show fixed labels in the neutral colour. Any other status starts as
        // tv_read_new in errColor and may then be overwritten.
        when (model.status) {
            1 -> holder.getView<View?>(R.id.tv_type)?.let {
                it as TextView
                it.text = context.getString(R.string.tv_read)
                it.setTextColor(context.getColor(R.color.color444444))
            }
            2 -> holder.getView<View?>(R.id.tv_type)?.let {
                it as TextView
                it.text = context.getString(R.string.tv_cancel_read)
                it.setTextColor(context.getColor(R.color.color444444))
            }
            else -> {
                holder.getView<View?>(R.id.tv_type)?.let {
                    it as TextView
                    it.text = context.getString(R.string.tv_read_new)
                    it.setTextColor(context.getColor(R.color.errColor))
                }
                // A null date is passed as an empty string. When the check against the current
                // Date returns true, this second write replaces the first label, so the two writes
                // must stay in this order. Example: status 0 with such a date shows tv_time_out in
                // the neutral colour, not tv_read_new in errColor.
                val time = TimeUtils.parseTime82(model.date ?: "")
                if (TimeUtils.parseTime81(time, Date())) {
                    holder.getView<View?>(R.id.tv_type)?.let {
                        it as TextView
                        it.text = context.getString(R.string.tv_time_out)
                        it.setTextColor(context.getColor(R.color.color444444))
                    }
                }
            }
        }

        when (model.type) {
            1 -> {
                holder.getView<View?>(R.id.iv_head)?.let {
                    it as CircleImageView
                    it.setImageResource(R.mipmap.give)
                }
            }
            else -> {
                holder.getView<View?>(R.id.iv_head)?.let {
                    it as CircleImageView
                    it.setImageResource(R.mipmap.meet)
                }
            }
        }

        (holder.getView(R.id.child_head) as ImageView?).loadImgUrlWithGlide(
            model.headPath,
            ImgOption.userOption
        )

        holder.setText(R.id.child_name, model.childName)

        holder.getView<View?>(R.id.child_gender)?.let {
            it as ImageView
            it.setImageResource(
                when (model.childSex) {
                    1 -> R.mipmap.app_gender_man_h
                    2 -> R.mipmap.app_gender_woman_h
                    else -> R.mipmap.app_gender_woman_l
                }
            )
        }

        // A check icon shows check_true whenever its field is non-null, whatever the field holds.
        holder.getView<View?>(R.id.security_check)?.let {
            it as CircleImageView
            it.setImageResource(
                if (model.gatewayCheck == null) R.mipmap.check_false else R.mipmap.check_true
            )
        }

        holder.getView<View?>(R.id.teacher_check)?.let {
            it as CircleImageView
            it.setImageResource(
                if (model.teacherCheck == null) R.mipmap.check_false else R.mipmap.check_true
            )
        }

        // The position used here is the one captured when the row was bound.
        holder.itemView.setOnClickListener {
            listener?.invoke(position, model.id ?: "")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_temporary_transfer, parent, false)
        )
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }
}
