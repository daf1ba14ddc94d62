/*
 * Shows a single editable form card for household-registration and identity-document details,
 * backed by one HouseholdRegisterModel that the adapter changes in place as the user types or
 * picks. Each text field is filled from the model and gets a TextWatcher that copies every edit
 * back. Two pickers switch the account type and the document type, and the choice decides which
 * rows are visible and which labels appear. The two photo slots pass a callback to the host
 * through setCameraClick and store the returned path in the model's certificateFile list. As a
 * result, the model carries the edits as they are made, and whoever owns it can read it without
 * asking the views.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.child.HouseholdRegisterModel
import com.miritix.skdy.android.parent.mvp.ui.widget.SheetPicker

/**
 * Serves one section of a vlayout DelegateAdapter holding exactly one item. The bindings and
 * picker callbacks write into the model object passed in, so its owner sees the changes.
 */
class GardenMaterialModifyHouseholdAdapter(private var model: HouseholdRegisterModel) :
    DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Set by the host. When a photo slot is tapped, the adapter invokes it with a lambda that
     * accepts the resulting photo path. While this is null, tapping a photo slot does nothing.
     */
    private var cameraClick: (((photoPath: String) -> Unit) -> Unit)? = null

    /**
     * The click listeners read the field at click time, so a later call replaces the earlier
     * handler without needing a rebind.
     */
    fun setCameraClick(cameraClick: ((photoPath: String) -> Unit) -> Unit) {
        this.cameraClick = cameraClick
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_garden_material_modify_household, parent, false)
        )
    }

    /**
     * A single-item layout, which matches the fixed item count of one.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    /**
     * Every view lookup is null-safe, so a view missing from the layout just skips its block. For
     * each text field the order is: remove the watcher from the last bind, set the text, then
     * attach a new watcher. This order stops watchers piling up across rebinds and keeps the
     * initial setText from writing back into the model.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val tvNationalityValue = holder.getView<EditText>(R.id.tv_nationality_value)
        val tvNominalFamilyValue = holder.getView<EditText>(R.id.tv_nominal_family_value)
        val tvNativePlaceValue = holder.getView<EditText>(R.id.tv_native_place_value)
        val tvBirthplaceValue = holder.getView<EditText>(R.id.tv_birth_place_value)
        val tvCertificateTypeValue = holder.getView<TextView>(R.id.tv_certificate_type_value)
        val tvCertificateNumberValue =
            holder.getView<EditText>(R.id.tv_certificate_number_value)
        val layoutAccountType = holder.getView<ConstraintLayout>(R.id.layout_account_type)
        val tvAccountTypeValue = holder.getView<TextView>(R.id.tv_account_type_value)
        val layoutAccountFnType = holder.getView<ConstraintLayout>(R.id.layout_account_fn_type)
        val tvAccountFnTypeValue = holder.getView<EditText>(R.id.tv_account_fn_type_value)
        val layoutAccountAddress =
            holder.getView<ConstraintLayout>(R.id.layout_account_address)
        val tvAccountAddressValue = holder.getView<EditText>(R.id.tv_account_address_value)
        val tvCertificateUploadKey = holder.getView<TextView>(R.id.tv_certificate_upload_key)
        val tvTakePictureFront = holder.getView<TextView>(R.id.tv_take_picture_front)
        val vTakePictureFront = holder.getView<ImageView>(R.id.v_take_picture_front)
        val tvTakePictureBack = holder.getView<TextView>(R.id.tv_take_picture_back)
        val vTakePictureBack = holder.getView<ImageView>(R.id.v_take_picture_back)
        tvNationalityValue?.run {
            // The tag keeps the watcher added on a previous bind so it can be detached
            (tag as? TextWatcher)?.run {
                removeTextChangedListener(this)
            }
            // A null or empty nationality is replaced in the model itself with a fixed default
            // string, so the default is kept even if the user never touches the field.
            if (model.nationality.isNullOrEmpty()) {
                model.nationality = "\u4e2d\u534e\u4eba\u6c11\u5171\u548c\u56fd"
            }
            setText(model.nationality)
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Runs on every change, including clearing, so an emptied field stores an
                    // empty string in the model rather than keeping the old value.
                    model.nationality = s.toString()
                }
            }
            tag = watcher
            addTextChangedListener(watcher)
        }
        tvNominalFamilyValue?.run {
            (tag as? TextWatcher)?.run {
                removeTextChangedListener(this)
            }
            // Same defaulting as nationality: the model gets the fixed string when its value is
            // null or empty.
            if (model.nominalFamily.isNullOrEmpty()) {
                model.nominalFamily = "\u6c49"
            }
            setText(model.nominalFamily)
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    model.nominalFamily = s.toString()
                }
            }
            tag = watcher
            addTextChangedListener(watcher)
        }
        tvNativePlaceValue?.run {
            (tag as? TextWatcher)?.run {
                removeTextChangedListener(this)
            }
            // Native place gets no default here; whatever the model holds, possibly nothing, is
            // shown as is.
            setText(model.nativePlace)
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    model.nativePlace = s.toString()
                }
            }
            tag = watcher
            addTextChangedListener(watcher)
        }
        tvBirthplaceValue?.run {
            (tag as? TextWatcher)?.run {
                removeTextChangedListener(this)
            }
            setText(model.birthplace)
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    model.birthplace = s.toString()
                }
            }
            tag = watcher
            addTextChangedListener(watcher)
        }
        tvCertificateNumberValue?.run {
            (tag as? TextWatcher)?.run {
                removeTextChangedListener(this)
            }
            // The number itself is bound like the other fields; only its hint changes with the
            // document type.
            setText(model.certificateNum)
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    model.certificateNum = s.toString()
                }
            }
            tag = watcher
            addTextChangedListener(watcher)
        }
        tvAccountFnTypeValue?.run {
            (tag as? TextWatcher)?.run {
                removeTextChangedListener(this)
            }
            // This value is also emptied from the picker callbacks, through setText(""), which
            // fires this watcher.
            setText(model.accountFnType)
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    model.accountFnType = s.toString()
                }
            }
            tag = watcher
            addTextChangedListener(watcher)
        }
        tvAccountAddressValue?.run {
            (tag as? TextWatcher)?.run {
                removeTextChangedListener(this)
            }
            setText(model.accountAddress)
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    model.accountAddress = s.toString()
                }
            }
            tag = watcher
            addTextChangedListener(watcher)
        }
        tvAccountTypeValue?.run {
            // Only 2 selects the second account label. Any other stored value is rewritten to 1 in
            // the model; for example, a stored 0 becomes 1 and shows the first label.
            if (model.accountType == 2) {
                setText(resources.getString(R.string.tv_account_type_n))
            } else {
                model.accountType = 1
                setText(resources.getString(R.string.tv_account_type_fn))
            }
            // Passes the shown text and the two option labels to SheetPicker. The chosen label
            // comes back as a string and is matched against the resources, so the two labels must
            // differ.
            setOnClickListener {
                SheetPicker(
                    context,
                    it.resources.getString(R.string.tv_account_type),
                    text.toString(),
                    arrayOf(
                        it.resources.getString(R.string.tv_account_type_fn),
                        it.resources.getString(R.string.tv_account_type_n)
                    ),
                    callback = object : SheetPicker.Callback {
                        override fun callback(value: String) {
                            setText(value)
                            // Clearing the field fires its watcher, so model.accountFnType becomes
                            // empty on every pick, even when the same option is chosen again.
                            tvAccountFnTypeValue?.setText("")
                            // Decided by comparing the picked label with the first option. Any
                            // other value is stored as type 2 and hides the row for the first
                            // type.
                            if (it.resources.getString(R.string.tv_account_type_fn) == value) {
                                model.accountType = 1
                                layoutAccountFnType?.visibility = View.VISIBLE
                            } else {
                                model.accountType = 2
                                layoutAccountFnType?.visibility = View.GONE
                            }
                        }
                    }).show()
            }
        }
        tvCertificateTypeValue?.run {
            // Only 2 is treated as a passport; any other value is rewritten to 1. This block runs
            // after the account-type block, so the visibility it sets for the three account rows
            // is what stays after a bind. For type 1, all three rows are shown whatever
            // accountType holds.
            if (model.certificateType == 2) {
                setText(resources.getString(R.string.tv_passport))
                layoutAccountType?.visibility = View.GONE
                layoutAccountFnType?.visibility = View.GONE
                layoutAccountAddress?.visibility = View.GONE
                tvCertificateNumberValue?.hint = resources.getString(R.string.hint_child_passport_number)
                tvCertificateUploadKey?.text = resources.getString(R.string.tv_passport_upload)
                tvTakePictureFront?.text = resources.getString(R.string.tv_passport_cover)
                tvTakePictureBack?.text = resources.getString(R.string.tv_passport_page)
            } else {
                model.certificateType = 1
                setText(resources.getString(R.string.tv_identity_certificate))
                layoutAccountType?.visibility = View.VISIBLE
                layoutAccountFnType?.visibility = View.VISIBLE
                layoutAccountAddress?.visibility = View.VISIBLE
            }
            // Besides visibility, picking a type swaps the number hint and the photo labels.
            // Binding a passport sets them as well.
            setOnClickListener {
                SheetPicker(
                    context,
                    it.resources.getString(R.string.tv_certificate_type),
                    text.toString(),
                    arrayOf(
                        it.resources.getString(R.string.tv_identity_certificate),
                        it.resources.getString(R.string.tv_passport)
                    ),
                    callback = object : SheetPicker.Callback {
                        override fun callback(value: String) {
                            setText(value)
                            // Both cleared fields fire their watchers, so switching the document
                            // type empties accountFnType and accountAddress in the model, even if
                            // those rows end up hidden.
                            tvAccountFnTypeValue?.setText("")
                            tvAccountAddressValue?.setText("")
                            // Matched by label. Any other value takes the passport branch, which
                            // hides all three account rows and swaps the hint and photo labels.
                            if (value == it.resources.getString(R.string.tv_identity_certificate)) {
                                model.certificateType = 1
                                layoutAccountType?.visibility = View.VISIBLE
                                layoutAccountFnType?.visibility = View.VISIBLE
                                layoutAccountAddress?.visibility = View.VISIBLE
                                tvCertificateNumberValue?.hint =
                                    it.resources.getString(R.string.hint_child_identity_certificate_number)
                                tvCertificateUploadKey?.text =
                                    it.resources.getString(R.string.tv_identity_certificate_upload)
                                tvTakePictureFront?.text =
                                    it.resources.getString(R.string.tv_identity_certificate_front)
                                tvTakePictureBack?.text =
                                    it.resources.getString(R.string.tv_identity_certificate_back)
                            } else {
                                model.certificateType = 2
                                layoutAccountType?.visibility = View.GONE
                                layoutAccountFnType?.visibility = View.GONE
                                layoutAccountAddress?.visibility = View.GONE
                                tvCertificateNumberValue?.hint =
                                    it.resources.getString(R.string.hint_child_passport_number)
                                tvCertificateUploadKey?.text =
                                    it.resources.getString(R.string.tv_passport_upload)
                                tvTakePictureFront?.text =
                                    it.resources.getString(R.string.tv_passport_cover)
                                tvTakePictureBack?.text =
                                    it.resources.getString(R.string.tv_passport_page)
                            }
                        }
                    }).show()
            }
        }
        vTakePictureFront?.run {
            // Slot 0 holds the front photo. The list is read and written by index, not appended
            // to, so it must already have at least two entries for both slots to work.
            model.certificateFile?.let { files ->
                if (!files[0].isNullOrEmpty()) {
                    loadImgUrlWithGlide(files[0], ImgOption.userOption)
                }
            }
            setOnClickListener {
                // The lambda given to the host receives the photo path. An empty path is ignored.
                // A non-empty one overwrites slot 0 in the model and is loaded into this view at
                // once, without a rebind.
                cameraClick?.invoke {
                    if (it.isNotEmpty()) {
                        var imgUrl = it
                        model.certificateFile[0] = imgUrl
                        loadImgUrlWithGlide(imgUrl, ImgOption.userOption)
                    }
                }
            }
        }
        vTakePictureBack?.run {
            // Slot 1 holds the back photo; it loads from the model the same way as the front slot.
            model.certificateFile?.let { files ->
                if (!files[1].isNullOrEmpty()) {
                    loadImgUrlWithGlide(files[1], ImgOption.userOption)
                }
            }
            setOnClickListener {
                // Same flow as the front slot, but the path is written to index 1 of
                // certificateFile.
                cameraClick?.invoke {
                    if (it.isNotEmpty()) {
                        var imgUrl = it
                        model.certificateFile[1] = imgUrl
                        loadImgUrlWithGlide(imgUrl, ImgOption.userOption)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Fixed at one because the whole form is a single item bound to one model.
        return 1
    }
}
