/*
 * Shows one header block inside a vlayout DelegateAdapter: a card with up to three children from a
 * DynamicHeadModel, above a three-column grid built from its list. onCreateViewHolder picks the
 * layout from the child count. onBindViewHolder then fills the card through a chain: threeChild
 * calls twoChild, which calls oneChild, so each slot is filled once. A tap on a child's photo
 * calls the listener with that child and its slot index 0, 1 or 2.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.DynamicHeadModel
import de.hdodenhof.circleimageview.CircleImageView

class DynamicHeadAdapter(private var data: DynamicHeadModel) : DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * The listener is read when a photo is tapped, not when it is bound, so one set after binding
     * still gets the clicks. While it is null, taps do nothing.
     */
    var listener: ((child: ChildModel, index: Int) -> Unit)? = null
    fun setOnListener(listener: ((child: ChildModel, index: Int) -> Unit)) {
        this.listener = listener
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun getItemCount(): Int {
        return 1
    }

    /**
     * The layout follows the child count: 2 and 3 get their own layouts with extra slots, while 1,
     * 0 and more than 3 all use item_dynamic_top.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val view: View
        return when (data.child.size) {
            1 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_dynamic_top, parent, false)
                BaseHolder(view)
            }
            2 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_dynamic_top2, parent, false)
                BaseHolder(view)
            }
            3 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_dynamic_top3, parent, false)
                BaseHolder(view)
            }
            else -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_dynamic_top, parent, false)
                BaseHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val view = (holder.getView<View>(R.id.baseRy) as MyRecyclerView?)
        // Every bind sets a new three-column manager and a new AllergyAdapter, so the grid follows
        // the current data.list.
        val layoutManager = GridLayoutManager(holder.itemView.context, 3)
        view?.layoutManager = layoutManager
        holder.setText(R.id.name, holder.itemView.resources.getString(R.string.tv_exhortation_his))
        view?.adapter = AllergyAdapter(data.list)
        // An empty child list binds only the header text and the grid, which keeps oneChild from
        // reading child[0]. One child, or more than three, binds only the first child; with four
        // children, for example, only child 0 is shown.
        when (data.child.size) {
            0 -> {
            }
            2 -> {
                twoChild(holder, position)
            }
            3 -> {
                threeChild(holder, position)
            }
            else -> {
                oneChild(holder, position)
            }
        }
    }

    /**
     * Fills slot 0 from child[0], so the list must not be empty. The name text adds "·",
     * Utils.changeAge(age) and a suffix only when age is non-null; a child with no age shows the
     * bare name.
     */
    private fun oneChild(holder: BaseHolder, position: Int) {
        val child = data.child[0]
        //过敏史
        holder.setVisible(R.id.allergy_date, !child.allergyDate.isNullOrEmpty())
        holder.getView<TextView>(R.id.allergy_date)?.run {
            text = String.format(context.getString(R.string.stv_allergy), child.allergyDate ?: "")
        }
        //班级
        holder.getView<TextView>(R.id.class_name)?.run {
            text = String.format(context.getString(R.string.stv_class), child.className ?: "")
        }
        //性别
        holder.getView<ImageView>(R.id.child_sex)?.run {
            // sex 1 and 2 pick the highlighted man and woman icons. Any other value, null
            // included, gets app_gender_woman_l.
            setImageResource(
                    when (child.sex) {
                        1 -> R.mipmap.app_gender_man_h
                        2 -> R.mipmap.app_gender_woman_h
                        else -> R.mipmap.app_gender_woman_l
                    }
            )
        }
        //名字
        holder.setText(R.id.child_name, "${child.name}${child.age?.let {
            "·${Utils.changeAge(it)}个月"
        } ?: ""}")
        //照片
        holder.getView<CircleImageView>(R.id.child_icon)?.run {
            loadImgUrlWithGlide(child.headPath, ImgOption.userOption)
            // The index passed is fixed per slot: 0 here, and 1 and 2 in twoChild and threeChild.
            setOnClickListener { listener?.invoke(child, 0) }
        }
    }

    private fun twoChild(holder: BaseHolder, position: Int) {
        // oneChild fills slot 0 first; this method then adds only the second child's name, sex
        // icon and photo, and needs at least two children.
        oneChild(holder, position)
        val child = data.child[1]
        holder.setText(R.id.child_name2, "${child.name}${child.age?.let { "·${Utils.changeAge(it)}个月" } ?: ""}")
        holder.getView<ImageView>(R.id.child_sex2)?.setImageResource(
                when (child.sex) {
                    1 -> R.mipmap.app_gender_man_h
                    2 -> R.mipmap.app_gender_woman_h
                    else -> R.mipmap.app_gender_woman_l
                }
        )
        holder.getView<CircleImageView>(R.id.child_icon2)?.run {
            loadImgUrlWithGlide(child.headPath, ImgOption.userOption)
            setOnClickListener { listener?.invoke(child, 1) }
        }
    }

    private fun threeChild(holder: BaseHolder, position: Int) {
        // Uses twoChild for slots 0 and 1, then fills slot 2 from child[2].
        twoChild(holder, position)
        val child = data.child[2]
        holder.setText(R.id.child_name3, "${child.name}${child.age?.let { "·${Utils.changeAge(it)}个月" } ?: ""}")
        holder.getView<ImageView>(R.id.child_sex3)?.setImageResource(
                when (child.sex) {
                    1 -> R.mipmap.app_gender_man_h
                    2 -> R.mipmap.app_gender_woman_h
                    else -> R.mipmap.app_gender_woman_l
                }
        )
        holder.getView<CircleImageView>(R.id.child_icon3)?.run {
            loadImgUrlWithGlide(child.headPath, ImgOption.userOption)
            setOnClickListener { listener?.invoke(child, 2) }
        }
    }

}
