/*
 * Binds one family-information card from a FamilyModel into a single inflated layout, served as
 * one section of a vlayout DelegateAdapter list. Each field is bound in its own block, which looks
 * up that field's text view and state icon by id and skips the work when the text view is not
 * found. For most fields, an empty value turns the text red, shows a supplement prompt and shows
 * the state icon. A filled value turns the text black and hides the icon, and "1" reads as yes
 * while any other value reads as no. Two show buttons act on click: one opens a dialog with the
 * full address, and the other hands model.certificateFile() to the certificateShow callback.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.child.FamilyModel

/**
 * The click listeners read model when they fire, not when bind runs, so they use whatever model
 * holds at click time; certificateShow is the caller's hook for displaying the spouse certificate
 * array.
 */
class GardenMaterialDetailFamilyAdapter(
    private var model: FamilyModel,
    private val certificateShow:(Array<String>) -> Unit
) : DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * Inflating with parent but attachToRoot false gives the item layout params from the
     * RecyclerView, while the RecyclerView itself does the attaching.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_garden_material_detail_family,
                parent,
                false
            )
        )
    }

    /**
     * SingleLayoutHelper lays out exactly one item, which matches the fixed count of one returned
     * by getItemCount.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    /**
     * The whole model is shown in one view, so the count stays 1 whatever the model contains.
     */
    override fun getItemCount(): Int {
        return 1
    }

    /**
     * The position is not used because there is only ever one item.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        (holder.getView<TextView>(R.id.tv_permanent_address))?.also { tvPermanentAddress ->
            val tvPermanentAddressError =
                holder.getView<TextView>(R.id.tv_permanent_address_error)
            // The dialog shows model.permanentAddress in full, because the address text view may
            // cut it off on screen.
            val tvPermanentAddressShow =
                holder.getView<TextView>(R.id.tv_permanent_address_show)?.apply {
                    setOnClickListener {
                        // A positive button with a null listener only dismisses the dialog, since
                        // AlertDialog buttons close it by default.
                        AlertDialog.Builder(it.context)
                            .setMessage(model.permanentAddress)
                            .setPositiveButton(it.resources.getString(R.string.define), null)
                            .show()
                    }
                }
            // The address state is applied only when the state icon is found; without it, the
            // address text is never set.
            holder.getView<ImageView>(R.id.iv_permanent_address_state)?.also { ivPermanentAddressState ->
                if (model.permanentAddress.isNullOrEmpty()) {
                    //为空显示错误信息
                    tvPermanentAddress.visibility = View.INVISIBLE
                    // With no address there is nothing to expand, so the show button is removed;
                    // the address view stays INVISIBLE and keeps its space.
                    tvPermanentAddressShow?.visibility = View.GONE
                    tvPermanentAddressError?.visibility = View.VISIBLE
                    ivPermanentAddressState.visibility = View.VISIBLE
                } else {
                    //显示数据
                    tvPermanentAddress.text = model.permanentAddress
                    // Offer the "show" button only when the address text is truncated
                    tvPermanentAddress.post {
                        // post defers this until the text has been laid out, so layout reflects
                        // the new text. getEllipsisCount(0) counts the characters cut from the
                        // first line: 0 means that line shows in full, and any positive count
                        // shows the button.
                        val ellipsisCount = tvPermanentAddress.layout.getEllipsisCount(0)
                        tvPermanentAddressShow?.visibility =
                            if (ellipsisCount > 0) View.VISIBLE else View.GONE
                    }
                    // Visibility and colour are reset here because the empty branch may have
                    // hidden the address view on an earlier bind.
                    tvPermanentAddress.visibility = View.VISIBLE
                    // The error view is hidden with INVISIBLE rather than GONE, so the space it
                    // takes in the layout is kept.
                    tvPermanentAddressError?.visibility = View.INVISIBLE
                    tvPermanentAddress.setTextColor(
                        ContextCompat.getColor(
                            tvPermanentAddress.context,
                            R.color.black
                        )
                    )
                    ivPermanentAddressState.visibility = View.GONE
                }
            }
        }
        (holder.getView<TextView>(R.id.tv_c_dian))?.also { tvCDian ->
            holder.getView<ImageView>(R.id.iv_c_dian_state)?.also { ivCDianState ->
                if (model.isChengdian.isNullOrEmpty()) {
                    //为空显示错误信息
                    tvCDian.setTextColor(
                        ContextCompat.getColor(
                            tvCDian.context,
                            R.color.red
                        )
                    )
                    // An empty value is replaced by the supplement prompt in red, and the icon
                    // flags the field as missing.
                    tvCDian.text = tvCDian.resources.getString(R.string.tv_supplement_information)
                    ivCDianState.visibility = View.VISIBLE
                } else {
                    //显示数据
                    tvCDian.text =
                        if (model.isChengdian == "1") tvCDian.resources.getString(R.string.tv_yes)
                        else tvCDian.resources.getString(R.string.tv_no)
                    tvCDian.setTextColor(
                        ContextCompat.getColor(
                            tvCDian.context,
                            R.color.black
                        )
                    )
                    // The icon shows only while the field is empty, so it is hidden once a value
                    // is present.
                    ivCDianState.visibility = View.GONE
                }
            }
        }
        (holder.getView<TextView>(R.id.tv_c_dian_gzh))?.also { tvCDianGzh ->
            val ivCDianGzhState = holder.getView<ImageView>(R.id.iv_c_dian_gzh_state)
            // The gzh row depends on the isChengdian value. Only an exact "1" shows it; null,
            // empty, "0" or any other value hides the value view, its key label and its icon
            // together.
            val tvCDianGzhKey = holder.getView<TextView>(R.id.tv_c_dian_gzh_key)
            if (model.isChengdian == "1") {
                tvCDianGzh.visibility = View.VISIBLE
                tvCDianGzhKey?.visibility = View.VISIBLE
                ivCDianGzhState?.apply {
                    // Text and colour are set only inside the icon's apply block, so they are
                    // skipped when the icon is not found, even though the row has just been made
                    // visible.
                    if (model.chengdianGzh.isNullOrEmpty()) {
                        //为空显示错误信息
                        tvCDianGzh.setTextColor(
                            ContextCompat.getColor(
                                tvCDianGzh.context,
                                R.color.red
                            )
                        )
                        tvCDianGzh.text =
                            tvCDianGzh.resources.getString(R.string.tv_supplement_information)
                        // Inside apply, visibility refers to the state icon, not to the text view.
                        visibility = View.VISIBLE
                    } else {
                        //显示数据
                        tvCDianGzh.text = model.chengdianGzh
                        tvCDianGzh.setTextColor(
                            ContextCompat.getColor(
                                tvCDianGzh.context,
                                R.color.black
                            )
                        )
                        visibility = View.GONE
                    }
                }
            } else {
                // The key label is hidden along with the value, so the label is never left showing
                // without its value.
                tvCDianGzh.visibility = View.GONE
                ivCDianGzhState?.visibility = View.GONE
                tvCDianGzhKey?.visibility = View.GONE
            }
        }

        (holder.getView<TextView>(R.id.tv_stay_home_children))?.also { tvStayHomeChildren ->
            holder.getView<ImageView>(R.id.iv_stay_home_children_state)?.also { ivStayHomeChildrenState ->
                if (model.stayAtHomeChildren.isNullOrEmpty()) {
                    //为空显示错误信息
                    tvStayHomeChildren.setTextColor(
                        ContextCompat.getColor(
                            tvStayHomeChildren.context,
                            R.color.red
                        )
                    )
                    tvStayHomeChildren.text =
                        tvStayHomeChildren.resources.getString(R.string.tv_supplement_information)
                    ivStayHomeChildrenState.visibility = View.VISIBLE
                } else {
                    //显示数据
                    tvStayHomeChildren.text =
                        if (model.stayAtHomeChildren == "1")
                            // The yes/no mapping is a string comparison, so "1" gives yes and a
                            // non-empty value such as "0" or "2" gives no.
                            tvStayHomeChildren.resources.getString(R.string.tv_yes)
                        else tvStayHomeChildren.resources.getString(R.string.tv_no)
                    tvStayHomeChildren.setTextColor(
                        ContextCompat.getColor(
                            tvStayHomeChildren.context,
                            R.color.black
                        )
                    )
                    ivStayHomeChildrenState.visibility = View.GONE
                }
            }
        }
        (holder.getView<TextView>(R.id.tv_migrant_workers))?.also { tvMigrantWorkers ->
            holder.getView<ImageView>(R.id.iv_migrant_workers_state)?.also { ivMigrantWorkersState ->
                if (model.migrantWorkers.isNullOrEmpty()) {
                    //为空显示错误信息
                    tvMigrantWorkers.setTextColor(
                        ContextCompat.getColor(
                            tvMigrantWorkers.context,
                            R.color.red
                        )
                    )
                    tvMigrantWorkers.text =
                        tvMigrantWorkers.resources.getString(R.string.tv_supplement_information)
                    // The icon marks the missing value, and the red prompt text replaces any
                    // earlier yes/no.
                    ivMigrantWorkersState.visibility = View.VISIBLE
                } else {
                    //显示数据
                    tvMigrantWorkers.text =
                        if (model.migrantWorkers == "1") tvMigrantWorkers.resources.getString(R.string.tv_yes)
                        else tvMigrantWorkers.resources.getString(R.string.tv_no)
                    tvMigrantWorkers.setTextColor(
                        ContextCompat.getColor(
                            tvMigrantWorkers.context,
                            R.color.black
                        )
                    )
                    ivMigrantWorkersState.visibility = View.GONE
                }
            }
        }
        (holder.getView<TextView>(R.id.tv_orphan))?.also { tvOrphan ->
            holder.getView<ImageView>(R.id.iv_orphan_state)?.also { ivOrphanState ->
                if (model.isOrphan.isNullOrEmpty()) {
                    //为空显示错误信息
                    tvOrphan.setTextColor(
                        ContextCompat.getColor(
                            tvOrphan.context,
                            R.color.red
                        )
                    )
                    tvOrphan.text =
                        tvOrphan.resources.getString(R.string.tv_supplement_information)
                    // The empty case follows the same red-prompt-plus-icon pattern as the other
                    // flag fields.
                    ivOrphanState.visibility = View.VISIBLE
                } else {
                    //显示数据
                    tvOrphan.text =
                        if (model.isOrphan == "1") tvOrphan.resources.getString(R.string.tv_yes)
                        else tvOrphan.resources.getString(R.string.tv_no)
                    tvOrphan.setTextColor(
                        ContextCompat.getColor(
                            tvOrphan.context,
                            R.color.black
                        )
                    )
                    ivOrphanState.visibility = View.GONE
                }
            }
        }
        (holder.getView<TextView>(R.id.tv_single_parent))?.also { tvSingleParent ->
            holder.getView<ImageView>(R.id.iv_single_parent_state)?.also { ivSingleParent ->
                if (model.singleParent.isNullOrEmpty()) {
                    //为空显示错误信息
                    tvSingleParent.setTextColor(
                        ContextCompat.getColor(
                            tvSingleParent.context,
                            R.color.red
                        )
                    )
                    tvSingleParent.text =
                        tvSingleParent.resources.getString(R.string.tv_supplement_information)
                    ivSingleParent.visibility = View.VISIBLE
                } else {
                    //显示数据
                    tvSingleParent.text =
                        if (model.singleParent == "1")
                            // A null or empty singleParent was handled above, so only non-empty
                            // values reach this yes/no choice.
                            tvSingleParent.resources.getString(R.string.tv_yes)
                        else tvSingleParent.resources.getString(R.string.tv_no)
                    tvSingleParent.setTextColor(
                        ContextCompat.getColor(
                            tvSingleParent.context,
                            R.color.black
                        )
                    )
                    ivSingleParent.visibility = View.GONE
                }
            }
        }
        (holder.getView<TextView>(R.id.tv_spouse_material))?.also { tvSpouseMaterial ->
            val tvSpouseMaterialShow =
                holder.getView<TextView>(R.id.tv_spouse_material_show)?.apply {
                    // The certificate array is fetched from the model at click time and passed
                    // unchanged to the callback.
                    setOnClickListener { certificateShow(model.certificateFile()) }
                }
            // Spouse material is complete only when every required field is filled in
            var materialState = model.spouse != null
            // Each check can only clear the flag and never set it back, so a single unmet
            // condition marks the material incomplete.
            model.spouse?.apply {
                if (name.isNullOrEmpty()) materialState = false
                // A value of 0 counts as not chosen for both familyRelations and certificateType.
                if (familyRelations == 0) materialState = false
                if (tel.isNullOrEmpty()) materialState = false
                if (workUnit.isNullOrEmpty()) materialState = false
                if (certificateType == 0) materialState = false
                if (idCard.isNullOrEmpty()) materialState = false
                // The property is copied into a local so that the null check smart-casts it to a
                // non-null array.
                val files = certificateFile
                if (files == null) {
                    materialState = false
                } else {
                    // getOrNull keeps a short array from throwing. A one-element array fails the
                    // index 1 check, and ["a.jpg", ""] fails because its second entry is empty.
                    if (files.getOrNull(0).isNullOrEmpty()) materialState = false
                    if (files.getOrNull(1).isNullOrEmpty()) materialState = false
                }
            }
            // The complete and incomplete states are applied only when the state icon is found;
            // otherwise the text keeps whatever the layout or a previous bind set.
            holder.getView<ImageView>(R.id.iv_spouse_material_state)?.also { ivAddressState ->
                if (materialState) {
                    tvSpouseMaterial.text =
                        tvSpouseMaterial.resources.getString(R.string.tv_material_perfect)
                    // The spouse show button is visible only in the complete state.
                    tvSpouseMaterialShow?.visibility = View.VISIBLE
                    tvSpouseMaterial.setTextColor(
                        ContextCompat.getColor(
                            tvSpouseMaterial.context,
                            R.color.black
                        )
                    )
                    ivAddressState.visibility = View.GONE
                } else {
                    tvSpouseMaterial.setTextColor(
                        ContextCompat.getColor(
                            tvSpouseMaterial.context,
                            R.color.red
                        )
                    )
                    // Hiding the button in the incomplete state means the certificateShow callback
                    // cannot be triggered from this card while the spouse material is incomplete.
                    tvSpouseMaterialShow?.visibility = View.GONE
                    tvSpouseMaterial.text =
                        tvSpouseMaterial.resources.getString(R.string.tv_material_perfect_un)
                    // The icon shows for every incomplete case, including a spouse that is null.
                    ivAddressState.visibility = View.VISIBLE
                }
            }
        }
    }
}
