/*
 * Binds one form cell that edits a FamilyModel in place: five yes/no radio groups, the permanent
 * address, a salary row shown for one radio choice, and a spouse block shown when the family is
 * not single-parent. Each bind first fills missing flags with defaults, then pushes model values
 * into the views, then attaches listeners that write every edit straight back into the same model
 * object, so the model already holds the form's result. Spouse fields are read and written through
 * model.spouse, which is created when the family is marked as not single-parent. Photo slots hand
 * capture to the function set through setCameraClick, which returns a string that is stored in the
 * spouse's certificate file list and loaded into the image.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.child.FamilyModel
import com.miritix.skdy.android.parent.mvp.model.child.GuardianModel
import com.miritix.skdy.android.parent.mvp.ui.widget.SheetPicker

/**
 * @描述 入园资料修改适配器
 */
class GardenMaterialModifyFamilyAdapter(
  private var model: FamilyModel
) : DelegateAdapter.Adapter<BaseHolder>() {
  /**
   * 点击相机触发
   */
  private var cameraClick: ((((String) -> Unit)) -> Unit)? = null

  /**
   * Stores a function that is given a result callback; each photo slot passes its own callback,
   * which the caller should call with the captured image's string. An empty string is ignored, and
   * until this is set, tapping a photo slot does nothing.
   */
  fun setCameraClick(cameraClick: ((String) -> Unit) -> Unit) {
    this.cameraClick = cameraClick
  }

  /**
   * A SingleLayoutHelper together with getItemCount of 1 makes this adapter a single cell within
   * the virtual layout.
   */
  override fun onCreateLayoutHelper(): LayoutHelper {
    return SingleLayoutHelper()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
    val inflater = LayoutInflater.from(parent.context)
      .inflate(R.layout.item_garden_material_modify_family, parent, false)
    return BaseHolder(inflater)
  }

  override fun getItemCount() = 1

  override fun onBindViewHolder(holder: BaseHolder, position: Int) {
    // Every view is handled as possibly null through safe calls or null checks, so a layout that
    // lacks one of these ids skips only that part of the binding.
    val addressView = holder.getView<EditText>(R.id.tv_address_value)
    val isFirstGeneration = holder.getView<RadioGroup>(R.id.rg_first_generation_value)
    val isLeftBehind = holder.getView<RadioGroup>(R.id.rg_left_behind_value)
    val isMigrantWorker = holder.getView<RadioGroup>(R.id.rg_migrant_worker_value)
    val isOrphan = holder.getView<RadioGroup>(R.id.rg_orphan_value)
    val isSingleParent = holder.getView<RadioGroup>(R.id.rg_single_parent_value)

    val layoutSalary = holder.getView<ConstraintLayout>(R.id.layout_salary)
    val salaryView = holder.getView<EditText>(R.id.tv_salary_value)

    val spouseLayout = holder.getView<ConstraintLayout>(R.id.layout_spouse)
    val spouseName = holder.getView<EditText>(R.id.tv_spouse_name_value)
    val spouseRelation = holder.getView<TextView>(R.id.tv_family_relation_value)
    val spousePhone = holder.getView<EditText>(R.id.tv_phone_value)
    val spouseWorkUnit = holder.getView<EditText>(R.id.tv_work_unit_value)
    val certificateType = holder.getView<TextView>(R.id.tv_certificate_type_value)
    val certificateNumber = holder.getView<EditText>(R.id.tv_certificate_number_value)
    val certificateUploadKey = holder.getView<TextView>(R.id.tv_certificate_upload_key)
    val takePictureFrontTextView = holder.getView<TextView>(R.id.tv_take_picture_front)
    val takePictureFrontImageView = holder.getView<ImageView>(R.id.v_take_picture_front)
    val takePictureBackTextView = holder.getView<TextView>(R.id.tv_take_picture_back)
    val takePictureBackImageView = holder.getView<ImageView>(R.id.v_take_picture_back)
    //区分成电民工
    if (model.isChengdian == null) {
      // A missing flag is written back as "0", so the model holds an explicit value even if the
      // user never touches the group.
      model.isChengdian = "0"
      isFirstGeneration?.check(R.id.rb_first_generation_left)
    } else {
      isFirstGeneration?.check(
        when (model.isChengdian) {
          "0" -> R.id.rb_first_generation_left
          else -> R.id.rb_first_generation_right
        }
      )
    }
    // The salary row shows only for exactly "1"; any other value that is not "0" still checks the
    // right-hand button above but keeps the row hidden.
    if (model.isChengdian == "1") {
      layoutSalary?.visibility = View.VISIBLE
    } else {
      layoutSalary?.visibility = View.GONE
    }
    //是否留守
    if (model.stayAtHomeChildren == null) {
      model.stayAtHomeChildren = "0"
      isLeftBehind?.check(R.id.rb_left_behind_left)
    } else {
      isLeftBehind?.check(
        when (model.stayAtHomeChildren) {
          "0" -> R.id.rb_left_behind_left
          else -> R.id.rb_left_behind_right
        }
      )
    }

    //是否进城务工人员
    if (model.migrantWorkers == null) {
      model.migrantWorkers = "0"
      isMigrantWorker?.check(R.id.rb_migrant_worker_left)
    } else {
      isMigrantWorker?.check(
        when (model.migrantWorkers) {
          "0" -> R.id.rb_migrant_worker_left
          else -> R.id.rb_migrant_worker_right
        }
      )
    }

    //是否孤儿
    if (model.isOrphan == null) {
      model.isOrphan = "0"
      isOrphan?.check(R.id.rb_orphan_left)
    } else {
      isOrphan?.check(
        when (model.isOrphan) {
          "0" -> R.id.rb_orphan_left
          else -> R.id.rb_orphan_right
        }
      )
    }

    //是否单亲家庭
    if (model.singleParent == null) {
      // Unlike the other flags, a missing single-parent value defaults to "1" (right button),
      // which hides the spouse block and leaves spouse as it is.
      model.singleParent = "1"
      isSingleParent?.check(R.id.rb_single_parent_right)
      spouseLayout?.visibility = View.GONE
    } else {
      if (model.singleParent == "1") {
        spouseLayout?.visibility = View.GONE
        isSingleParent?.check(R.id.rb_single_parent_right)
      } else {
        spouseLayout?.visibility = View.VISIBLE
        isSingleParent?.check(R.id.rb_single_parent_left)
        if (model.spouse == null)
          // Created here, before the spouse text fields are filled below, so their watchers have
          // an object to write into; this plain instance sets no familyRelations or
          // certificateType, which the relation and certificate blocks further down then default
          // to 1.
          model.spouse = GuardianModel()
      }
    }

    // This pattern repeats for every text field: the previous bind's watcher is kept in the view's
    // tag and removed before setText, so reloading the model value does not fire an old watcher
    // and watchers do not pile up across rebinds; the new watcher is attached only after setText,
    // so the initial fill is not echoed back.
    if (addressView != null) {
      (addressView.tag as? TextWatcher)?.let { addressView.removeTextChangedListener(it) }
      addressView.setText(model.permanentAddress)

      val watcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
          // Runs on every edit, so clearing the field stores an empty string.
          model.permanentAddress = s.toString()
        }
      }

      addressView.tag = watcher
      addressView.addTextChangedListener(watcher)
    }

    if (salaryView != null) {
      (salaryView.tag as? TextWatcher)?.let { salaryView.removeTextChangedListener(it) }
      salaryView.setText(model.chengdianGzh)

      val watcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
          model.chengdianGzh = s.toString()
        }
      }

      salaryView.tag = watcher
      salaryView.addTextChangedListener(watcher)
    }

    if (spouseName != null) {
      (spouseName.tag as? TextWatcher)?.let { spouseName.removeTextChangedListener(it) }
      // While spouse is null, setText(null) shows an empty field, and the safe call in the watcher
      // drops edits until a spouse exists.
      spouseName.setText(model.spouse?.name)

      val watcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
          model.spouse?.name = s.toString()
        }
      }

      spouseName.tag = watcher
      spouseName.addTextChangedListener(watcher)
    }

    if (spousePhone != null) {
      (spousePhone.tag as? TextWatcher)?.let { spousePhone.removeTextChangedListener(it) }
      spousePhone.setText(model.spouse?.tel)

      val watcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
          model.spouse?.tel = s.toString()
        }
      }

      spousePhone.tag = watcher
      spousePhone.addTextChangedListener(watcher)
    }

    if (spouseWorkUnit != null) {
      (spouseWorkUnit.tag as? TextWatcher)?.let { spouseWorkUnit.removeTextChangedListener(it) }
      spouseWorkUnit.setText(model.spouse?.workUnit)

      val watcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
          model.spouse?.workUnit = s.toString()
        }
      }

      spouseWorkUnit.tag = watcher
      spouseWorkUnit.addTextChangedListener(watcher)
    }

    if (certificateNumber != null) {
      (certificateNumber.tag as? TextWatcher)?.let { certificateNumber.removeTextChangedListener(it) }
      // Holds either the ID-card or the passport number depending on certificateType; only the
      // hint and labels change with the type.
      certificateNumber.setText(model.spouse?.idCard)

      val watcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
          model.spouse?.idCard = s.toString()
        }
      }

      certificateNumber.tag = watcher
      certificateNumber.addTextChangedListener(watcher)
    }

    // Listeners are attached after the initial check calls above and use the same mapping: left
    // stores "0", right stores "1"; for this group the salary row visibility follows the choice.
    isFirstGeneration?.setOnCheckedChangeListener { _, checkedId ->
      if (checkedId == R.id.rb_first_generation_left) {
        layoutSalary?.visibility = View.GONE
        model.isChengdian = "0"
      } else {
        layoutSalary?.visibility = View.VISIBLE
        model.isChengdian = "1"
      }
    }

    isLeftBehind?.setOnCheckedChangeListener { _, checkedId ->
      //0-否，1-是 默认为0
      if (checkedId == R.id.rb_left_behind_left) {
        model.stayAtHomeChildren = "0"
      } else {
        model.stayAtHomeChildren = "1"
      }
    }

    isMigrantWorker?.setOnCheckedChangeListener { _, checkedId ->
      //0-否，1-是 默认为0
      if (checkedId == R.id.rb_migrant_worker_left) {
        model.migrantWorkers = "0"
      } else {
        model.migrantWorkers = "1"
      }
    }

    isOrphan?.setOnCheckedChangeListener { _, checkedId ->
      if (checkedId == R.id.rb_orphan_left) {
        model.isOrphan = "0"
      } else {
        model.isOrphan = "1"
      }
    }

    // Left stores "0", which shows the spouse block; right stores "1" and hides the block but
    // keeps any spouse data already in the model.
    isSingleParent?.setOnCheckedChangeListener { _, checkedId ->
      if (checkedId == R.id.rb_single_parent_left) {
        model.singleParent = "0"
        spouseLayout?.visibility = View.VISIBLE
        // Choosing "not single parent" creates spouse only if it is missing, keeping existing values.
        if (model.spouse == null)
          model.spouse = GuardianModel().apply {
            // A spouse created from the picker starts as relation 1 and ID card, the same values
            // the bind code would default them to.
            familyRelations = 1
            this.certificateType = 1
          }
      } else {
        model.singleParent = "1"
        spouseLayout?.visibility = View.GONE
      }
    }

    if (spouseRelation != null) {
      val familyRelations = mutableListOf<String>()
      // Copied into a list so that indexOf can map a picked label back to its position.
      familyRelations.addAll(spouseRelation.resources.getStringArray(R.array.family_relation))
      // familyRelations 从1开始计数
      if (familyRelations.size >= (model.spouse?.familyRelations ?: 0) &&
        (model.spouse?.familyRelations ?: 0) >= 1
      ) {
        // familyRelations is a 1-based index into the family_relation array: a stored 3 with five
        // labels passes both checks and shows element 2, while a null or 0 becomes 0 through the
        // elvis operator and fails the lower bound.
        spouseRelation.text = familyRelations[(model.spouse?.familyRelations ?: 1) - 1]
      } else {
        // Out-of-range codes are reset to 1 in the model, not only in the view, so the stored
        // value matches the first label shown.
        model.spouse?.familyRelations = 1
        spouseRelation.text = familyRelations[0]
      }

      spouseRelation.setOnClickListener {
        SheetPicker(
          spouseRelation.context,
          spouseRelation.resources.getString(R.string.tv_family_relation),
          spouseRelation.text.toString(),
          spouseRelation.resources.getStringArray(R.array.family_relation),
          object : SheetPicker.Callback {
            override fun callback(value: String) {
              spouseRelation.text = value
              // Converts the chosen label back to the 1-based code; picking the second label
              // stores 2, and a label missing from the list would give 0.
              model.spouse?.familyRelations = familyRelations.indexOf(value) + 1
            }
          }
        ).show()
      }
    }

    if (certificateType != null) {

      // Only the passport case sets the hint, upload label and photo captions here; for an ID card
      // these views keep what the layout or an earlier picker choice set.
      if (model.spouse?.certificateType == 2) {//1-身份证，2-护照
        certificateType.text = certificateType.resources.getString(R.string.tv_passport)
        certificateNumber?.hint =
          certificateType.resources.getString(R.string.hint_spouse_passport_number)
        certificateUploadKey?.text = certificateType.resources.getString(R.string.tv_passport_upload)
        takePictureFrontTextView?.text = certificateType.resources.getString(R.string.tv_passport_cover)
        takePictureBackTextView?.text = certificateType.resources.getString(R.string.tv_passport_page)
      } else {
        // Any type other than 2, including null, is normalised to 1.
        model.spouse?.certificateType = 1
        certificateType.text = certificateType.resources.getString(R.string.tv_identity_certificate)
      }

      certificateType.setOnClickListener {
        SheetPicker(
          it.context,
          it.resources.getString(R.string.tv_certificate_type),
          certificateType.text.toString(),
          arrayOf(
            it.resources.getString(R.string.tv_identity_certificate),
            it.resources.getString(R.string.tv_passport)
          ),
          object : SheetPicker.Callback {
            override fun callback(value: String) {
              certificateType.text = value

              // The choice is classified by comparing labels: the ID-card label gives 1 and any
              // other label gives 2.
              if (value == it.resources.getString(R.string.tv_identity_certificate)) {
                model.spouse?.certificateType = 1
                certificateNumber?.hint =
                  it.resources.getString(R.string.hint_spouse_identity_certificate_number)
                certificateUploadKey?.text =
                  it.resources.getString(R.string.tv_identity_certificate_upload)
                takePictureFrontTextView?.text =
                  it.resources.getString(R.string.tv_identity_certificate_front)
                takePictureBackTextView?.text =
                  it.resources.getString(R.string.tv_identity_certificate_back)
              } else {
                model.spouse?.certificateType = 2
                certificateNumber?.hint = it.resources.getString(R.string.hint_spouse_passport_number)
                certificateUploadKey?.text = it.resources.getString(R.string.tv_passport_upload)
                takePictureFrontTextView?.text = it.resources.getString(R.string.tv_passport_cover)
                takePictureBackTextView?.text = it.resources.getString(R.string.tv_passport_page)
              }
            }
          }
        ).show()
      }
    }

    //身份证或护照的正面
    if (takePictureFrontImageView != null) {
      // The lambda parameter shadows the adapter field, which is why the click handler below uses
      // this.model to reach the FamilyModel.
      model.spouse?.let { model ->
        if (model.certificateFile != null &&
          !model.certificateFile!![0].isNullOrEmpty()
        ) {
          // Index 0 of certificateFile holds the front image string, which is loaded only when the
          // list exists and that entry is non-empty.
          takePictureFrontImageView.loadImgUrlWithGlide(
            model.certificateFile!![0], ImgOption.userOption
          )
        }
      }

      takePictureFrontImageView.setOnClickListener {
        // cameraClick calls this lambda with the captured image string; a non-empty result is
        // stored at index 0 and shown at once. The list is written in place, so it must already
        // exist with at least two slots.
        cameraClick?.invoke {
          if (it.isNotEmpty()) {
            this.model.spouse?.certificateFile!![0] = it
            takePictureFrontImageView.loadImgUrlWithGlide(it, ImgOption.userOption)
          }
        }
      }
    }
    //身份证或护照的反面
    if (takePictureBackImageView != null) {
      model.spouse?.let { model ->
        if (model.certificateFile != null &&
          !model.certificateFile!![1].isNullOrEmpty()
        ) {
          // Index 1 holds the back image and follows the same rule as the front slot.
          takePictureBackImageView.loadImgUrlWithGlide(
            model.certificateFile!![1], ImgOption.userOption
          )
        }
      }

      takePictureBackImageView.setOnClickListener {
        // Stores a non-empty returned string at index 1 of the same list and shows it, as the
        // front slot does with index 0.
        cameraClick?.invoke {
          if (it.isNotEmpty()) {
            this.model.spouse?.certificateFile!![1] = it
            takePictureBackImageView.loadImgUrlWithGlide(it, ImgOption.userOption)
          }
        }
      }
    }
  }
}
