/*
 * Shows a list of EntrustModel records in a RecyclerView, picking a layout per record type and
 * filling the same set of view ids (name, time, status, description, supplement, location) in
 * each. getItemViewType turns the record type into a view type, onCreateViewHolder turns that into
 * a layout, and onBindViewHolder writes text into whichever of those ids the inflated layout
 * holds. The context field is filled from the parent when the first holder is created.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.EntrustModel
import com.miritix.skdy.android.parent.mvp.presenter.EntrustUtils
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Both getItemViewType and onBindViewHolder index list by adapter position, so its size must not
 * change unless the adapter is notified.
 */
class ExAdapter(private val list: List<EntrustModel>) : RecyclerView.Adapter<BaseHolder>() {

    var listener: ((Int) -> Unit)? = null
    /**
     * Stays null until onCreateViewHolder runs. After that it keeps the first parent's context.
     */
    var context: Context? = null

    fun setOnListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val model = list[position]
        // Strings come from the item view's resources, so binding does not depend on the context
        // field.
        val resources = holder.itemView.resources
        (holder.getView(R.id.img) as CircleImageView?)?.loadImgUrlWithGlide(model.headPath, ImgOption.userOption)
        holder.setText(R.id.name, model.name)
        // A periodType of 1 marks a recurring entry. A periodUnit of 1 adds entrustTime after the
        // weekly label, and any other unit shows only the daily label. For example, periodType 1
        // with periodUnit 2 shows the daily label and ignores entrustTime. Any other periodType
        // shows entrustTime as it is, which may be null.
        val time = if (model.periodType == 1) {
            // 周期循环
            if (model.periodUnit == 1) {
                // 周为单位
                resources.getString(R.string.tv_cycle_picker_weekly) + " " + (model.entrustTime ?: "")
            } else {
                resources.getString(R.string.tv_cycle_picker_daily)
            }
        } else {
            model.entrustTime
        }

        holder.setText(R.id.time, time)

        // Status codes 1 to 4 each get their own string, with 2 using the reject wording. Any
        // other value falls back to the status_0 string.
        val status = when (model.status) {
            1 -> R.string.tv_entrust_status_1
            2 -> R.string.tv_entrust_reject
            3 -> R.string.tv_entrust_status_3
            4 -> R.string.tv_entrust_status_4
            else -> R.string.tv_entrust_status_0
        }

        holder.setText(R.id.read, resources.getString(status))

        // Types 1 and 2 show a label, a colon and the send or pick time. If entrust or the time is
        // missing, nothing follows the colon. Types outside 1 to 6 show the remark instead.
        val desc = when (model.type) {
            1 -> "${resources.getString(R.string.tv_entrust_time_send)}:${model.entrust?.sendTime ?: ""}"
            2 -> "${resources.getString(R.string.tv_entrust_time_receive)}:${model.entrust?.pickTime ?: ""}"
            // 物
            3 -> model.entrust?.objectName ?: ""
            // 衣
            4 -> model.entrust?.clothesName ?: ""
            // 早
            5 -> resources.getString(R.string.tv_entrust_type_breakfast)
            // 过敏
            6 -> EntrustUtils.getEntrustAllergyToString(model.entrust?.allergyInfo ?: arrayListOf())
            else -> model.remark ?: ""
        }
        holder.setText(R.id.desc, desc)

        // For types outside 1 to 6 the remark therefore shows twice, in both desc and supplement.
        holder.setText(R.id.supplement, model.remark)

        // Only types 3 and 4 add a stored position after their label. Every other type shows the
        // article-location label with nothing after it.
        val location = when (model.type) {
            // 物
            3 -> "${resources.getString(R.string.tv_entrust_article_location)}:${model.entrust?.objectPostion
                    ?: ""}"
            // 衣
            4 -> "${resources.getString(R.string.tv_entrust_clothing_location)}:${model.entrust?.clothesPostion
                    ?: ""}"
            else -> resources.getString(R.string.tv_entrust_article_location)
        }

        holder.setText(R.id.location, location)
    }

    /**
     * Types 1 and 2 map to view type 1, types 3 and 4 to view type 2, and type 6 to view type 3.
     * Type 5 and any other value map to view type 4.
     */
    override fun getItemViewType(position: Int): Int {
        return when (list[position].type) {
            1, 2 -> 1
            3, 4 -> 2
            6 -> 3
            else -> 4
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null)
            context = parent.context
        // View type 4 reuses the type1 layout, so type 5 records look like types 1 and 2. Because
        // their view type differs, RecyclerView keeps their holders in a separate recycling pool.
        val r = when (viewType) {
            1 -> R.layout.item_ex_type1
            2 -> R.layout.item_ex_type2
            3 -> R.layout.item_ex_type3
            else -> R.layout.item_ex_type1
        }
        val view = LayoutInflater.from(parent.context).inflate(r, parent, false)
        return BaseHolder(view)
    }
}
