/*
 * Shows a fixed five-row checklist that marks, field by field, whether a child's profile has been
 * filled in. The view type equals the row position, so each row inflates its own layout and
 * onBindViewHolder inspects a different part of the ChildModel. Rows 0 and 1 check the child, row
 * 2 the guardian and row 3 the guardian's spouse, and the last row is a button layout. Each check
 * passes a "missing" flag to changeImg, which swaps the label's icon and text colour. A click on
 * any row reports its position to the optional listener.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R

/**
 * childInfo may be null, in which case every safe-call chain yields null and every field is shown
 * as missing.
 */
class ChildInformationAdapter(
        private val childInfo: ChildModel? = null,
        private val context: Context
) : RecyclerView.Adapter<BaseHolder>() {


    /**
     * Stays null until setOnListener is called; until then row clicks do nothing.
     */
    var listener: ((Int) -> Unit)? = null

    fun setOnListener(listener: ((Int) -> Unit)) {
        this.listener = listener
    }


    /**
     * The switch is keyed on view type, and because getItemViewType returns the position, each
     * branch serves exactly one row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when (viewType) {

            0 -> {
                BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_child_info1, parent, false)
                )
            }
            1 -> {
                BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_child_info2, parent, false)
                )
            }
            2 -> {
                BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_child_info3, parent, false)
                )
            }
            // The spouse row reuses the guardian layout, so both rows share the same view ids
            // bound in onBindViewHolder.
            3 -> {
                BaseHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_child_info3, parent, false)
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
     * The row count is fixed and does not depend on childInfo, which must therefore be handled as
     * possibly null in every branch.
     */
    override fun getItemCount() = 5

    /**
     * A distinct type per position keeps RecyclerView from recycling one section's layout into
     * another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * The flag passed to changeImg is true when a value is null or empty (or, for enum-like
     * fields, null), meaning "not filled".
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when (position) {
            0 -> {
                holder.getView<TextView>(R.id.name).changeImg(childInfo?.name.isNullOrEmpty())
                holder.getView<TextView>(R.id.sex).changeImg(childInfo?.sex == null)
                holder.getView<TextView>(R.id.birthday).changeImg(childInfo?.birth.isNullOrEmpty())
                holder.getView<TextView>(R.id.blood).changeImg(childInfo?.bloodType.isNullOrEmpty())
                holder.getView<TextView>(R.id.admission_date).changeImg(childInfo?.admissionTime.isNullOrEmpty())
                holder.getView<TextView>(R.id.child_class).changeImg(childInfo?.className.isNullOrEmpty())
                holder.getView<TextView>(R.id.mode_study).changeImg(childInfo?.modeOfStudy == null)

            }
            1 -> {
                holder.getView<TextView>(R.id.nationality).changeImg(childInfo?.nationality.isNullOrEmpty())
                // Flagged when the nationality is anything other than "中国" and gangAoTai is null;
                // a null childInfo also lands here, since null differs from "中国".
                holder.getView<TextView>(R.id.nationality_other).changeImg(childInfo?.nationality != "中国" && childInfo?.gangAoTai == null)
                holder.getView<TextView>(R.id.addr).changeImg(childInfo?.permanentAddress.isNullOrEmpty())
                holder.getView<TextView>(R.id.health_condition).changeImg(childInfo?.healthStatus == null)
                holder.getView<TextView>(R.id.disability_child).changeImg(childInfo?.isDisability == null)
                holder.getView<TextView>(R.id.is_orphan).changeImg(childInfo?.isOrphan == null)
                holder.getView<TextView>(R.id.certificate_type).changeImg(childInfo?.certificateType == null)
                holder.getView<TextView>(R.id.certificate_number).changeImg(childInfo?.certificateNum.isNullOrEmpty())
                // A nationality of "中国" counts as missing only if all four household fields are
                // empty; any other non-empty nationality passes regardless of those fields.
                holder.getView<TextView>(R.id.child_household).changeImg(childInfo?.nationality.isNullOrEmpty() || (childInfo?.nationality == "中国" && childInfo.nativePlace.isNullOrEmpty() && childInfo.nominalFamily.isNullOrEmpty() && childInfo.birthplace.isNullOrEmpty() && childInfo.accountAddress.isNullOrEmpty()))
                //同时满足才是未填写
                holder.getView<TextView>(R.id.family_info).changeImg(childInfo?.stayAtHomeChildren == null && childInfo?.onlyChild == null && childInfo?.migrantWorkers == null)
                holder.getView<TextView>(R.id.certificates_upload).changeImg(childInfo?.certificateFile == null)

            }
            2 -> {
                val guardian = childInfo?.guardian
                holder.getView<TextView>(R.id.name).changeImg(guardian?.name.isNullOrEmpty())
                holder.getView<TextView>(R.id.family_relation).changeImg(guardian?.familyRelations == null)
                holder.getView<TextView>(R.id.mobile_number).changeImg(guardian?.tel.isNullOrEmpty())
                holder.getView<TextView>(R.id.nationality).changeImg(guardian?.nationality.isNullOrEmpty())
                holder.getView<TextView>(R.id.certificate_type).changeImg(guardian?.certificateType == null)
                holder.getView<TextView>(R.id.certificate_number).changeImg(guardian?.idCard.isNullOrEmpty())
                holder.getView<TextView>(R.id.addr).changeImg(guardian?.permanentAddress.isNullOrEmpty())
                holder.getView<TextView>(R.id.job).changeImg(guardian?.workUnit.isNullOrEmpty() || guardian?.post.isNullOrEmpty())
                holder.getView<TextView>(R.id.nominal_family).changeImg(guardian?.nominalFamily.isNullOrEmpty())
                holder.getView<TextView>(R.id.hk).changeImg(guardian?.accountAddress.isNullOrEmpty())
                // For a "中国" guardian the front image is required, otherwise the cover image; a
                // null guardian takes the else branch and is flagged.
                holder.getView<TextView>(R.id.certificate_file_up).changeImg((if (guardian?.nationality == "中国") guardian.certificateFile?.frontImage == null else guardian?.certificateFile?.coverImage == null))
                holder.getView<TextView>(R.id.car_number).changeImg(guardian?.carNumber.isNullOrEmpty())
            }

            3 -> {
                val spouse = childInfo?.guardian?.spouse
                holder.getView<TextView>(R.id.name).changeImg(spouse?.name.isNullOrEmpty())
                holder.getView<TextView>(R.id.family_relation).changeImg(spouse?.familyRelations == null)
                holder.getView<TextView>(R.id.mobile_number).changeImg(spouse?.tel.isNullOrEmpty())
                holder.getView<TextView>(R.id.nationality).changeImg(spouse?.nationality.isNullOrEmpty())
                holder.getView<TextView>(R.id.certificate_type).changeImg(spouse?.certificateType == null)
                holder.getView<TextView>(R.id.certificate_number).changeImg(spouse?.idCard.isNullOrEmpty())
                holder.getView<TextView>(R.id.addr).changeImg(spouse?.permanentAddress.isNullOrEmpty())
                holder.getView<TextView>(R.id.job).changeImg(spouse?.workUnit.isNullOrEmpty() || spouse?.post.isNullOrEmpty())
                // Unlike the guardian row, these two fields count as missing only for a "中国"
                // spouse. For example, a foreign spouse with an empty nominalFamily gives true &&
                // false and shows as filled.
                holder.getView<TextView>(R.id.nominal_family).changeImg(spouse?.nominalFamily.isNullOrEmpty() && spouse?.nationality == "中国")
                holder.getView<TextView>(R.id.hk).changeImg(spouse?.accountAddress.isNullOrEmpty() && spouse?.nationality == "中国")
                holder.getView<TextView>(R.id.certificate_file_up).changeImg(if (spouse?.nationality == "中国") spouse?.certificateFile?.frontImage == null else spouse?.certificateFile?.coverImage == null)
                holder.getView<TextView>(R.id.car_number).changeImg(spouse?.carNumber.isNullOrEmpty())

            }
            else -> {
                // The final row only hides rl_button inside the inflated button layout and binds
                // no data.
                holder.setVisible(R.id.rl_button, false)
            }
        }
        // The listener is read when the click happens, so one set after binding still receives
        // clicks.
        holder.itemView.setOnClickListener {
            listener?.invoke(position)
        }
    }


    //设置已填写/未填写的图标和文字颜色
    private fun TextView?.changeImg(flag: Boolean) {
        // A true flag selects the error icon and colour; false selects the normal ones.
        if (flag) {
            val drawable = context.getDrawable(R.mipmap.app_state_error)
            // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
            // icon would have zero size and not appear.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            // The receiver is a nullable TextView, so a layout lacking the looked-up id simply
            // skips the styling.
            this?.setCompoundDrawables(drawable, null, null, null)
            this?.setTextColor(ContextCompat.getColor(context, R.color.color_err))
        } else {
            val drawable = context.getDrawable(R.mipmap.app_state_normal)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            this?.setCompoundDrawables(drawable, null, null, null)
            this?.setTextColor(ContextCompat.getColor(context, R.color.color444444))
        }
    }


}
