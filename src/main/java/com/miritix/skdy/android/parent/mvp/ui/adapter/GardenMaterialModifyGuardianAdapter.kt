/*
 * Binds one GuardianModel to a single editable form inside a vlayout DelegateAdapter, so the model
 * is both where the shown values come from and where edits are written. Each bind copies the name,
 * phone, work unit and certificate number into EditTexts and attaches TextWatchers that write
 * every change straight back to the model. Family relation and certificate type are chosen through
 * SheetPicker dialogs, whose callbacks update both the visible label and the numeric code in the
 * model. Photo taps go to the host through the function given to setCameraClick, and the returned
 * path is stored in certificateFile and shown with Glide.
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
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.child.GuardianModel
import com.miritix.skdy.android.parent.mvp.ui.widget.SheetPicker

/**
 * The model is held by reference and changed in place, so the caller sees the edits through the
 * same GuardianModel instance it passed in.
 */
class GardenMaterialModifyGuardianAdapter(private var model: GuardianModel) :
        DelegateAdapter.Adapter<BaseHolder>() {

    // Invoked with a callback that receives the path of the taken picture
    private var cameraClick: ((callback: (path: String) -> Unit) -> Unit)? = null

    /**
     * Stores the host's camera launcher, which gets a callback that the host calls with the
     * picture path. Until this is set, cameraClick is null and taps on the photo views do nothing.
     */
    fun setCameraClick(cameraClick: (callback: (path: String) -> Unit) -> Unit) {
        this.cameraClick = cameraClick
    }

    /**
     * Inflates the guardian form without attaching it to the parent, because the RecyclerView
     * attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.item_garden_material_modify_guardian,
                        parent,
                        false
                )
        )
    }

    /**
     * A SingleLayoutHelper lays out exactly one item, which matches the item count of one.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    /**
     * Every view lookup is nullable, so a section below is skipped when the layout lacks that id.
     * Bind can run again on rebind, so each section reapplies the model values and replaces its
     * listeners instead of adding more.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val nameValueTextView: EditText? = holder.getView(R.id.tv_name_value)
        val familyRelationTextView: TextView? = holder.getView(R.id.tv_family_relation_value)
        val phoneValueTextView: EditText? = holder.getView(R.id.tv_phone_value)
        val workUnitValueTextView: EditText? = holder.getView(R.id.tv_work_unit_value)
        val certificateTypeTextView: TextView? = holder.getView(R.id.tv_certificate_type_value)
        val certificateNumberTextView: EditText? = holder.getView(R.id.tv_certificate_number_value)
        val certificateUploadKeyTextView: TextView? = holder.getView(R.id.tv_certificate_upload_key)
        val takePictureFrontTextView: TextView? = holder.getView(R.id.tv_take_picture_front)
        val takePictureFrontImageView: ImageView? = holder.getView(R.id.v_take_picture_front)
        val takePictureBackTextView: TextView? = holder.getView(R.id.tv_take_picture_back)
        val takePictureBackImageView: ImageView? = holder.getView(R.id.v_take_picture_back)

        nameValueTextView?.run {
            // Drop the watcher of a previous bind before the text is set
            (tag as? TextWatcher)?.also {
                removeTextChangedListener(it)
            }
            setText(model.name)

            // On each edit, afterTextChanged copies the whole field text into the model, so
            // model.name follows what is shown. The other two callbacks are required by the
            // interface but unused.
            val watcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    model.name = s.toString()
                }

                override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                ) {
                }

                override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                ) {
                }
            }
            // The watcher is kept in the view's tag so the next bind can find and remove it.
            // Without this, each rebind would stack another watcher on the same EditText.
            tag = watcher
            addTextChangedListener(watcher)
        }

        // Uses the same remove, set and watch sequence as the name field, but writes to model.tel.
        phoneValueTextView?.run {
            (tag as? TextWatcher)?.also {
                removeTextChangedListener(it)
            }
            setText(model.tel)

            val watcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    model.tel = s.toString()
                }

                override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                ) {
                }

                override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                ) {
                }
            }
            tag = watcher
            addTextChangedListener(watcher)
        }

        // Uses the same sequence as the name field, but writes to model.workUnit.
        workUnitValueTextView?.run {
            (tag as? TextWatcher)?.also {
                removeTextChangedListener(it)
            }
            setText(model.workUnit)

            val watcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    model.workUnit = s.toString()
                }

                override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                ) {
                }

                override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                ) {
                }
            }
            tag = watcher
            addTextChangedListener(watcher)
        }

        // Uses the same sequence as the name field, but writes to model.idCard.
        certificateNumberTextView?.run {
            (tag as? TextWatcher)?.also {
                removeTextChangedListener(it)
            }

            setText(model.idCard)

            val watcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    model.idCard = s.toString()
                }

                override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                ) {
                }

                override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                ) {
                }
            }
            tag = watcher
            addTextChangedListener(watcher)
        }

        familyRelationTextView?.run {
            // The relation labels come from the family_relation array, and the model stores a
            // 1-based position in that array.
            val familyRelationList: MutableList<String> = ArrayList()
            familyRelationList.addAll(resources.getStringArray(R.array.family_relation))
            // An out-of-range code is reset to 1 and the first label is shown. For example,
            // familyRelations 0, or any value above the array size, becomes 1, while a valid code
            // of 3 shows familyRelationList[2].
            if (model.familyRelations < 1 || model.familyRelations > familyRelationList.size) {
                model.familyRelations = 1
                setText(familyRelationList[0])
            } else {
                setText(familyRelationList[model.familyRelations - 1])
            }
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The picker gets the dialog title, the label currently shown and the full
                    // relation array as its choices.
                    SheetPicker(
                            context,
                            resources.getString(R.string.tv_family_relation),
                            text.toString(),
                            resources.getStringArray(R.array.family_relation),
                            object : SheetPicker.Callback {
                                override fun callback(value: String) {
                                    setText(value)
                                    // indexOf gives the 0-based position of the chosen label, so
                                    // picking the second label stores 2.
                                    model.familyRelations = familyRelationList.indexOf(value) + 1
                                }
                            }).show()
                }
            })
        }

        certificateTypeTextView?.run {
            // Type 2 switches the number hint, upload key and both photo captions to their
            // passport texts. Any other value is coerced to 1, and only the type label is set
            // here.
            if (model.certificateType == 2) {
                setText(resources.getString(R.string.tv_passport))
                certificateNumberTextView?.hint = resources.getString(R.string.hint_passport_number)
                certificateUploadKeyTextView?.text = resources.getString(R.string.tv_passport_upload)
                takePictureFrontTextView?.text = resources.getString(R.string.tv_passport_cover)
                takePictureBackTextView?.text = resources.getString(R.string.tv_passport_page)
            } else {
                model.certificateType = 1
                setText(resources.getString(R.string.tv_identity_certificate))
            }

            // The picker offers exactly two labels, identity certificate first and passport
            // second.
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    SheetPicker(
                            v!!.context,
                            resources.getString(R.string.tv_certificate_type),
                            text.toString(),
                            arrayOf(
                                    resources.getString(R.string.tv_identity_certificate),
                                    resources.getString(R.string.tv_passport)
                            ),
                            object : SheetPicker.Callback {
                                override fun callback(value: String) {
                                    setText(value)
                                    // The type is decided by comparing the chosen text with the
                                    // identity label. A match sets type 1 and the identity texts,
                                    // and anything else sets type 2 and the passport texts, so all
                                    // four dependent labels always change together with the code.
                                    if (value == v.resources.getString(R.string.tv_identity_certificate)) {
                                        model.certificateType = 1
                                        certificateNumberTextView?.hint =
                                            v.resources.getString(R.string.hint_identity_certificate_number)
                                        certificateUploadKeyTextView?.text =
                                            v.resources.getString(R.string.tv_identity_certificate_upload)
                                        takePictureFrontTextView?.text =
                                            v.resources.getString(R.string.tv_identity_certificate_front)
                                        takePictureBackTextView?.text =
                                            v.resources.getString(R.string.tv_identity_certificate_back)

                                    } else {
                                        model.certificateType = 2
                                        certificateNumberTextView?.hint =
                                            v.resources.getString(R.string.hint_passport_number)
                                        certificateUploadKeyTextView?.text =
                                            v.resources.getString(R.string.tv_passport_upload)
                                        takePictureFrontTextView?.text =
                                            v.resources.getString(R.string.tv_passport_cover)
                                        takePictureBackTextView?.text =
                                            v.resources.getString(R.string.tv_passport_page)
                                    }
                                }
                            }
                    ).show()
                }
            })
        }

        takePictureFrontImageView?.run {
            // Index 0 of certificateFile holds the front picture. A stored non-empty path is
            // loaded on bind, while a null list or an empty entry leaves the image view unchanged.
            if (model.certificateFile?.get(0)?.isNullOrEmpty() == false) {
                loadImgUrlWithGlide(model.certificateFile!![0], ImgOption.userOption)
            }
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The host gets a lambda to call with the taken picture path. An empty path is
                    // ignored; any other path replaces entry 0 in the model and is loaded into
                    // this view with the user image options.
                    cameraClick?.invoke {
                        if (it.isNotEmpty()) {
                            model.certificateFile!![0] = it
                            loadImgUrlWithGlide(it, ImgOption.userOption)
                        }
                    }
                }
            })
        }

        takePictureBackImageView?.run {
            // Works the same way as the front image, but index 1 holds the back picture.
            if (model.certificateFile?.get(1)?.isNullOrEmpty() == false) {
                loadImgUrlWithGlide(model.certificateFile!![1], ImgOption.userOption)
            }
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The chosen path replaces entry 1, so the front and back pictures never
                    // overwrite each other.
                    cameraClick?.invoke {
                        if (it.isNotEmpty()) {
                            model.certificateFile!![1] = it
                            loadImgUrlWithGlide(it, ImgOption.userOption)
                        }
                    }
                }
            })
        }
    }

    /**
     * Always reports one item, the single guardian form this adapter edits.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
