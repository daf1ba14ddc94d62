/*
 * Binds a list of EntrustModel records into a single linear vlayout section, picking one of
 * several row layouts from each record's type. getItemViewType and getItemCount work as a pair: in
 * going mode an empty list yields one placeholder row of view type 10, and otherwise each list
 * entry becomes one row. onBindViewHolder derives the view type again for each position and hands
 * real records to changeView, which fills the text, icons and avatar and attaches the click
 * callback set through setOnListener.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.EntrustModel
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 已委托数据
 */
class EntrustAdapter(
    private val list: List<EntrustModel>,
    // 是否进行中
    private val going: Boolean = true,
    private val context: Context,
    private val childName: String = "",
) :
    DelegateAdapter.Adapter<BaseHolder>() {
    // 响应点击事件
    var listener: ((EntrustModel, Int?, String) -> Unit)? = null

    /**
     * Replaces any earlier callback; rows look the listener up at click time, so every row,
     * whether bound before or after this call, reports to the latest one.
     */
    fun setOnListener(listener: (EntrustModel, Int?, String) -> Unit) {
        this.listener = listener
    }

    /**
     * Lays the rows out one under another as a single vertical list inside the DelegateAdapter.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    /**
     * Record types 1 to 7 map to the view type of the same number, and anything else maps to 8;
     * for example, type 3 gives 3 and type 9 gives 8.
     */
    override fun getItemViewType(position: Int): Int {
        return if (going) {
            // Pairs with getItemCount returning 1 for an empty going list, so position 0 is never
            // used to index the empty list.
            if (list.size == 0) {
                return 10
            } else {
                when (list[position].type) {
                    2 -> 2
                    3 -> 3
                    4 -> 4
                    5 -> 5
                    6 -> 6
                    7 -> 7
                    1 -> 1
                    else -> 8
                }
            }
        } else {
            when (list[position].type) {
                2 -> 2
                3 -> 3
                4 -> 4
                5 -> 5
                6 -> 6
                7 -> 7
                1 -> 1
                else -> 8
            }
        }
    }


    override fun onCreateViewHolder(teacher: ViewGroup, viewType: Int): BaseHolder {
        val itemView: View
        when (viewType) {
            10 -> {
                itemView =
                    LayoutInflater.from(teacher.context).inflate(R.layout.item_entrust, teacher, false)
                return BaseHolder(itemView)
            }
            // Types 1, 2, 5 and 7 share item_entrust1, so their rows differ only in what
            // changeView writes into it.
            1, 2, 5, 7 -> {
                itemView = LayoutInflater.from(teacher.context)
                    .inflate(R.layout.item_entrust1, teacher, false)
                return BaseHolder(itemView)
            }
            3, 4 -> {
                itemView = LayoutInflater.from(teacher.context)
                    .inflate(R.layout.item_entrust3, teacher, false)
                return BaseHolder(itemView)
            }
            6 -> {
                itemView = LayoutInflater.from(teacher.context)
                    .inflate(R.layout.item_entrust2, teacher, false)
                return BaseHolder(itemView)
            }
            else -> { //8
                itemView =
                    LayoutInflater.from(teacher.context)
                        .inflate(R.layout.public_item_button, teacher, false)
                return BaseHolder(itemView)
            }

        }
    }

    /**
     * In going mode an empty list still reports one row for the placeholder; outside going mode an
     * empty list reports zero rows.
     */
    override fun getItemCount(): Int {
        return if (going) if (list.size == 0) {
            1
        } else {
            list.size
        }
        else {
            return list.size
        }
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        when (itemViewType) {
            10 -> {
                // 本进行空布局
                return
            }
            // INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
            8 -> { //隐藏按钮
                val view = holder.getView(R.id.rl_button) as RelativeLayout?
                view?.visibility = View.INVISIBLE
            }
            else -> {
                changeView(holder, position)
            }
        }
    }

    /**
     * Expects a real record at this position; the empty-list placeholder never reaches here
     * because onBindViewHolder returns first for view type 10.
     */
    private fun changeView(holder: BaseHolder, position: Int) {
        val model = list[position]

        // Only sex value 1 shows the man icon; every other value shows the woman icon.
        holder.setImageResource(
            R.id.gender,
            if (model.sex == 1) R.mipmap.app_gender_man_h else R.mipmap.app_gender_woman_h
        )

        // Each tap passes the record, its status and its entrustId, with an empty string in place
        // of a null id.
        holder.itemView.setOnClickListener {
            listener?.invoke(model, model.status, model.entrustId ?: "")
        }

        //显示当前委托类型
        holder.setText(R.id.type_name, when (model.type) {
            // The string resource suffixes do not follow the type numbers: type 1 shows
            // tv_entrust_type2 and type 2 shows tv_entrust_type1. A type outside 1 to 7 leaves the
            // label empty.
            1 -> {
                context.resources.getString(R.string.tv_entrust_type2)
            }
            2 -> {
                context.resources.getString(R.string.tv_entrust_type1)
            }
            3 -> {
                context.resources.getString(R.string.tv_entrust_type7)
            }
            4 -> {
                context.resources.getString(R.string.tv_entrust_type6)
            }
            5 -> {
                context.resources.getString(R.string.tv_entrust_type4)
            }
            6 -> {
                context.resources.getString(R.string.tv_entrust_type5)
            }
            7 -> {
                context.resources.getString(R.string.tv_entrust_type3)
            }
            else -> ""
        })

        // 委托状态，0-未接收，1-已接收/进行中，2-拒绝接受，3-已取消，4已完成
        (holder.getView(R.id.type_status) as TextView?)?.apply {
            // The qualified this@EntrustAdapter is needed because inside apply a bare context
            // would resolve to the TextView's own context.
            val res = this@EntrustAdapter.context.resources
            // A status outside 0–4 clears the text and uses the normal colour. Refused (2) and
            // cancelled (3) use the error colour.
            when (model.status) {
                0 -> {
                    text = res.getString(R.string.tv_no_read)
                    setTextColor(res.getColor(R.color.color444444))
                }
                1 -> {
                    text = res.getString(R.string.tv_read)
                    setTextColor(res.getColor(R.color.color444444))
                }
                2 -> {
                    text = res.getString(R.string.tv_read_back)
                    setTextColor(res.getColor(R.color.color_err))
                }
                3 -> {
                    text = res.getString(R.string.tv_cancel_read)
                    setTextColor(res.getColor(R.color.color_err))
                }
                4 -> {
                    text = res.getString(R.string.tv_read_end)
                    setTextColor(res.getColor(R.color.color444444))
                }
                else -> {
                    text = ""
                    setTextColor(res.getColor(R.color.color444444))
                }
            }
        }

        // 存在就【父姓名】，不存在父姓名为空就显示子姓名
        holder.setText(R.id.name,
            model.name?:childName
        )

        // Builds the schedule text from periodUnit. Units 1 and 2 insert entrustTime into the
        // weekly and monthly templates, unit 3 and unknown units show entrustTime as is, and unit
        // 0 shows the every-day string when entrustTime is null or empty. For example, unit 0 with
        // "" gives tv_every_day, while unit 0 with a time shows that time.
        holder.setText(
            R.id.type_date,
            when (model.periodUnit) {
                1 -> {
                    String.format(
                        context.resources.getString(R.string.stv_every_week),
                        model.entrustTime ?: ""
                    )
                }
                2 -> {
                    String.format(
                        context.resources.getString(R.string.stv_every_month),
                        model.entrustTime
                    )
                }
                3 -> {
                    model.entrustTime
                }
                0 -> {
                    if (model.entrustTime.isNullOrEmpty()) {
                        context.resources.getString(R.string.tv_every_day)
                    } else {
                        model.entrustTime
                    }
                }
                else -> {
                    model.entrustTime
                }
            }
        )

        (holder.getView(R.id.img) as CircleImageView?)?.apply {
            // The CircleImageView is used as a plain ImageView so the shared loader can fetch
            // headPath through a Glide manager tied to the adapter's context, with the user image
            // options.
            val drawable = (this as ImageView)
            drawable.loadImgUrlWithManager(
                Glide.with(this@EntrustAdapter.context),
                model.headPath,
                ImgOption.userOption
            )
        }

        // Sets a generic remarks line for every type first; types 3 and 4 below overwrite
        // type_remarks with their own templates, so this call must stay before that block.
        holder.setText(
            R.id.type_remarks,
            String.format(context.resources.getString(R.string.stv_remarks),
                model.remark)
        )

        // changeView only runs for view types 1 to 7, so every record that reaches here matches
        // one of these branches.
        when (model.type) {
            // Types 2 and 1 fill type_desc with pickTime and sendTime respectively, using an empty
            // string when entrust or the time is null.
            2 -> {
                holder.setText(
                    R.id.type_desc,
                    String.format(context.resources.getString(R.string.sv_entrust_date1),
                        model.entrust?.pickTime?:""
                        )
                )
            }
            1 -> {
                holder.setText(
                    R.id.type_desc,
                    String.format(context.resources.getString(R.string.sv_entrust_date2),
                        model.entrust?.sendTime?:"")
                )
            }
            // Type 3 rows, built from item_entrust3, show the object name, a usage-description
            // line that replaces the generic remarks, and the object's position.
            3 -> {
                holder.setText(R.id.type_item,
                    model.entrust?.objectName
                )
                holder.setText(
                    R.id.type_remarks,
                    String.format(
                        context.resources.getString(R.string.stv_usage_description),
                        model.remark
                    )
                )
                holder.setText(
                    R.id.type_desc,
                    String.format(
                        context.resources.getString(R.string.stv_item_location), model.entrust?.objectPostion
                    )
                )
            }
            // Type 4 shares item_entrust3 and follows the same pattern with the clothes name,
            // replacement instructions and clothes position.
            4 -> {
                holder.setText(
                    R.id.type_remarks,
                    String.format(
                        context.resources.getString(R.string.stv_replacement_instructions),
                        model.remark
                    )
                )
                holder.setText(R.id.type_item,
                    model.entrust?.clothesName)
                holder.setText(
                    R.id.type_desc,
                    String.format(
                        context.resources.getString(R.string.stv_clothing_location),
                        model.entrust?.clothesPostion
                    )
                )
            }
            // Types 5 and 7 repeat in type_desc the label already shown as the type name:
            // tv_entrust_type4 and tv_entrust_type3 respectively.
            5 -> {
                holder.setText(
                    R.id.type_desc,
                    context.resources.getString(R.string.tv_entrust_type4)
                )
            }
            // Type 6 puts the number of allergyInfo entries into the sv_entrust_date3 template and
            // the allergy text into type_desc.
            6 -> {
                holder.setText(
                    R.id.type_item,
                    String.format(context.resources.getString(R.string.sv_entrust_date3),
                        model.entrust?.allergyInfo?.size
                        ))
                holder.setText(R.id.type_desc,
                model.entrust?.allergy)
            }
            7 -> {
                holder.setText(
                    R.id.type_desc,
                    context.resources.getString(R.string.tv_entrust_type3)
                )
            }
        }

    }
}
