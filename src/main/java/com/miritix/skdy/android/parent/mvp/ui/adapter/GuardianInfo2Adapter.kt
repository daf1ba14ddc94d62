/*
 * Shows a fixed, three-row read-only view of a child's guardian record inside a vlayout
 * DelegateAdapter. Row 0 holds personal details, row 1 holds certificate details, and row 2 is a
 * button row whose button is switched off. Each text field shows either the stored value in
 * color000 or the tv_null_edit placeholder in color_err. Some rows have an extra "type" view that
 * becomes clickable only when there is data behind it. A tap reports a field key and a value
 * through the shared listener, which the host sets with setOnListener.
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

/**
 * childInfo may be null, and so may its guardian; in either case every field falls back to its
 * placeholder, because each read goes through a safe call on guardian.
 */
class GuardianInfo2Adapter(private val childInfo: ChildModel?, private val context: Context) :
    DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * A LinearLayoutHelper places the three rows one after another in this adapter's section of
     * the vlayout list.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    /**
     * The view type equals the position, so each of the three rows gets its own layout and holders
     * are never shared between rows.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
    //监控器，点击时回调字段名和内容
    var listener: ((String, String) -> Unit)? = null

    /**
     * Replaces any earlier listener; handlers set up in earlier binds read the field when tapped,
     * so they pick up the new one too.
     */
    fun setOnListener(listener: (String, String) -> Unit) {
        this.listener = listener
    }
    /**
     * View type 0 inflates the guardian-info layout and 1 inflates the certificate layout. Any
     * other type, which in practice is only 2, takes the early return and inflates the shared
     * button layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val holder = when (viewType) {
            0 -> BaseHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_guardian_info1, parent, false)
            )
            1 -> BaseHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_info_other4, parent, false)
            )
            else -> {
                return BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.public_item_button, parent, false)
                )
            }
        }
        return holder
    }

    /**
     * The count is fixed at 3 whatever childInfo holds, so rows 0 to 2 are always created and
     * bound.
     */
    override fun getItemCount(): Int {
        return 3
    }

    /**
     * All values are read from childInfo at bind time, so a new guardian value shows only after
     * the rows are bound again.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val guardian = childInfo?.guardian
        when (position) {
            0 -> {
                // The text color is set in both branches, so a recycled or rebound view never
                // keeps the other state's color.
                holder.getView<TextView>(R.id.tv_name)?.let {
                    if (guardian?.name.isNullOrEmpty()) {
                        it.text = context.getString(R.string.tv_null_edit)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                    } else {
                        it.text = guardian?.name
                        it.setTextColor(ContextCompat.getColor(context, R.color.color000))
                    }
                }
                holder.getView<TextView>(R.id.tv_family_relation)?.let {
                    // The stored value is a 1-based code, and 0 or null means it is not set.
                    if (guardian?.familyRelations != null && guardian.familyRelations != 0) {
                        val certificateType =
                            context.resources.getStringArray(R.array.family_relation)
                        // For example, familyRelations = 2 reads index 1 of family_relation, which
                        // is the second entry of that array.
                        it.text = certificateType[(guardian.familyRelations ?: 1) - 1]
                        it.setTextColor(ContextCompat.getColor(context, R.color.color000))
                    } else {
                        it.text = context.getString(R.string.tv_null_edit)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                    }
                }
                // Only null hides the view; an empty relationsExplain still shows it and reports
                // "" when tapped.
                if (guardian?.relationsExplain != null) {
                    holder.getView<TextView>(R.id.type)?.let {
                        it.visibility = View.VISIBLE
                        // Each bind sets a new click handler, replacing the one from the previous
                        // bind.
                        it.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                listener?.invoke("relationsExplain", guardian?.relationsExplain?:"")
                            }
                        })
                    }
                }else{
                    holder.setVisible(R.id.type,false)
                }

                holder.getView<TextView>(R.id.tv_addr)?.let {
                    if (guardian?.permanentAddress.isNullOrEmpty()) {
                        it.text = context.getString(R.string.tv_null_edit)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                        // The type1 view is shown and made clickable only when there is an address
                        // to report.
                        holder.setVisible(R.id.type1,false)
                    } else {
                        it.text = guardian?.permanentAddress
                        it.setTextColor(ContextCompat.getColor(context, R.color.color000))
                        holder.getView<TextView>(R.id.type1)?.let { typeView ->
                            typeView.visibility = View.VISIBLE
                            typeView.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    // The handler reports the address TextView's text at tap time
                                    // rather than a stored copy of permanentAddress.
                                    listener?.invoke("permanentAddress", it.text.toString())
                                }
                            })
                        }
                    }
                }
                holder.getView<TextView>(R.id.tv_mobile_number)?.let {
                    if (guardian?.tel.isNullOrEmpty()) {
                        it.text = context.getString(R.string.tv_null_edit)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                    } else {
                        it.text = guardian?.tel
                        it.setTextColor(ContextCompat.getColor(context, R.color.color000))
                    }
                }
                holder.getView<TextView>(R.id.tv_work_unit)?.let {
                    if (guardian?.workUnit.isNullOrEmpty()) {
                        it.text = context.getString(R.string.tv_null_edit)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                        // This follows the same pattern as the address: type2 is shown and reports
                        // the work-unit text only when workUnit is present.
                        holder.setVisible(R.id.type2,false)
                    } else {
                        it.text = guardian?.workUnit
                        it.setTextColor(ContextCompat.getColor(context, R.color.color000))
                        holder.getView<TextView>(R.id.type2)?.let { typeView ->
                            typeView.visibility = View.VISIBLE
                            typeView.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    listener?.invoke("workUnit", it.text.toString())
                                }
                            })
                        }
                    }
                }
                holder.getView<TextView>(R.id.tv_work_post)?.let {
                    if (guardian?.post.isNullOrEmpty()) {
                        it.text = context.getString(R.string.tv_null_edit)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                    } else {
                        it.text = guardian?.post
                        it.setTextColor(ContextCompat.getColor(context, R.color.color000))
                    }
                }
                holder.getView<TextView>(R.id.tv_nationality)?.let {
                    if (guardian?.nationality.isNullOrEmpty()) {
                        it.text = context.getString(R.string.tv_null_edit)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                    } else {
                        it.text = guardian?.nationality
                        it.setTextColor(ContextCompat.getColor(context, R.color.color000))
                    }
                }
            }
            1 -> {
                holder.getView<TextView>(R.id.tv_certificate_type)?.let {
                    // certificateType uses the same 1-based coding as familyRelations; null or 0
                    // shows the placeholder.
                    if (guardian?.certificateType == null || guardian.certificateType == 0) {
                        it.text = context.getString(R.string.tv_null_edit)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                    } else {
                        val certificateType =
                            context.resources.getStringArray(R.array.certificateType)
                        // For example, certificateType = 1 reads index 0 of the certificateType
                        // array.
                        it.text = certificateType[(guardian.certificateType ?: 1) - 1]
                        it.setTextColor(ContextCompat.getColor(context, R.color.color000))
                    }
                }
                holder.getView<TextView>(R.id.tv_certificate_number)?.let {
                    if (guardian?.idCard.isNullOrEmpty()) {
                        it.text = context.getString(R.string.tv_null_edit)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                    } else {
                        it.text = guardian?.idCard
                        it.setTextColor(ContextCompat.getColor(context, R.color.color000))
                    }
                }
                // When the guardian has no certificateFile of its own, the row falls back to the
                // spouse's file before it reports "not uploaded".
                holder.getView<TextView>(R.id.tv_certificate_file)?.let {
                    if (guardian?.certificateFile == null) {
                        // 外籍配偶看正面照，中国籍配偶看封面照
                        if (childInfo?.guardian?.spouse?.nationality != "中国"
                            && childInfo?.guardian?.spouse?.certificateFile?.frontImage != null) {
                            it.text = context.getString(R.string.tv_uploaded)
                            it.setTextColor(ContextCompat.getColor(context, R.color.color000))
                            holder.getView<TextView>(R.id.type)?.let {
                                it.visibility = View.VISIBLE
                                it.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        listener?.invoke("certificateFile", "")
                                    }
                                })
                            }
                        } else if (childInfo?.guardian?.spouse?.nationality == "中国" && guardian?.spouse?.certificateFile?.coverImage != null) {
                            it.text = context.getString(R.string.tv_uploaded)
                            it.setTextColor(ContextCompat.getColor(context, R.color.color000))
                            holder.getView<TextView>(R.id.type)?.let {
                                it.visibility = View.VISIBLE
                                it.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        // Every certificateFile tap reports an empty value, so the
                                        // listener has to look up the file itself from the key.
                                        listener?.invoke("certificateFile", "")
                                    }
                                })
                            }
                        } else {
                            // With no file from either the guardian or the spouse, the row shows
                            // tv_not_upload in the error color and switches off the row-1 type
                            // view.
                            it.text = context.getString(R.string.tv_not_upload)
                            it.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                            holder.setVisible(R.id.type,false)
                        }
                    } else {
                        // The guardian's own certificateFile is enough to count as uploaded,
                        // whatever the spouse's data holds.
                        it.text = context.getString(R.string.tv_uploaded)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color000))
                        holder.getView<TextView>(R.id.type)?.let {
                            it.visibility = View.VISIBLE
                            it.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    listener?.invoke("certificateFile", "")
                                }
                            })
                        }
                    }
                }
            }
            else -> {
                // Position 2 uses the button layout, but its rl_button is always passed false, so
                // this row never offers an action.
                holder.setVisible(R.id.rl_button,false)
            }
        }
    }

}
