/*
 * Shows one guardian's profile as a single block inside a vlayout DelegateAdapter, filling each
 * field of one inflated layout from a GuardianModel. For every field, onBindViewHolder picks one
 * of two looks. A missing value (a null or empty string, or a zero code) shows the
 * supplement-information text in red with its state icon visible. A present value is shown in
 * black with the icon hidden. The work unit and the certificate images each also get a show
 * button: the first opens a dialog with the full unit name, the second passes the file array to
 * the certificateShow callback supplied by the caller.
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
import com.miritix.skdy.android.parent.mvp.model.child.GuardianModel
import com.miritix.skdy.android.parent.utils.FamilyRelationUtil

/**
 * The model is read both while binding and later inside the click listeners, so a click uses the
 * model's values at click time. certificateShow receives the certificate file array only when its
 * first two entries are filled.
 */
class GardenMaterialDetailGuardianAdapter(
    private var model: GuardianModel,
    private var certificateShow: ((files: Array<String>) -> Unit)
) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself. Every field view
     * below is looked up by id in this one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_garden_material_detail_guardian,
            parent,
            false
        )
        return BaseHolder(view)
    }

    /**
     * A SingleLayoutHelper lays out exactly one item, which matches getItemCount returning 1.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        val helper = SingleLayoutHelper()
        return helper
    }

    /**
     * position is never read because this adapter only ever has one item. Each field block runs
     * only when getView finds both its text view and its state icon. If either is absent, that
     * field is left as it is.
     */
    override fun onBindViewHolder(
        holder: BaseHolder,
        position: Int
    ) {
        //监护人姓名
        holder.getView<TextView?>(R.id.tv_guardian_name)?.let { tvGuardianName ->
            holder.getView<ImageView?>(R.id.iv_guardian_name_state)?.let { ivGuardianNameState ->
                if (model.name.isNullOrEmpty()) {
                    // Both branches set the color, the text and the icon visibility, so a rebind
                    // leaves nothing over from an earlier bind.
                    tvGuardianName.setTextColor(
                        ContextCompat.getColor(
                            tvGuardianName.context,
                            R.color.red
                        )
                    )
                    tvGuardianName.text = tvGuardianName.resources.getString(
                        R.string.tv_supplement_information
                    )
                    ivGuardianNameState.visibility = View.VISIBLE
                } else {
                    tvGuardianName.text = model.name
                    tvGuardianName.setTextColor(
                        ContextCompat.getColor(
                            tvGuardianName.context,
                            R.color.black
                        )
                    )
                    ivGuardianNameState.visibility = View.GONE
                }
            }
        }

        //监护人与家长关系
        holder.getView<TextView?>(R.id.tv_family_relation)?.let { tvFamilyRelation ->
            holder.getView<ImageView?>(R.id.iv_family_relation_state)?.let { ivFamilyRelationState ->
                if (model.familyRelations == 0) {
                    // A familyRelations value of 0 is treated as unset. Any other value is turned
                    // into display text by FamilyRelationUtil.
                    tvFamilyRelation.setTextColor(
                        ContextCompat.getColor(
                            tvFamilyRelation.context,
                            R.color.red
                        )
                    )
                    tvFamilyRelation.text = tvFamilyRelation.resources.getString(
                        R.string.tv_supplement_information
                    )
                    ivFamilyRelationState.visibility = View.VISIBLE
                } else {
                    tvFamilyRelation.text =
                        FamilyRelationUtil.getFamilyRelationText(model.familyRelations)
                    tvFamilyRelation.setTextColor(
                        ContextCompat.getColor(
                            tvFamilyRelation.context,
                            R.color.black
                        )
                    )
                    ivFamilyRelationState.visibility = View.GONE
                }
            }
        }

        //监护人手机号
        holder.getView<TextView?>(R.id.tv_phone)?.let { tvPhone ->
            holder.getView<ImageView?>(R.id.iv_phone_state)?.let { ivPhoneState ->
                if (model.tel.isNullOrEmpty()) {
                    // The phone number uses the same rule as the name: a null or empty tel counts
                    // as missing.
                    tvPhone.setTextColor(
                        ContextCompat.getColor(
                            tvPhone.context,
                            R.color.red
                        )
                    )
                    tvPhone.text = tvPhone.resources.getString(
                        R.string.tv_supplement_information
                    )
                    ivPhoneState.visibility = View.VISIBLE
                } else {
                    tvPhone.text = model.tel
                    tvPhone.setTextColor(
                        ContextCompat.getColor(
                            tvPhone.context,
                            R.color.black
                        )
                    )
                    ivPhoneState.visibility = View.GONE
                }
            }
        }

        //录入单位名称
        holder.getView<TextView?>(R.id.tv_work_unit)?.let { tvWorkUnit ->
            val tvWorkUnitError = holder.getView<TextView?>(R.id.tv_work_unit_error)
            val tvWorkUnitShow = holder.getView<TextView?>(R.id.tv_work_unit_show)
            // The listener is set again on every bind and reads model.workUnit only when clicked.
            // The dialog's positive button has a null listener, so pressing it just dismisses the
            // dialog.
            tvWorkUnitShow?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    AlertDialog.Builder(v.context)
                        .setMessage(model.workUnit)
                        .setPositiveButton(v.resources.getString(R.string.define), null)
                        .show()
                }
            })
            holder.getView<ImageView?>(R.id.iv_work_unit_state)?.let { ivWorkUnitState ->
                if (model.workUnit.isNullOrEmpty()) {
                    // INVISIBLE keeps the unit text's space in the layout while the error text
                    // shows in its place. The show button is GONE because there is nothing to
                    // expand.
                    tvWorkUnit.visibility = View.INVISIBLE
                    tvWorkUnitShow?.visibility = View.GONE
                    tvWorkUnitError?.visibility = View.VISIBLE
                    ivWorkUnitState.visibility = View.VISIBLE
                } else {
                    tvWorkUnit.text = model.workUnit
                    // Offer the full-text button only when the unit name is cut off
                    tvWorkUnit.post(object : Runnable {
                        override fun run() {
                            // post defers this until after the TextView has been laid out, so
                            // layout holds the measured text. getEllipsisCount(0) is the number of
                            // characters cut from the first line. For example, a count of 0 means
                            // the name fits and the button stays hidden, while a count of 7 means
                            // the text is truncated and the button is shown.
                            val ellipsisCount = tvWorkUnit.layout.getEllipsisCount(0)
                            tvWorkUnitShow?.visibility =
                                if (ellipsisCount > 0)
                                    View.VISIBLE else View.GONE
                        }
                    })
                    // The unit text is made visible again and the error text INVISIBLE, undoing
                    // the missing-value state from any earlier bind.
                    tvWorkUnit.visibility = View.VISIBLE
                    tvWorkUnitError?.visibility = View.INVISIBLE
                    tvWorkUnit.setTextColor(
                        ContextCompat.getColor(
                            tvWorkUnit.context,
                            R.color.black
                        )
                    )
                    ivWorkUnitState.visibility = View.GONE
                }
            }
        }

        //证件类型
        holder.getView<TextView?>(R.id.tv_certificate_type)?.let { tvCertificateType ->
            holder.getView<ImageView?>(R.id.iv_certificate_type_state)?.let { ivCertificateType ->
                if (model.certificateType == 0) {
                    // A certificateType of 0 means no certificate type has been chosen.
                    tvCertificateType.setTextColor(
                        ContextCompat.getColor(
                            tvCertificateType.context,
                            R.color.red
                        )
                    )
                    tvCertificateType.text = tvCertificateType.resources.getString(
                        R.string.tv_supplement_information
                    )
                    ivCertificateType.visibility = View.VISIBLE
                } else {
                    // Only a value of 1 maps to the identity certificate label. Every other
                    // nonzero value, for example 2 or 5, is shown as a passport.
                    val resId = if (model.certificateType == 1)
                        R.string.tv_identity_certificate
                    else R.string.tv_passport
                    tvCertificateType.text = tvCertificateType.resources.getString(resId)
                    tvCertificateType.setTextColor(
                        ContextCompat.getColor(
                            tvCertificateType.context,
                            R.color.black
                        )
                    )
                    ivCertificateType.visibility = View.GONE
                }
            }
        }

        //证件编码
        holder.getView<TextView?>(R.id.tv_certificate_number)?.let { tvCertificateNumber ->
            holder.getView<ImageView?>(R.id.iv_certificate_number_state)?.let { ivCertificateNumberState ->
                if (model.idCard.isNullOrEmpty()) {
                    // The certificate number is read from idCard. A null or empty value is treated
                    // as missing.
                    tvCertificateNumber.setTextColor(
                        ContextCompat.getColor(
                            tvCertificateNumber.context,
                            R.color.red
                        )
                    )
                    tvCertificateNumber.text = tvCertificateNumber.resources.getString(
                        R.string.tv_supplement_information
                    )
                    ivCertificateNumberState.visibility = View.VISIBLE
                } else {
                    tvCertificateNumber.text = model.idCard
                    tvCertificateNumber.setTextColor(
                        ContextCompat.getColor(
                            tvCertificateNumber.context,
                            R.color.black
                        )
                    )
                    ivCertificateNumberState.visibility = View.GONE
                }
            }
        }

        //证件图片
        holder.getView<TextView?>(R.id.tv_certificate_file)?.let { tvCertificateFile ->
            val tvCertificateFileShow = holder.getView<TextView?>(R.id.tv_certificate_file_show)
            tvCertificateFileShow?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The callback is forwarded only when the array is non-empty and its first two
                    // entries are both non-null and non-empty. Otherwise the click does nothing.
                    model.certificateFile?.let { certificateFile ->
                        if (certificateFile.isNotEmpty() &&
                            !certificateFile[0].isNullOrEmpty() &&
                            !certificateFile[1].isNullOrEmpty()) {
                            certificateShow(certificateFile)
                        }
                    }
                }
            })
            // The upload counts as done only when the array is non-empty and both entry 0 and
            // entry 1 hold text. getOrNull(1) makes a one-entry array count as not uploaded. For
            // example, ["a", "b"] shows uploaded in black. ["a", ""] or ["a"] shows not uploaded
            // in red, with the icon visible.
            holder.getView<ImageView?>(R.id.iv_certificate_file_state)?.let { ivCertificateFileState ->
                if (model.certificateFile?.isNotEmpty() == true &&
                    model.certificateFile?.get(0).isNullOrEmpty() == false &&
                    model.certificateFile?.getOrNull(1).isNullOrEmpty() == false
                ) {
                    tvCertificateFile.text =
                        tvCertificateFile.resources.getString(R.string.tv_uploaded)
                    // The show button appears only in the uploaded state, which uses the same
                    // two-entry test as its click handler.
                    tvCertificateFileShow?.visibility = View.VISIBLE
                    tvCertificateFile.setTextColor(
                        ContextCompat.getColor(
                            tvCertificateFile.context,
                            R.color.black
                        )
                    )
                    ivCertificateFileState.visibility = View.GONE
                } else {
                    tvCertificateFile.setTextColor(
                        ContextCompat.getColor(
                            tvCertificateFile.context,
                            R.color.red
                        )
                    )
                    // Hiding the show button here keeps the click handler from being reachable
                    // while the files are incomplete.
                    tvCertificateFileShow?.visibility = View.GONE
                    tvCertificateFile.text =
                        tvCertificateFile.resources.getString(R.string.tv_not_upload)
                    ivCertificateFileState.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // There is one guardian block regardless of the model's contents. Missing data changes
        // only how the fields look, not how many items there are.
        return 1
    }

}
