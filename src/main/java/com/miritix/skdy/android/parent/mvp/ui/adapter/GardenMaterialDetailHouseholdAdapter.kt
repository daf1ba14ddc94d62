/*
 * Renders one card of household-registration details from a HouseholdRegisterModel inside a
 * vlayout DelegateAdapter, always as a single item placed by a SingleLayoutHelper. Binding goes
 * through the fields in a fixed order. For each field it looks up the value view and its state
 * icon, and acts only when both are found. An empty field shows a red placeholder string with its
 * state icon visible, while a filled one shows the value in black with the icon gone. The
 * birthplace row adds a dialog for text too long to fit, and the certificate-photo row passes the
 * model's image array to the caller-supplied certificateShow callback.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.annotation.SuppressLint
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
import com.miritix.skdy.android.parent.mvp.model.child.HouseholdRegisterModel

/**
 * 资料详情 户籍登记
 **/
class GardenMaterialDetailHouseholdAdapter(
    private var model: HouseholdRegisterModel,
    private var certificateShow: (imageUrl: Array<String>) -> Unit
) :
    DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Inflates the card without attaching it to parent, because the RecyclerView attaches the
     * holder's view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_garden_material_detail_household, parent, false)
        return BaseHolder(inflate)
    }

    /**
     * Exactly one item, since the whole model is one card, so position is never used when binding.
     */
    override fun getItemCount() = 1
    override fun onCreateLayoutHelper(): LayoutHelper = SingleLayoutHelper()

    /**
     * Rebinds every row from model on each call, and each branch sets both outcomes so a reused
     * view does not keep state from an earlier bind.
     */
    @SuppressLint("CutPasteId", "SetTextI18n")
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // 国籍
        holder.getView<TextView>(R.id.tv_nationality)?.let { nationality ->
            holder.getView<ImageView>(R.id.iv_nationality_state)?.let { state ->
                val visibility: Int
                // Null and empty both count as missing, so the row shows the
                // supplement-information prompt in red with the state icon visible.
                if (model.nationality.isNullOrEmpty()) {
                    visibility = View.VISIBLE
                    nationality.setTextColor(
                        ContextCompat.getColor(
                            nationality.context,
                            R.color.red
                        )
                    )
                    nationality.text =
                        nationality.resources.getString(R.string.tv_supplement_information)
                } else {
                    visibility = View.GONE
                    nationality.text = model.nationality
                    nationality.setTextColor(
                        ContextCompat.getColor(
                            nationality.context,
                            R.color.black
                        )
                    )
                }
                // Applied once after the branch so the icon follows whichever case ran; the same
                // pattern repeats for each row below.
                state.visibility = visibility
            }
        }

        // 民族
        holder.getView<TextView>(R.id.tv_nominal_family)?.let { nominalFamily ->
            holder.getView<ImageView>(R.id.iv_nominal_family_state)?.let { state ->
                val visibility: Int
                if (model.nominalFamily.isNullOrEmpty()) {
                    visibility = View.VISIBLE
                    nominalFamily.setTextColor(
                        ContextCompat.getColor(
                            nominalFamily.context,
                            R.color.red
                        )
                    )
                    nominalFamily.text =
                        nominalFamily.resources.getString(R.string.tv_supplement_information)
                } else {
                    visibility = View.GONE
                    nominalFamily.text = model.nominalFamily
                    nominalFamily.setTextColor(
                        ContextCompat.getColor(
                            nominalFamily.context,
                            R.color.black
                        )
                    )
                }
                state.visibility = visibility
            }
        }

        // 籍贯
        holder.getView<TextView>(R.id.tv_native_place)?.let { nativePlace ->
            holder.getView<ImageView>(R.id.iv_native_place_state)?.let { state ->
                val visibility: Int
                if (model.nativePlace.isNullOrEmpty()) {
                    visibility = View.VISIBLE
                    nativePlace.setTextColor(
                        ContextCompat.getColor(
                            nativePlace.context,
                            R.color.red
                        )
                    )
                    nativePlace.text =
                        nativePlace.resources.getString(R.string.tv_supplement_information)
                } else {
                    visibility = View.GONE
                    nativePlace.text = model.nativePlace
                    nativePlace.setTextColor(
                        ContextCompat.getColor(
                            nativePlace.context,
                            R.color.black
                        )
                    )
                }
                state.visibility = visibility
            }
        }

        // 出生地
        holder.getView<TextView>(R.id.tv_birth_place)?.let {
            // These lookups may be null, and every use below goes through ?. so the main
            // birthplace text still binds without them.
            val birthPlaceError = holder.getView<TextView>(R.id.tv_birth_place_error)
            val birthPlaceShow = holder.getView<TextView>(R.id.tv_birth_place_show)
            // The dialog reads model.birthplace at tap time, not bind time, and its single confirm
            // button has no listener, so it only dismisses.
            birthPlaceShow?.setOnClickListener { _ ->
                val builder = AlertDialog.Builder(it.context)
                builder.setMessage(model.birthplace)
                builder.setPositiveButton(
                    it.resources.getString(R.string.define),
                    null
                )
                builder.show()
            }
            holder.getView<ImageView>(R.id.iv_birth_place_state)?.let { state ->
                val visibility: Int
                if (model.birthplace.isNullOrEmpty()) {
                    visibility = View.VISIBLE
                    // INVISIBLE rather than GONE keeps the text view's space in the layout while
                    // the error label is shown instead.
                    it.visibility = View.INVISIBLE
                    birthPlaceShow?.visibility = View.GONE
                    birthPlaceError?.visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                    // Set before posting so that the posted check measures the new text rather
                    // than text left from a previous bind.
                    it.text = model.birthplace
                    // Posted so it runs after the TextView has been laid out with the new text,
                    // when its layout reflects the current value.
                    it.post {
                        val layout = it.layout
                        // Counts characters elided on the first line. For example, a long address
                        // cut with an ellipsis gives a positive count and shows the link, while
                        // text that fits gives 0 and hides it.
                        val lines = layout.getEllipsisCount(0)
                        birthPlaceShow?.visibility =
                            if (lines > 0) View.VISIBLE else View.GONE
                    }
                    it.visibility = View.VISIBLE
                    birthPlaceError?.visibility = View.INVISIBLE
                    it.setTextColor(
                        ContextCompat.getColor(
                            it.context,
                            R.color.black
                        )
                    )
                }
                state.visibility = visibility
            }
        }

        // 证件类型
        holder.getView<TextView>(R.id.tv_certificate_type)?.let { certificateType ->
            holder.getView<ImageView>(R.id.iv_certificate_type_state)?.let { state ->
                val visibility: Int
                // 0 means no type is chosen. 1 shows the identity-certificate label, and every
                // other non-zero value falls through to the passport label, so 2 and 5 both show
                // passport.
                if (model.certificateType == 0) {
                    visibility = View.VISIBLE
                    certificateType.setTextColor(
                        ContextCompat.getColor(
                            certificateType.context,
                            R.color.red
                        )
                    )
                    certificateType.text =
                        certificateType.resources.getString(R.string.tv_supplement_information)
                } else {
                    visibility = View.GONE
                    certificateType.text =
                        certificateType.resources.getString(
                            if (model.certificateType == 1) {
                                R.string.tv_identity_certificate
                            } else {
                                R.string.tv_passport
                            }
                        )
                    certificateType.setTextColor(
                        ContextCompat.getColor(
                            certificateType.context,
                            R.color.black
                        )
                    )
                }
                state.visibility = visibility
            }
        }

        // 证件号
        holder.getView<TextView>(R.id.tv_certificate_number)?.let { certificateNumber ->
            holder.getView<ImageView>(R.id.iv_certificate_number_state)?.let { state ->
                val visibility: Int
                // An empty certificate number gets the same red prompt as the other text fields.
                if (model.certificateNum.isNullOrEmpty()) {
                    visibility = View.VISIBLE
                    certificateNumber.setTextColor(
                        ContextCompat.getColor(
                            certificateNumber.context,
                            R.color.red
                        )
                    )
                    certificateNumber.text =
                        certificateNumber.resources.getString(R.string.tv_supplement_information)
                } else {
                    visibility = View.GONE
                    certificateNumber.text = model.certificateNum
                    certificateNumber.setTextColor(
                        ContextCompat.getColor(
                            certificateNumber.context,
                            R.color.black
                        )
                    )
                }
                state.visibility = visibility
            }
        }

        // 证件照片
        holder.getView<TextView>(R.id.tv_certificate_file)?.let { certificateFile ->
            val certificateFileShow = holder.getView<TextView>(R.id.tv_certificate_file_show)
            // Passes the whole array to certificateShow only when the first two entries are
            // non-empty; otherwise the tap does nothing.
            certificateFileShow?.setOnClickListener {
                if (!model.certificateFile.isNullOrEmpty() && !model.certificateFile!![0].isNullOrEmpty() && !model.certificateFile!![1].isNullOrEmpty()) {
                    certificateShow(model.certificateFile!!)
                }
            }
            holder.getView<ImageView>(R.id.iv_certificate_file_state)?.let { state ->
                val visibility: Int
                val visibilityShow: Int
                // Uploaded means at least two entries with the first two both non-empty. For
                // example, a one-element array, or one whose second entry is empty, counts as not
                // uploaded.
                if (model.certificateFile != null && model.certificateFile!!.size > 1 && !model.certificateFile!![0].isNullOrEmpty() && !model.certificateFile!![1].isNullOrEmpty()) {
                    visibility = View.GONE
                    visibilityShow = View.VISIBLE
                    certificateFile.setTextColor(
                        ContextCompat.getColor(
                            certificateFile.context,
                            R.color.black
                        )
                    )
                    certificateFile.text =
                        certificateFile.resources.getString(R.string.tv_uploaded)
                } else {
                    visibility = View.VISIBLE
                    visibilityShow = View.GONE
                    certificateFile.setTextColor(
                        ContextCompat.getColor(
                            certificateFile.context,
                            R.color.red
                        )
                    )
                    certificateFile.text =
                        certificateFile.resources.getString(R.string.tv_not_upload)
                }
                state.visibility = visibility
                // The show link is visible only in the uploaded case, and its click handler checks
                // the same two entries before calling back.
                certificateFileShow?.visibility = visibilityShow
            }
        }
    }
}
