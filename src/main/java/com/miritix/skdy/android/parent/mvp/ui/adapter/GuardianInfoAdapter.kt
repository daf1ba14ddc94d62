/*
 * Renders one child's guardian details as four stacked rows in a vlayout DelegateAdapter.
 * getItemViewType returns the position and getItemCount is fixed at 4, so each position maps
 * one-to-one to a layout created in onCreateViewHolder and filled in onBindViewHolder. Every field
 * is read from childInfo's guardian at bind time. A missing value shows the tv_null_edit string in
 * color_err, and a present one shows the value in color000. Some rows reveal a small "type" view
 * whose click reports an operation key and text through listener, so the host must set listener
 * before clicks are forwarded anywhere.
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
 * childInfo may be null; then guardian is null and every row takes its empty-value branch. context
 * supplies the strings, arrays and colors used while binding.
 */
class GuardianInfoAdapter(
    private val childInfo: ChildModel?,
    private val context: Context
) : DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * Receives (operate, text) pairs, where operate is one of "relationsExplain",
     * "permanentAddress", "workUnit" or "certificateFile". While it is null, clicks on the
     * revealed type views do nothing.
     */
    var listener: ((operate: String, text: String) -> Unit)? = null

    /**
     * Same effect as assigning listener directly: it replaces the single stored callback.
     */
    fun setOnListener(listener: (operate: String, text: String) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // viewType equals the position (see getItemViewType). So positions 0, 1 and 2 each get
        // their own info layout, and position 3, the last of the four, falls to else and gets the
        // shared button layout.
        return when (viewType) {
            0 -> {
                val view1 = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_guardian_info1, parent, false)
                BaseHolder(view1)
            }
            1 -> {
                val view2 = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_guardian_info2, parent, false)
                BaseHolder(view2)
            }
            2 -> {
                val view3 = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_info_other4, parent, false)
                BaseHolder(view3)
            }
            else -> {
                val buttonView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.public_item_button, parent, false)
                BaseHolder(buttonView)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // Read once per bind. A null childInfo or guardian makes every ?. check below evaluate to
        // null, so each row shows its placeholder.
        val guardian = childInfo?.guardian
        // Branches on position rather than on the holder's view type; this lines up only because
        // each position has its own view type.
        when (position) {
            0 -> {
                (holder.getView(R.id.tv_name) as TextView?)?.apply {
                    // isNullOrEmpty covers both a null guardian and an empty name, so both cases
                    // show the placeholder in the error color.
                    if (guardian?.name.isNullOrEmpty()) {
                        this.text = context.getString(R.string.tv_null_edit)
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_err
                            )
                        )
                    } else {
                        this.text = guardian?.name
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color000
                            )
                        )
                    }
                }
                (holder.getView(R.id.tv_family_relation) as TextView?)?.apply {
                    // A code of 0 is treated the same as an absent one. After the null check via
                    // ?., guardian is smart-cast to non-null on the right-hand side.
                    if (guardian?.familyRelations == null || guardian.familyRelations == 0) {
                        this.text = context.getString(R.string.tv_null_edit)
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_err
                            )
                        )
                    } else {
                        // Codes are 1-based into the family_relation array: familyRelations 1
                        // reads index 0, and 3 reads index 2. The ?: 1 default is not reached here
                        // because the condition above already excluded null.
                        this.text = context.resources.getStringArray(R.array.family_relation)[(guardian.familyRelations ?: 1) - 1]
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color000
                            )
                        )
                    }

                }
                // The type view is shown only when an explanation exists. Visibility is set in
                // both branches, so a rebound holder does not keep the previous guardian's state.
                if (guardian?.relationsExplain == null) {
                    holder.setVisible(R.id.type, false)
                } else {
                    (holder.getView(R.id.type) as TextView?)?.apply {
                        this.visibility = View.VISIBLE
                        this.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                // relationsExplain is read when the click happens, not at bind
                                // time, and an empty string is sent if it is null by then.
                                listener?.invoke("relationsExplain", guardian.relationsExplain ?: "")
                            }
                        })
                    }
                }
                (holder.getView(R.id.tv_addr) as TextView?)?.apply addr@{
                    if (guardian?.permanentAddress.isNullOrEmpty()) {
                        this.text = context.getString(R.string.tv_null_edit)
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_err
                            )
                        )
                        // With no address, the type1 action is hidden, so no empty address can be
                        // reported.
                        holder.setVisible(R.id.type1, false)
                    } else {
                        this.text = guardian?.permanentAddress
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color000
                            )
                        )
                        (holder.getView(R.id.type1) as TextView?)?.apply {
                            this.visibility = View.VISIBLE
                            // Inside the nested apply, this is the type1 view. The addr label
                            // makes the callback send tv_addr's displayed address instead of
                            // type1's own text.
                            this.setOnClickListener { listener?.invoke("permanentAddress", this@addr.text.toString()) }
                        }
                    }
                }
                (holder.getView(R.id.tv_mobile_number) as TextView?)?.apply {
                    // Phone number uses the same placeholder rule but has no action view attached.
                    if (guardian?.tel.isNullOrEmpty()) {
                        this.text = context.getString(R.string.tv_null_edit)
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_err
                            )
                        )
                    } else {
                        this.text = guardian?.tel
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color000
                            )
                        )
                    }
                }
                (holder.getView(R.id.tv_work_unit) as TextView?)?.apply workUnit@{
                    if (guardian?.workUnit.isNullOrEmpty()) {
                        this.text = context.getString(R.string.tv_null_edit)
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_err
                            )
                        )
                        // Mirrors the address row: an empty work unit hides type2, and a filled
                        // one reveals it.
                        holder.setVisible(R.id.type2, false)
                    } else {
                        this.text = guardian?.workUnit
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color000
                            )
                        )
                        (holder.getView(R.id.type2) as TextView?)?.apply {
                            this.visibility = View.VISIBLE
                            // The workUnit label refers to tv_work_unit, so the text sent is the
                            // work unit just displayed.
                            this.setOnClickListener { listener?.invoke("workUnit", this@workUnit.text.toString()) }
                        }
                    }
                }
                (holder.getView(R.id.tv_work_post) as TextView?)?.apply {
                    if (guardian?.post.isNullOrEmpty()) {
                        this.text = context.getString(R.string.tv_null_edit)
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_err
                            )
                        )
                    } else {
                        this.text = guardian?.post
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color000
                            )
                        )
                    }
                }
                (holder.getView(R.id.tv_nationality) as TextView?)?.apply {
                    if (guardian?.nationality.isNullOrEmpty()) {
                        this.text = context.getString(R.string.tv_null_edit)
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_err
                            )
                        )
                    } else {
                        this.text = guardian?.nationality
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color000
                            )
                        )
                    }
                }
            }
            // Row 1 holds household fields. Either empty field hides R.id.type, but neither filled
            // branch makes it visible, so its visibility otherwise comes from the layout.
            1 -> {
                (holder.getView(R.id.tv_hk) as TextView?)?.apply {
                    if (guardian?.accountAddress.isNullOrEmpty()) {
                        this.text = context.getString(R.string.tv_null_edit)
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_err
                            )
                        )
                        holder.setVisible(R.id.type, false)
                    } else {
                        this.text = guardian?.accountAddress
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color000
                            )
                        )
                    }
                }
                (holder.getView(R.id.tv_nominal_family) as TextView?)?.apply {
                    if (guardian?.nominalFamily.isNullOrEmpty()) {
                        this.text = context.getString(R.string.tv_null_edit)
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_err
                            )
                        )
                        holder.setVisible(R.id.type, false)
                    } else {
                        this.text = guardian?.nominalFamily
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color000
                            )
                        )
                    }
                }
            }
            // Row 2 holds identity-document fields: type, number and upload status.
            2 -> {
                (holder.getView(R.id.tv_certificate_type) as TextView?)?.apply {
                    // Null and 0 both mean no certificate type was chosen.
                    if (guardian?.certificateType == null || guardian.certificateType == 0) {
                        this.text = context.getString(R.string.tv_null_edit)
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_err
                            )
                        )
                    } else {
                        // Same 1-based lookup as the family relation: certificateType 2 reads
                        // index 1 of the certificateType array.
                        this.text = context.resources.getStringArray(R.array.certificateType)[(guardian?.certificateType?:1) - 1]
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color000
                            )
                        )
                    }
                }
                (holder.getView(R.id.tv_certificate_number) as TextView?)?.apply {
                    if (guardian?.idCard.isNullOrEmpty()) {
                        this.text = context.getString(R.string.tv_null_edit)
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_err
                            )
                        )
                    } else {
                        this.text = guardian?.idCard
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color000
                            )
                        )
                    }
                }
                (holder.getView(R.id.tv_certificate_file) as TextView?)?.apply {
                    // When the guardian has no file of their own, the spouse's certificate file
                    // decides the upload status shown.
                    if (guardian?.certificateFile == null) {
                        // Falls back to the spouse's file: front image for other nationalities, cover image for "\u4E2D\u56FD"
                        if(childInfo?.guardian?.spouse?.nationality == "\u4E2D\u56FD" || childInfo?.guardian?.spouse?.certificateFile?.frontImage == null){
                            // tv_not_upload is used here instead of the tv_null_edit placeholder
                            // that the text fields use.
                            this.text = context.getString(R.string.tv_not_upload)
                            this.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.color_err
                                )
                            )
                            holder.setVisible(R.id.type, false)
                        }else{
                            this.text = context.getString(R.string.tv_uploaded)
                            this.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.color000
                                )
                            )
                            (holder.getView(R.id.type) as TextView?)?.apply {
                                this.visibility = View.VISIBLE
                                // Only the operation key is meaningful; the text argument is
                                // always empty for certificateFile.
                                this.setOnClickListener { listener?.invoke("certificateFile", "") }
                            }
                        }

                        // Runs after the check above and can override it. A spouse whose
                        // nationality equals the escaped string is first marked not uploaded with
                        // type hidden, then switched to uploaded with type visible if coverImage
                        // is non-null. For any other nationality this condition is false, so the
                        // frontImage result stands.
                        if (childInfo?.guardian?.spouse?.nationality == "\u4E2D\u56FD" && childInfo?.guardian?.spouse?.certificateFile?.coverImage != null) {
                            this.text = context.getString(R.string.tv_uploaded)
                            this.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.color000
                                )
                            )
                            (holder.getView(R.id.type) as TextView?)?.apply {
                                this.visibility = View.VISIBLE
                                this.setOnClickListener { listener?.invoke("certificateFile", "") }
                            }
                        }
                    } else {
                        // The guardian's own file, when present, takes precedence, and spouse data
                        // is not consulted.
                        this.text = context.getString(R.string.tv_uploaded)
                        this.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color000
                            )
                        )
                        (holder.getView(R.id.type) as TextView?)?.apply {
                            this.visibility = View.VISIBLE
                            this.setOnClickListener { listener?.invoke("certificateFile", "") }
                        }
                    }
                }
            }
            else -> {
                // Position 3 inflates the button layout, but its rl_button container is hidden on
                // every bind, so this row shows no button.
                holder.setVisible(R.id.rl_button, false)
            }
        }
    }

    /**
     * Returning the position gives each of the four rows a distinct view type, which lets
     * onCreateViewHolder and onBindViewHolder branch on the same number.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // A linear helper stacks the four rows one below another within the DelegateAdapter's
        // combined list.
        return LinearLayoutHelper()
    }

    override fun getItemCount(): Int {
        // Fixed at 4 regardless of childInfo: three info rows plus the button row. The rows render
        // even when all data is missing, showing placeholder text.
        return 4
    }
}
