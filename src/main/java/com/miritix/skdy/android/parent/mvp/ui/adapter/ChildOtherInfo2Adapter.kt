/*
 * Shows a child's extra profile details as five stacked items inside a vlayout DelegateAdapter.
 * Positions 0 to 3 each get their own layout, and position 4 gets a shared button layout.
 * getItemViewType returns the position itself, so onCreateViewHolder picks a layout per position
 * and onBindViewHolder fills that same position's fields from the one ChildModel passed in. Every
 * field shows either its value in the normal color or a placeholder string in the error color when
 * missing. Some filled fields show an action view whose click passes a tag and the displayed text
 * to the listener set through setOnListener.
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
 * childInfo may be null, and then every field falls into its missing branch and shows the
 * placeholder. The context is only used for strings, colors and string arrays; inflation uses the
 * parent's context instead.
 */
class ChildOtherInfo2Adapter(private val childInfo: ChildModel?, private val context: Context) :
    DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Receives a fixed tag naming the field, such as "birthplace", and the text shown for it. It
     * stays null until set, and clicks call it with ?.invoke, so while it is unset the action
     * views do nothing.
     */
    var listener: ((tag: String, content: String) -> Unit)? = null

    /**
     * Replaces any earlier listener. The click lambdas read this property only when clicked, so a
     * listener set after binding still receives later clicks.
     */
    fun setOnListener(listener: (tag: String, content: String) -> Unit) {
        this.listener = listener
    }

    /**
     * Dispatches on position, which equals the view type, so each branch only looks up ids from
     * the layout inflated for that position. Views are fetched with ?.apply, so a null from
     * getView skips that field. Each field sets both text and color in either branch, so a rebound
     * holder keeps no stale text or color. Any position past 3 hides rl_button in the button
     * layout.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when (position) {

            // Position 0 fills item_info_other1: nationality, native place, nominal family,
            // birthplace and account address. Only the last two also carry action views, type and
            // type1.
            0 -> {
                holder.getView<TextView>(R.id.tv_nationality)?.apply {
                    // isNullOrEmpty treats both a null childInfo and an empty string as missing.
                    // For example, a nationality of "" shows tv_null_edit in color_err rather than
                    // a blank line.
                    if (childInfo?.nationality.isNullOrEmpty()) {
                        this.text = this@ChildOtherInfo2Adapter.context.getString(R.string.tv_null_edit)
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color_err
                            )
                        )
                    } else {
                        this.text = childInfo?.nationality
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color000
                            )
                        )
                    }
                }

                holder.getView<TextView>(R.id.tv_native_place)?.apply {
                    if (childInfo?.nativePlace.isNullOrEmpty()) {
                        this.text = this@ChildOtherInfo2Adapter.context.getString(R.string.tv_null_edit)
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color_err
                            )
                        )
                    } else {
                        this.text = childInfo?.nativePlace
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color000
                            )
                        )
                    }
                }

                holder.getView<TextView>(R.id.tv_nominal_family)?.apply {
                    if (childInfo?.nominalFamily.isNullOrEmpty()) {
                        this.text = this@ChildOtherInfo2Adapter.context.getString(R.string.tv_null_edit)
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color_err
                            )
                        )
                    } else {
                        this.text = childInfo?.nominalFamily
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color000
                            )
                        )
                    }
                }

                // The label birthPlace lets the nested click lambda below refer to this TextView
                // instead of the inner type view.
                holder.getView<TextView>(R.id.tv_birth_place)?.apply birthPlace@{
                    if (childInfo?.birthplace.isNullOrEmpty()) {
                        this.text = this@ChildOtherInfo2Adapter.context.getString(R.string.tv_null_edit)
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color_err
                            )
                        )
                        // The action is hidden when the value is missing and made visible in the
                        // else branch, so its visibility always follows the current data, even
                        // when the holder is rebound.
                        holder.setVisible(R.id.type, false)
                    } else {
                        this.text = childInfo?.birthplace
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color000
                            )
                        )
                        holder.getView<TextView>(R.id.type)?.apply {
                            visibility = View.VISIBLE
                            setOnClickListener {
                                // The text is read from the TextView at click time, so the
                                // listener gets the displayed birthplace rather than a value
                                // captured during binding.
                                listener?.invoke("birthplace", this@birthPlace.text.toString())
                            }
                        }
                    }
                }


                // Follows the birthplace pattern but uses its own action view, type1. Both actions
                // sit in the same position-0 layout and need separate ids.
                holder.getView<TextView>(R.id.tv_account_address)?.apply accountAddress@{
                    if (childInfo?.accountAddress.isNullOrEmpty()) {
                        this.text = this@ChildOtherInfo2Adapter.context.getString(R.string.tv_null_edit)
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color_err
                            )
                        )
                        holder.setVisible(R.id.type1, false)
                    } else {
                        this.text = childInfo?.accountAddress
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color000
                            )
                        )
                        holder.getView<TextView>(R.id.type1)?.apply {
                            visibility = View.VISIBLE
                            setOnClickListener {
                                listener?.invoke("accountAddress", this@accountAddress.text.toString())
                            }
                        }
                    }
                }

            }

            // Position 1 fills item_info_other2: the permanent address with its action view, then
            // health, disability flag, disability type and orphan status.
            1 -> {
                holder.getView<TextView>(R.id.tv_addr)?.apply permanentAddress@{
                    if (childInfo?.permanentAddress.isNullOrEmpty()) {
                        this.text = this@ChildOtherInfo2Adapter.context.getString(R.string.tv_null_edit)
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color_err
                            )
                        )
                        // The id type here belongs to item_info_other2, a layout separate from
                        // position 0, so it is a different view from the birthplace action.
                        holder.setVisible(R.id.type, false)
                    } else {
                        this.text = childInfo?.permanentAddress
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color000
                            )
                        )
                        holder.getView<TextView>(R.id.type)?.apply {
                            visibility = View.VISIBLE
                            setOnClickListener {
                                listener?.invoke("permanentAddress", this@permanentAddress.text.toString())
                            }
                        }
                    }
                }

                // For coded fields like this one, both 0 and null mean "not set". Codes start at 1
                // and index into a string array.
                holder.getView<TextView>(R.id.tv_health_condition)?.apply {
                    // childInfo is a val, so once childInfo?.healthStatus is known to be non-null
                    // the compiler smart-casts childInfo, and childInfo.healthStatus compiles
                    // without ?.
                    if (childInfo?.healthStatus == null || childInfo.healthStatus == 0) {
                        this.text = this@ChildOtherInfo2Adapter.context.getString(R.string.tv_null_edit)
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color_err
                            )
                        )
                    } else {
                        val arr = this@ChildOtherInfo2Adapter.context.resources.getStringArray(R.array.healthStatus)
                        // The code is shifted down by one to index the array. healthStatus 1 shows
                        // arr[0], and healthStatus 3 shows arr[2].
                        this.text =
                            arr[if (childInfo?.healthStatus == null) 0 else childInfo.healthStatus!! - 1]
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color000
                            )
                        )
                    }
                }

                // For yes/no flags only null counts as missing. A value of 1 shows tv_yes, and any
                // other value, including 0, shows tv_no.
                holder.getView<TextView>(R.id.tv_disability_child)?.apply {
                    if (childInfo?.isDisability == null) {
                        this.text = this@ChildOtherInfo2Adapter.context.getString(R.string.tv_null_edit)
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color_err
                            )
                        )
                    } else {
                        this.text =
                            if (childInfo.isDisability == 1) this@ChildOtherInfo2Adapter.context.getString(R.string.tv_yes) else this@ChildOtherInfo2Adapter.context.getString(
                                R.string.tv_no
                            )
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color000
                            )
                        )
                    }
                }

                // Whether a missing disability type is an error depends on the disability flag. It
                // is acceptable when isDisability is 0, but shown as missing when the flag is
                // anything else, including unknown.
                holder.getView<TextView>(R.id.tv_disability_child_type)?.apply {
                    if (childInfo?.disabilityType == null || childInfo.disabilityType == 0) {
                        // Example: isDisability 0 with disabilityType null gives empty text in the
                        // normal color, while isDisability 1 or null with type 0 gives the error
                        // placeholder. When childInfo is null, childInfo?.isDisability is null
                        // rather than 0, so the placeholder is shown.
                        if (childInfo?.isDisability == 0) {
                            this.text = ""
                            setTextColor(
                                ContextCompat.getColor(
                                    this@ChildOtherInfo2Adapter.context,
                                    R.color.color000
                                )
                            )
                        } else {
                            this.text = this@ChildOtherInfo2Adapter.context.getString(R.string.tv_null_edit)
                            setTextColor(
                                ContextCompat.getColor(
                                    this@ChildOtherInfo2Adapter.context,
                                    R.color.color_err
                                )
                            )
                        }
                    } else {
                        // Uses the same one-based mapping as healthStatus: disabilityType 2 shows
                        // the second entry of R.array.disabilityType. This branch runs whatever
                        // isDisability holds, so a type stored for a child flagged 0 is still
                        // displayed.
                        val arr = this@ChildOtherInfo2Adapter.context.resources.getStringArray(R.array.disabilityType)
                        this.text =
                            arr[if (childInfo?.disabilityType == null) 0 else childInfo.disabilityType!! - 1]
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color000
                            )
                        )
                    }
                }

                // The orphan flag follows the same yes/no rule as the disability flag, where only
                // null shows the placeholder.
                holder.getView<TextView>(R.id.tv_is_orphan)?.apply {
                    if (childInfo?.isOrphan == null) {
                        this.text = this@ChildOtherInfo2Adapter.context.getString(R.string.tv_null_edit)
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color_err
                            )
                        )
                    } else {
                        this.text =
                            if (childInfo.isOrphan == 1) this@ChildOtherInfo2Adapter.context.getString(R.string.tv_yes) else this@ChildOtherInfo2Adapter.context.getString(
                                R.string.tv_no
                            )
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color000
                            )
                        )
                    }
                }
            }

            // Position 2 fills item_info_other3 with the stayAtHomeChildren code, the onlyChild
            // flag and the migrantWorkers flag. None of these fields has an action view.
            2 -> {
                holder.getView<TextView>(R.id.tv_is_stay_home_children)?.apply {
                    // Here 0 also means not set, unlike the yes/no flags below, where 0 is shown
                    // as tv_no.
                    if (childInfo?.stayAtHomeChildren == null || childInfo.stayAtHomeChildren == 0) {
                        this.text = this@ChildOtherInfo2Adapter.context.getString(R.string.tv_null_edit)
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color_err
                            )
                        )
                    } else {
                        // stayAtHomeChildren 1 maps to arr[0] of R.array.stayAtHomeChildren, and 2
                        // maps to arr[1].
                        val arr = this@ChildOtherInfo2Adapter.context.resources.getStringArray(R.array.stayAtHomeChildren)
                        this.text =
                            arr[if (childInfo?.stayAtHomeChildren == null) 0 else childInfo.stayAtHomeChildren!! - 1]
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color000
                            )
                        )
                    }
                }

                // onlyChild 1 shows tv_yes, while 0 or 2 would both show tv_no, since only the
                // value 1 is tested.
                holder.getView<TextView>(R.id.tv_is_only)?.apply {
                    if (childInfo?.onlyChild == null) {
                        this.text = this@ChildOtherInfo2Adapter.context.getString(R.string.tv_null_edit)
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color_err
                            )
                        )
                    } else {
                        this.text =
                            if (childInfo.onlyChild == 1) this@ChildOtherInfo2Adapter.context.getString(R.string.tv_yes) else this@ChildOtherInfo2Adapter.context.getString(
                                R.string.tv_no
                            )
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color000
                            )
                        )
                    }
                }

                // Same yes/no rule: migrantWorkers null shows the placeholder, 1 shows tv_yes, and
                // anything else shows tv_no.
                holder.getView<TextView>(R.id.tv_is_migrant_worker)?.apply {
                    if (childInfo?.migrantWorkers == null) {
                        this.text = this@ChildOtherInfo2Adapter.context.getString(R.string.tv_null_edit)
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color_err
                            )
                        )
                    } else {
                        this.text =
                            if (childInfo.migrantWorkers == 1) this@ChildOtherInfo2Adapter.context.getString(R.string.tv_yes) else this@ChildOtherInfo2Adapter.context.getString(
                                R.string.tv_no
                            )
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color000
                            )
                        )
                    }
                }

            }

            // Position 3 fills item_info_other4: certificate type, certificate number and file
            // status. Only the file status has an action view.
            3 -> {
                holder.getView<TextView>(R.id.tv_certificate_type)?.apply {
                    // Uses the same 0-or-null rule and one-based lookup. certificateType 1 shows
                    // the first entry of R.array.childCertificateType.
                    if (childInfo?.certificateType == null || childInfo.certificateType == 0) {
                        this.text = this@ChildOtherInfo2Adapter.context.getString(R.string.tv_null_edit)
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color_err
                            )
                        )
                    } else {
                        val arr = this@ChildOtherInfo2Adapter.context.resources.getStringArray(R.array.childCertificateType)
                        this.text =
                            arr[if (childInfo?.certificateType == null) 0 else childInfo.certificateType!! - 1]
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color000
                            )
                        )
                    }
                }

                holder.getView<TextView>(R.id.tv_certificate_number)?.apply {
                    if (childInfo?.certificateNum.isNullOrEmpty()) {
                        this.text = this@ChildOtherInfo2Adapter.context.getString(R.string.tv_null_edit)
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color_err
                            )
                        )
                    } else {
                        this.text = childInfo?.certificateNum
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color000
                            )
                        )
                    }
                }

                // The file contents are never displayed. Only whether certificateFile is non-null
                // is checked, which picks between tv_not_upload and tv_uploaded.
                holder.getView<TextView>(R.id.tv_certificate_file)?.apply {
                    if (childInfo?.certificateFile == null) {
                        // Uses tv_not_upload instead of the tv_null_edit placeholder used by the
                        // other fields, but keeps the same error color.
                        this.text = this@ChildOtherInfo2Adapter.context.getString(R.string.tv_not_upload)
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color_err
                            )
                        )
                        holder.setVisible(R.id.type, false)
                    } else {
                        this.text = this@ChildOtherInfo2Adapter.context.getString(R.string.tv_uploaded)
                        setTextColor(
                            ContextCompat.getColor(
                                this@ChildOtherInfo2Adapter.context,
                                R.color.color000
                            )
                        )
                        holder.getView<TextView>(R.id.type)?.apply {
                            visibility = View.VISIBLE
                            setOnClickListener {
                                // Passes an empty string as content because this TextView holds
                                // only a status label, not the field's value. The tag alone
                                // identifies the field.
                                listener?.invoke("certificateFile", "")
                            }
                        }
                    }
                }

            }
            else -> holder.setVisible(R.id.rl_button, false)
        }
    }

    /**
     * Maps each view type to one layout. Because getItemViewType returns the position, type n is
     * position n. Types 0 to 3 have their own layouts, and any other type, which is only position
     * 4 given getItemCount, gets public_item_button.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when (viewType) {
            0 -> {
                var root =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_info_other1, parent, false)
                BaseHolder(
                    root
                )
            }
            1 -> {
                var root =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_info_other2, parent, false)

                BaseHolder(
                    root
                )
            }
            2 -> {
                var root =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_info_other3, parent, false)
                BaseHolder(
                    root
                )
            }
            3 -> {
                var root =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_info_other4, parent, false)
                BaseHolder(
                    root
                )
            }
            else -> {
                // The else branch of onBindViewHolder binds this button layout and hides its
                // rl_button, so the fifth item is created with that button hidden.
                var root =
                    LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false)
                BaseHolder(
                    root
                )
            }
        }
    }

    /**
     * LinearLayoutHelper stacks the five items in a single vertical column, in the order of their
     * positions.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        //线性布局，一般列表就是用这种
        return LinearLayoutHelper()
    }

    /**
     * Fixed at five whatever childInfo holds: four info items plus the button item. This matches
     * the four explicit view types and the else layout.
     */
    override fun getItemCount(): Int {
        return 5
    }

    /**
     * Using the position as the view type gives each position its own layout, so holders are never
     * shared between positions with different field sets.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
