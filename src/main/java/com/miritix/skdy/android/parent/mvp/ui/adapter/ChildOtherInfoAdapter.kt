/*
 * Shows a child's extra details in a fixed four-row section of a vlayout list, filled from one
 * ChildModel that may be null. Each position doubles as its view type, so onCreateViewHolder
 * inflates a separate layout for rows 0, 1 and 2, and onBindViewHolder fills only the TextViews of
 * that layout. Row 3 is a button layout whose rl_button is hidden. Each field shows a placeholder
 * in the error colour when its value is unset, or its value in color000 otherwise. Some rows also
 * reveal a "type" view that reports a key and the displayed text through listener.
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
 * 学生其他信息适配器
 *
 */
class ChildOtherInfoAdapter(
    private val childInfo: ChildModel?,
    private val context: Context
) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * 监听
     */
    var listener: ((String, String) -> Unit)? = null

    /**
     * 设置监听
     */
    fun setOnListener(listener: (String, String) -> Unit) {
        // This sets the same property as the public var. Click handlers read listener only when
        // tapped, so it can be set before or after binding.
        this.listener = listener
    }

    /**
     * The branch chosen matches the layout inflated for that view type. getView may return null
     * for an id the layout lacks, and the ?.let then skips that field.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when (position) {
            2 -> {
                holder.getView<TextView>(R.id.tv_certificate_type)?.let {
                    // Both null and 0 count as unset. Codes start at 1, so code n shows entry n-1
                    // of the array; for example, certificateType 2 shows data[1]. After the null
                    // check, the ?: 1 fallback only satisfies the nullable type.
                    if (childInfo?.certificateType == null || childInfo?.certificateType == 0) {
                        it.text = context.getString(R.string.tv_null_edit)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                    } else {
                        val data = context.resources.getStringArray(R.array.childCertificateType)
                        it.text = data[(childInfo?.certificateType ?: 1) - 1]
                        it.setTextColor(ContextCompat.getColor(context, R.color.color000))
                    }
                }
                holder.getView<TextView>(R.id.tv_certificate_number)?.let {
                    if (childInfo?.certificateNum.isNullOrEmpty()) {
                        it.text = context.getString(R.string.tv_null_edit)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                    } else {
                        it.text = childInfo?.certificateNum
                        it.setTextColor(ContextCompat.getColor(context, R.color.color000))
                    }
                }
                // Only null counts as missing here, not an empty value. The listener then receives
                // "certificateFile" with an empty string, not the file itself.
                holder.getView<TextView>(R.id.tv_certificate_file)?.let {
                    if (childInfo?.certificateFile == null) {
                        it.text = context.getString(R.string.tv_not_upload)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                        // The type view's visibility is set in both branches (hidden here, VISIBLE
                        // below), so a rebound holder does not keep the state from an earlier
                        // bind.
                        holder.setVisible(R.id.type, false)
                    } else {
                        it.text = context.getString(R.string.tv_uploaded)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color000))
                        holder.getView<TextView>(R.id.type)?.let { iv ->
                            iv.visibility = View.VISIBLE
                            iv.setOnClickListener { v -> listener?.let { it.invoke("certificateFile", "") } }
                        }
                    }
                }
            }
            1 -> {
                holder.getView<TextView>(R.id.tv_addr)?.let {
                    if (childInfo?.permanentAddress.isNullOrEmpty()) {
                        it.text = context.getString(R.string.tv_null_edit)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                        holder.setVisible(R.id.type, false)
                    } else {
                        it.text = childInfo?.permanentAddress
                        it.setTextColor(ContextCompat.getColor(context, R.color.color000))
                        holder.getView<TextView>(R.id.type)?.let { iv ->
                            iv.visibility = View.VISIBLE
                            // Here it is the address TextView captured from the outer let. The
                            // callback therefore sends the text shown at click time, which is the
                            // permanentAddress set just above.
                            iv.setOnClickListener { v -> listener?.let { it2 -> it2.invoke("permanentAddress", it.text.toString()) } }
                        }
                    }
                }
                holder.getView<TextView>(R.id.tv_health_condition)?.let {
                    if (childInfo?.healthStatus == null || childInfo?.healthStatus == 0) {
                        it.text = context.getString(R.string.tv_null_edit)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                    } else {
                        val data = context.resources.getStringArray(R.array.healthStatus)
                        // Same 1-based mapping: healthStatus 1 shows data[0]. A value of 0 never
                        // gets here.
                        it.text = data[(childInfo?.healthStatus ?: 1) - 1]
                        it.setTextColor(ContextCompat.getColor(context, R.color.color000))
                    }
                }
                holder.getView<TextView>(R.id.tv_disability_child)?.let {
                    // Unlike the coded fields, only null means unset here. A value of 1 shows yes,
                    // and any other value, including 0, shows no.
                    if (childInfo?.isDisability == null) {
                        it.text = context.getString(R.string.tv_null_edit)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                    } else {
                        // Because childInfo?.isDisability was not null, childInfo itself cannot be
                        // null, so the !! does not throw here.
                        it.text = if (childInfo!!.isDisability == 1) {
                            context.getString(R.string.tv_yes)
                        } else {
                            context.getString(R.string.tv_no)
                        }
                        it.setTextColor(ContextCompat.getColor(context, R.color.color000))
                    }
                }
                holder.getView<TextView>(R.id.tv_disability_child_type)?.let {
                    if (childInfo?.disabilityType == null || childInfo?.disabilityType == 0) {
                        it.text = context.getString(R.string.tv_null_edit)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                    } else {
                        val data = context.resources.getStringArray(R.array.disabilityType)
                        // disabilityType n shows data[n-1]. An n larger than the array length
                        // would throw an index error.
                        it.text = data[(childInfo?.disabilityType ?: 1) - 1]
                        it.setTextColor(ContextCompat.getColor(context, R.color.color000))
                    }
                }
                holder.getView<TextView>(R.id.tv_is_orphan)?.let {
                    // This follows the isDisability rule: null is unset, 1 is yes, and every other
                    // value is no.
                    if (childInfo?.isOrphan == null) {
                        it.text = context.getString(R.string.tv_null_edit)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                    } else {
                        it.text = if (childInfo!!.isOrphan == 1) {
                            context.getString(R.string.tv_yes)
                        } else {
                            context.getString(R.string.tv_no)
                        }
                        it.setTextColor(ContextCompat.getColor(context, R.color.color000))
                    }
                }
            }
            0 -> {
                holder.getView<TextView>(R.id.tv_nationality)?.let {
                    if (childInfo?.nationality.isNullOrEmpty()) {
                        it.text = context.getString(R.string.tv_null_edit)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                    } else {
                        it.text = childInfo?.nationality
                        it.setTextColor(ContextCompat.getColor(context, R.color.color000))
                    }
                }
                holder.getView<TextView>(R.id.tv_nationality_other)?.let {
                    // gangAoTai follows the coded-field rule: null or 0 shows the placeholder and
                    // hides type. Otherwise code n shows data[n-1], and the listener gets
                    // "gangAoTai" with that array text rather than the number.
                    if (childInfo?.gangAoTai == null || childInfo?.gangAoTai == 0) {
                        it.text = context.getString(R.string.tv_null_edit)
                        it.setTextColor(ContextCompat.getColor(context, R.color.color_err))
                        holder.setVisible(R.id.type, false)
                    } else {
                        val data = context.resources.getStringArray(R.array.gangAoTai)
                        it.text = data[(childInfo?.gangAoTai ?: 1) - 1]
                        it.setTextColor(ContextCompat.getColor(context, R.color.color000))
                        holder.getView<TextView>(R.id.type)?.let { iv ->
                            iv.visibility = View.VISIBLE
                            iv.setOnClickListener { v -> listener?.let { it2 -> it2.invoke("gangAoTai", it.text.toString()) } }
                        }
                    }
                }
            }
            else -> {
                // With a count of 4, this branch is only position 3, the button layout. Its
                // rl_button is switched off with setVisible.
                holder.setVisible(R.id.rl_button, false)
            }
        }
    }

    /**
     * viewType equals the position (see getItemViewType), so layouts map as 0 to other5, 1 to
     * other2, 2 to other4, and anything else to the button. Inflating with attachToRoot false
     * leaves attaching to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val holder = when (viewType) {
            2 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_info_other4, parent, false)
                )
            }
            1 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_info_other2, parent, false)
                )
            }
            0 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_info_other5, parent, false)
                )
            }
            else -> {
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.public_item_button, parent, false)
                )
            }
        }
        return holder
    }

    /**
     * LinearLayoutHelper gives this section a single-column layout, one row per item, inside the
     * DelegateAdapter.
     */
    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    /**
     * The count stays 4 even when childInfo is null; in that case every field shows its
     * placeholder.
     */
    override fun getItemCount(): Int = 4

    /**
     * Returning the position gives each row its own view type, so a holder inflated for one row's
     * layout is never bound to another row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
