/*
 * Lists DynamicDescInfo entries in a RecyclerView, each shown either as a card or as a nested text
 * list, depending on its type string. getItemViewType maps "活动" to 1 and "特殊" to 2, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder checks the same strings to
 * call oneChild or twoChild. A tap on a card calls the listener with the position, the type, the
 * description and the entry itself.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.library.YLCircleImageView
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.img.loadImgUrlWithWifiManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.DynamicDescInfo
import com.miritix.skdy.android.parent.utils.FamilyRelationUtil
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView

class DynamicSonAdapter(private val list: List<DynamicDescInfo>, private var context: Context) : RecyclerView.Adapter<BaseHolder>() {

    /**
     * The listener is read when a card is tapped, so one set after binding still gets the clicks.
     */
    var listener: ((position: Int, type: String, desc: String, info: DynamicDescInfo) -> Unit)? = null
    fun setOnListener(listener: ((position: Int, type: String, desc: String, info: DynamicDescInfo) -> Unit)) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * View type 2 gets the layout that holds a nested list. Type 1 and the fallback 4 from
     * getItemViewType both get the card layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val view: View
        return when (viewType) {
            1 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_dynamic_desc_son, parent, false)
                BaseHolder(view)
            }
            2 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_base_ry1, parent, false)
                BaseHolder(view)
            }
            else -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_dynamic_desc_son, parent, false)
                BaseHolder(view)
            }
        }
    }

    /**
     * Any type other than these two strings is inflated as a card, but neither helper binds it.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when (list[position].type) {
            "活动" -> oneChild(holder, position)
            "特殊" -> twoChild(holder, position)
        }
    }

    private fun oneChild(holder: BaseHolder, position: Int) {
        val info = list[position]
        //图片数量
        val size = info.grownTree?.path?.size ?: 0
        holder.setText(R.id.imgSize, "$size")
        //简短说明
        holder.setText(R.id.desc, info.grownTree?.description ?: "")
        //首张图片
        val url = if (size > 0) info.grownTree?.path?.get(0) ?: "" else ""
        holder.getView<YLCircleImageView>(R.id.imgYLC)?.run {
            // The last argument is 1 when Utils.isImg accepts the url, and 2 otherwise.
            loadImgUrlWithWifiManager(Glide.with(this@DynamicSonAdapter.context), url, ImgOption.userOption,
                    if (Utils.isImg(url)) 1 else 2)
        }
        holder.getView<CircleImageView>(R.id.publisherIcon)?.run {
            loadImgUrlWithManager(Glide.with(this@DynamicSonAdapter.context), info.head
                    ?: "", ImgOption.userOption)
        }
        //时间
        holder.setText(R.id.time, String.format(context.getString(R.string.stv_last_time), TimeUtils.parseTime65(info.crtTime)))
        //发布人姓名
        val name = if ((info.personType ?: 0) == 1) String.format(context.getString(R.string.stv_title),
                when (info.dutyName) {
                    "保健主管" -> "健康主管"
                    "保健医生" -> "托育教师"
                    else -> info.dutyName
                }, info.name)
        else String.format(context.getString(R.string.stv_title),
                FamilyRelationUtil.getFamilyRelationText(info.guardRelations ?: 0), info.name)
        // With personType 1 (null counts as 0), the title combines dutyName, with two duty names
        // swapped for others, and the name. Any other personType uses the family relation text for
        // guardRelations (0 when null) instead.
        holder.setText(R.id.name, name)
        //点击事件
        holder.itemView.setOnClickListener {
            // position is the value captured at bind time, not a position read again at tap time.
            listener?.invoke(position, info.type, info.grownTree?.description ?: "", info)
        }
    }

    private fun twoChild(holder: BaseHolder, position: Int) {
        val info = list[position]
        // Each bind sets a new LinearLayoutManager and a new DynamicTvAdapter over info.tvList.
        val ry = holder.getView<MyRecyclerView>(R.id.baseRy)
        ry?.layoutManager = LinearLayoutManager(context)
        ry?.adapter = DynamicTvAdapter(info.tvList)
    }

    override fun getItemViewType(position: Int): Int {
        // These strings must match those in onBindViewHolder: an entry typed "特殊" gets view type
        // 2, and so the layout holding the baseRy that twoChild looks up.
        return when (list[position].type) {
            "活动" -> 1
            "特殊" -> 2
            else -> 4
        }
    }
}
