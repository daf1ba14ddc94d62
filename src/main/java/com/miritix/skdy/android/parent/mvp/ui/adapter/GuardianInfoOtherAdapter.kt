/*
 * Shows a child's guardian's spouse details from `ChildModel` as a fixed section of four rows
 * inside a vlayout `DelegateAdapter`. Each position has its own view type and layout: row 0 holds
 * personal and work details, row 1 two address fields, row 2 certificate data, and row 3 a button
 * row whose `rl_button` is hidden. Any missing value shows the `tv_null_edit` placeholder in
 * `color_err`, and a present value shows in `color000`. Some present values also reveal a `type`,
 * `type1` or `type2` view whose click reports a field key and a value through `listener`.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R

class GuardianInfoOtherAdapter(private val childInfo: ChildModel?, private val context: Context) :
    DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Receives a field key ("relationsExplain", "permanentAddress", "workUnit" or
     * "certificateFile") and a value; it is read when the click happens, so clicks do nothing
     * until it is set.
     */
    var listener: ((String, String) -> Unit)? = null

    fun setOnListener(listener: ((String, String) -> Unit)) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {


        // Is null if `childInfo`, its guardian or the spouse is null, and then every field falls
        // into its placeholder branch.
        val guardianInfo = childInfo?.guardian?.spouse

        when (position) {
            0 -> {
                //姓名
                holder.getView<TextView>(R.id.tv_name)?.apply {
                    // `isNullOrEmpty` treats both null and "" as missing, so an empty name also
                    // gets the error colour.
                    if (guardianInfo?.name.isNullOrEmpty()) {
                        this.text = context.getString(R.string.tv_null_edit)
                        this.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                    } else {
                        this.text = guardianInfo?.name
                        this.setTextColor(ContextCompat.getColor(context, R.color.color000))
                    }
                }
                //家长关系
                holder.getView<TextView>(R.id.tv_family_relation)?.apply {
                    //是否有默认值
                    if (guardianInfo?.familyRelations == null || guardianInfo.familyRelations == 0) {
                        this.text = context.getString(R.string.tv_null_edit)
                        this.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                    } else {
                        // Zero or null counts as unset, so a stored value n shows element n-1 of
                        // `family_relation`; for example 3 shows index 2. Values must stay between
                        // 1 and the array length, or the array access throws.
                        this.text = context.resources.getStringArray(R.array.family_relation)[(guardianInfo.familyRelations ?: 1) - 1]
                        this.setTextColor(ContextCompat.getColor(context, R.color.color000))
                    }
                }
                //监护人
                if (guardianInfo?.relationsExplain == null)
                    // Only null hides this view; an empty `relationsExplain` still shows it and
                    // reports "" on click.
                    holder.setVisible(R.id.type, false)
                else {
                    holder.getView<TextView>(R.id.type)?.apply {
                        visibility = View.VISIBLE
                        setOnClickListener(object : View.OnClickListener {
                            override fun onClick(p0: View?) {
                                // `guardianInfo` is a captured local, so the click sends the value
                                // bound at bind time, with "" if it is null.
                                listener?.invoke("relationsExplain", guardianInfo?.relationsExplain ?: "")
                            }
                        })
                    }
                }
                //户籍地址
                holder.getView<TextView>(R.id.tv_addr)?.apply addr@{
                    if (guardianInfo?.permanentAddress.isNullOrEmpty()) {
                        text = context.getString(R.string.tv_null_edit)
                        setTextColor(ContextCompat.getColor(context, R.color.color_err))
                        // With no address, the action view `type1` is hidden so it cannot report
                        // an empty field.
                        holder.setVisible(R.id.type1, false)
                    } else {
                        this.text = guardianInfo?.permanentAddress
                        setTextColor(ContextCompat.getColor(context, R.color.color000))
                        holder.getView<TextView>(R.id.type1)?.apply {
                            visibility = View.VISIBLE

                            setOnClickListener(object : View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    // The `addr` label reaches the address `TextView` from inside
                                    // the listener object, so the value sent is that view's text
                                    // at click time.
                                    listener?.invoke("permanentAddress", this@addr.text.toString())
                                }
                            })
                        }

                    }
                }
                //手机号码
                holder.getView<TextView>(R.id.tv_mobile_number)?.apply {
                    // Phone, post and nationality use the same placeholder or value pattern but
                    // have no action view.
                    if (guardianInfo?.tel.isNullOrEmpty()) {
                        text = context.getString(R.string.tv_null_edit)
                        setTextColor(ContextCompat.getColor(context, R.color.color_err))
                    } else {
                        this.text = guardianInfo?.tel
                        setTextColor(ContextCompat.getColor(context, R.color.color000))
                    }
                }
                //工作单位
                holder.getView<TextView>(R.id.tv_work_unit)?.apply workUnit@{
                    if (guardianInfo?.workUnit.isNullOrEmpty()) {
                        text = context.getString(R.string.tv_null_edit)
                        setTextColor(ContextCompat.getColor(context, R.color.color_err))
                        // Hidden for the same reason as `type1`: the work-unit action appears only
                        // when there is a value to report.
                        holder.setVisible(R.id.type2, false)
                    } else {
                        this.text = guardianInfo?.workUnit
                        setTextColor(ContextCompat.getColor(context, R.color.color000))
                        holder.getView<TextView>(R.id.type2)?.apply {
                            visibility = View.VISIBLE
                            setOnClickListener(object : View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    // Like the address click, the `workUnit` label sends the
                                    // work-unit view's current text.
                                    listener?.invoke("workUnit", this@workUnit.text.toString())
                                }
                            })

                        }

                    }

                }
                //职务
                holder.getView<TextView>(R.id.tv_work_post)?.apply {
                    if (guardianInfo?.post.isNullOrEmpty()) {
                        text = context.getString(R.string.tv_null_edit)
                        setTextColor(ContextCompat.getColor(context, R.color.color_err))
                    } else {
                        this.text = guardianInfo?.post
                        setTextColor(ContextCompat.getColor(context, R.color.color000))
                    }
                }
                //国籍
                holder.getView<TextView>(R.id.tv_nationality)?.apply {
                    if (guardianInfo?.nationality.isNullOrEmpty()) {
                        text = context.getString(R.string.tv_null_edit)
                        setTextColor(ContextCompat.getColor(context, R.color.color_err))
                    } else {
                        this.text = guardianInfo?.nationality
                        setTextColor(ContextCompat.getColor(context, R.color.color000))
                    }
                }
            }
            // Both fields in this row hide the same `R.id.type`, so it is hidden if either value
            // is missing. This branch never sets it visible, so otherwise it keeps the visibility
            // from `item_guardian_info2`.
            1 -> {
                holder.getView<TextView>(R.id.tv_hk)?.apply {
                    if (guardianInfo?.accountAddress.isNullOrEmpty()) {
                        text = context.getString(R.string.tv_null_edit)
                        setTextColor(ContextCompat.getColor(context, R.color.color_err))
                        holder.setVisible(R.id.type, false)
                    } else {
                        this.text = guardianInfo?.accountAddress
                        setTextColor(ContextCompat.getColor(context, R.color.color000))
                    }
                }

                holder.getView<TextView>(R.id.tv_nominal_family)?.apply {
                    if (guardianInfo?.nominalFamily.isNullOrEmpty()) {
                        text = context.getString(R.string.tv_null_edit)
                        setTextColor(ContextCompat.getColor(context, R.color.color_err))
                        holder.setVisible(R.id.type, false)
                    } else {
                        this.text = guardianInfo?.nominalFamily
                        setTextColor(ContextCompat.getColor(context, R.color.color000))
                    }
                }

            }
            2 -> {
                holder.getView<TextView>(R.id.tv_certificate_type)?.apply {
                    //是否有默认值
                    if (guardianInfo?.certificateType == null || guardianInfo.certificateType == 0) {
                        this.text = context.getString(R.string.tv_null_edit)
                        this.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                    } else {
                        // Uses the same n-1 mapping as the family relation; for example
                        // `certificateType` 1 shows the first entry of `certificateType`.
                        this.text = context.resources.getStringArray(R.array.certificateType)[(guardianInfo.certificateType
                                ?: 1) - 1]
                        this.setTextColor(ContextCompat.getColor(context, R.color.color000))
                    }
                }

                holder.getView<TextView>(R.id.tv_certificate_number)?.apply {
                    if (guardianInfo?.idCard.isNullOrEmpty()) {
                        text = context.getString(R.string.tv_null_edit)
                        setTextColor(ContextCompat.getColor(context, R.color.color_err))
                    } else {
                        this.text = guardianInfo?.idCard
                        setTextColor(ContextCompat.getColor(context, R.color.color000))
                    }
                }

                holder.getView<TextView>(R.id.tv_certificate_file)?.apply {
                    // Only a null `certificateFile` counts as not uploaded; any non-null value
                    // shows `tv_uploaded` and reveals the action view.
                    if (guardianInfo?.certificateFile == null) {
                        this.text = context.getString(R.string.tv_not_upload)
                        this.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                        holder.setVisible(R.id.type, false)
                    } else {
                        this.text = context.getString(R.string.tv_uploaded)
                        this.setTextColor(ContextCompat.getColor(context, R.color.color000))
                        holder.getView<TextView>(R.id.type)?.apply {
                            visibility = View.VISIBLE
                            setOnClickListener(object : View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    // The click sends only the key, with an empty value.
                                    listener?.invoke("certificateFile", "")
                                }
                            })
                        }
                    }
                }
            }
            else -> {
                // The last row uses `public_item_button`, and its `rl_button` is hidden here.
                holder.setVisible(R.id.rl_button, false)
            }
        }
    }


    /**
     * View types equal positions (see `getItemViewType`), so positions 0 to 2 each inflate their
     * own layout and position 3 gets the button layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when (viewType) {
            0 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_guardian_info1, parent, false)
                )
            }
            1 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_guardian_info2, parent, false)
                )
            }
            2 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_info_other4, parent, false)
                )
            }
            else -> {
                BaseHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false)
                )
            }
        }
    }


    /**
     * A view type per position means RecyclerView only reuses a holder for the same row, so each
     * holder always has the views its branch in `onBindViewHolder` looks up.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Stacks the four rows vertically within the `DelegateAdapter`.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun getItemCount(): Int {
        // The count is fixed at four, so the section shows placeholder rows even when `childInfo`
        // is null.
        return 4
    }
}
