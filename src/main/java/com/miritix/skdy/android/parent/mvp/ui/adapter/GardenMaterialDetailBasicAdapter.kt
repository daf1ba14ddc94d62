/*
 * Renders one card of a child's basic details from a BasicModel, laid out as a single item by
 * SingleLayoutHelper. Each field pairs a TextView with a state ImageView. When the value is
 * missing, the text shows the supplement-information string in red and the state icon is visible.
 * Otherwise the value is shown in black and the icon is gone. What counts as missing differs by
 * field: null or empty for name, birth, blood type, class name and admission time; 0 for study
 * mode; null alone for health and disability; anything but 1 or 2 for sex.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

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
import com.miritix.skdy.android.parent.mvp.model.child.BasicModel
import com.dtb.utils.commons.utils.dip2px

import java.text.SimpleDateFormat
import java.util.Locale

class GardenMaterialDetailBasicAdapter(private var model: BasicModel) :
    DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_garden_material_detail_basic, parent, false)
        )
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    /**
     * Every branch sets text, colour and icon visibility together, so a rebound holder never keeps
     * red styling or a visible state icon from an earlier bind. A field is updated only when both
     * its TextView and its state ImageView are found; if either lookup returns null, that field is
     * left as inflated.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val tvNameState = holder.getView<TextView>(R.id.tv_child_name)
        // also serves only as a null gate here; the lambda refers to tvNameState directly instead
        // of its parameter.
        tvNameState?.also {
            val ivNameState = holder.getView<ImageView>(R.id.iv_child_name_state)
            ivNameState?.also { iv ->
                if (model.name.isNullOrEmpty()) {
                    tvNameState.setTextColor(
                        ContextCompat.getColor(
                            tvNameState.context,
                            R.color.red
                        )
                    )
                    // The placeholder comes from string resources, while the date fields below
                    // format with Locale.CHINA.
                    tvNameState.text = tvNameState.resources.getString(R.string.tv_supplement_information)
                    iv.visibility = View.VISIBLE
                } else {
                    tvNameState.text = model.name
                    tvNameState.setTextColor(
                        ContextCompat.getColor(
                            tvNameState.context,
                            R.color.black
                        )
                    )
                    iv.visibility = View.GONE
                }
            }
        }

        // Birth uses the same missing check as the name, but a present value is reformatted rather
        // than shown as stored.
        val tvBirthDate = holder.getView<TextView>(R.id.tv_birth_date)
        tvBirthDate?.also {
            val ivDateState = holder.getView<ImageView>(R.id.iv_birth_date_state)
            ivDateState?.also { iv ->
                if (model.birth.isNullOrEmpty()) {
                    tvBirthDate.setTextColor(
                        ContextCompat.getColor(
                            tvBirthDate.context,
                            R.color.red
                        )
                    )
                    tvBirthDate.text = tvBirthDate.resources.getString(R.string.tv_supplement_information)
                    iv.visibility = View.VISIBLE
                } else {
                    // Example: a birth value of 2015-06-01 08:30:00 is parsed with the fixed input
                    // pattern below and then formatted with the pattern held in the tv_y_m_d
                    // resource. A value in any other shape makes SimpleDateFormat.parse throw
                    // ParseException.
                    tvBirthDate.text = SimpleDateFormat(
                        tvBirthDate.resources.getString(R.string.tv_y_m_d),
                        Locale.CHINA
                    ).format(
                        SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss",
                            Locale.CHINA
                        ).parse(model.birth)
                    )
                    tvBirthDate.setTextColor(
                        ContextCompat.getColor(
                            tvBirthDate.context,
                            R.color.black
                        )
                    )
                    iv.visibility = View.GONE
                }
            }
        }

        // Sex has no text view, so the state icon lookup alone gates this block; the two gender
        // icons are each updated only if found.
        val ivSexState = holder.getView<ImageView>(R.id.iv_sex_state)
        ivSexState?.also { iv ->
            val ivMan = holder.getView<ImageView>(R.id.iv_man)
            val ivWoman = holder.getView<ImageView>(R.id.iv_woman)
            // Only 1 and 2 count as set; any other value, including 0 or a negative, marks sex as
            // missing.
            when (model.sex) {
                // Sex 1: the man icon takes its _h image and the woman icon its _l image.
                1 -> {
                    iv.visibility = View.GONE
                    ivMan?.setImageResource(R.mipmap.app_gender_man_h)
                    ivWoman?.setImageResource(R.mipmap.app_gender_woman_l)

                    // Padding is set on both icons in every branch, so a rebound holder does not
                    // keep the offsets left by another case.
                    ivMan?.setPadding(0, 0, 0, 0)
                    ivWoman?.setPadding(4f.dip2px(), 4f.dip2px(), 0, 0)
                }
                // Sex 2 mirrors case 1: the woman icon takes the _h image with no padding, and the
                // man icon gets top and right padding.
                2 -> {
                    iv.visibility = View.GONE
                    ivMan?.setImageResource(R.mipmap.app_gender_man_l)
                    ivWoman?.setImageResource(R.mipmap.app_gender_woman_h)

                    ivMan?.setPadding(0, 4f.dip2px(), 4f.dip2px(), 0)
                    ivWoman?.setPadding(0, 0, 0, 0)
                }
                else -> {
                    // Neither selected: both icons use the _l images with the same padding each
                    // gets when unselected, and the state icon is shown.
                    iv.visibility = View.VISIBLE
                    ivMan?.setImageResource(R.mipmap.app_gender_man_l)
                    ivWoman?.setImageResource(R.mipmap.app_gender_woman_l)

                    ivMan?.setPadding(0, 4f.dip2px(), 4f.dip2px(), 0)
                    ivWoman?.setPadding(4f.dip2px(), 4f.dip2px(), 0, 0)
                }
            }
        }

        // A present blood type is shown as the raw stored string, with no mapping.
        val tvBloodType = holder.getView<TextView>(R.id.tv_blood_type)
        tvBloodType?.also {
            val ivBloodTypeState = holder.getView<ImageView>(R.id.iv_blood_type_state)
            ivBloodTypeState?.also { iv ->
                if (model.bloodType.isNullOrEmpty()) {
                    tvBloodType.setTextColor(
                        ContextCompat.getColor(
                            tvBloodType.context,
                            R.color.red
                        )
                    )
                    tvBloodType.text = tvBloodType.resources.getString(R.string.tv_supplement_information)
                    iv.visibility = View.VISIBLE
                } else {
                    tvBloodType.text = model.bloodType
                    tvBloodType.setTextColor(
                        ContextCompat.getColor(
                            tvBloodType.context,
                            R.color.black
                        )
                    )
                    iv.visibility = View.GONE
                }
            }
        }


        // A present class name is likewise shown exactly as stored.
        val tvClassName = holder.getView<TextView>(R.id.tv_class_name)
        tvClassName?.also {
            val ivClassNameState = holder.getView<ImageView>(R.id.iv_class_name_state)
            ivClassNameState?.also { iv ->
                if (model.className.isNullOrEmpty()) {
                    tvClassName.setTextColor(
                        ContextCompat.getColor(
                            tvClassName.context,
                            R.color.red
                        )
                    )
                    tvClassName.text = tvClassName.resources.getString(R.string.tv_supplement_information)
                    iv.visibility = View.VISIBLE
                } else {
                    tvClassName.text = model.className
                    tvClassName.setTextColor(
                        ContextCompat.getColor(
                            tvClassName.context,
                            R.color.black
                        )
                    )
                    iv.visibility = View.GONE
                }
            }
        }

        // Admission time follows the birth date pattern: missing if null or empty, otherwise
        // parsed and reformatted.
        val tvAdmissionDate = holder.getView<TextView>(R.id.tv_admission_date)
        tvAdmissionDate?.also {
            val ivAdmissionDateState = holder.getView<ImageView>(R.id.iv_admission_date_state)
            ivAdmissionDateState?.also { iv ->
                if (model.admissionTime.isNullOrEmpty()) {
                    tvAdmissionDate.setTextColor(
                        ContextCompat.getColor(
                            tvAdmissionDate.context,
                            R.color.red
                        )
                    )
                    tvAdmissionDate.text =
                        tvAdmissionDate.resources.getString(R.string.tv_supplement_information)
                    iv.visibility = View.VISIBLE
                } else {
                    // Same parse-and-reformat as the birth date, with a fixed input pattern and
                    // the output pattern from resources. A non-matching string throws
                    // ParseException here too.
                    tvAdmissionDate.text = SimpleDateFormat(
                        tvAdmissionDate.resources.getString(R.string.tv_y_m_d),
                        Locale.CHINA
                    ).format(
                        SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss",
                            Locale.CHINA
                        ).parse(model.admissionTime)
                    )
                    tvAdmissionDate.setTextColor(
                        ContextCompat.getColor(
                            tvAdmissionDate.context,
                            R.color.black
                        )
                    )
                    iv.visibility = View.GONE
                }
            }

        }

        val tvModeStudy = holder.getView<TextView>(R.id.tv_mode_study)
        tvModeStudy?.also {
            val ivModeStudyState = holder.getView<ImageView>(R.id.iv_mode_study_state)
            // For study mode, only the value 0 counts as missing; there is no null case for this
            // field.
            ivModeStudyState?.also { iv ->
                if (model.modeOfStudy == 0) {
                    tvModeStudy.setTextColor(
                        ContextCompat.getColor(
                            tvModeStudy.context,
                            R.color.red
                        )
                    )
                    tvModeStudy.text = tvModeStudy.resources.getString(R.string.tv_supplement_information)
                    iv.visibility = View.VISIBLE
                } else {
                    // 1 selects tv_mode_study_1, and every other non-zero value, for example 3,
                    // falls to tv_mode_study_2.
                    tvModeStudy.text = if (model.modeOfStudy == 1) {
                        tvModeStudy.resources.getString(R.string.tv_mode_study_1)
                    } else {
                        tvModeStudy.resources.getString(R.string.tv_mode_study_2)
                    }
                    tvModeStudy.setTextColor(
                        ContextCompat.getColor(
                            tvModeStudy.context,
                            R.color.black
                        )
                    )
                    iv.visibility = View.GONE
                }
            }
        }

        val tvHealthCondition = holder.getView<TextView>(R.id.tv_health_condition)
        tvHealthCondition?.also {
            val ivHealthConditionState = holder.getView<ImageView>(R.id.iv_health_condition_state)
            // Only null counts as missing here, unlike the string fields above, so an empty
            // healthStatus is treated as present.
            ivHealthConditionState?.also { iv ->
                if (model.healthStatus == null) {
                    tvHealthCondition.setTextColor(
                        ContextCompat.getColor(
                            tvHealthCondition.context,
                            R.color.red
                        )
                    )
                    tvHealthCondition.text =
                        tvHealthCondition.resources.getString(R.string.tv_supplement_information)
                    iv.visibility = View.VISIBLE
                } else {
                    // Only the exact string 1 maps to tv_health; any other non-null value, such as
                    // 0 or an empty string, shows tv_health_illness.
                    tvHealthCondition.text = if (model.healthStatus == "1") {
                        tvHealthCondition.resources.getString(R.string.tv_health)
                    } else {
                        tvHealthCondition.resources.getString(R.string.tv_health_illness)
                    }
                    tvHealthCondition.setTextColor(
                        ContextCompat.getColor(
                            tvHealthCondition.context,
                            R.color.black
                        )
                    )
                    iv.visibility = View.GONE
                }

            }
        }

        val tvDisabilityChild = holder.getView<TextView>(R.id.tv_disability_child)
        tvDisabilityChild?.also {
            val ivDisabilityChildState = holder.getView<ImageView>(R.id.iv_disability_child_state)
            // As with health, only a null isDisability is treated as missing, so an empty string
            // still takes the present branch.
            ivDisabilityChildState?.also { iv ->
                if (model.isDisability == null) {
                    tvDisabilityChild.setTextColor(
                        ContextCompat.getColor(
                            tvDisabilityChild.context,
                            R.color.red
                        )
                    )
                    tvDisabilityChild.text =
                        tvDisabilityChild.resources.getString(R.string.tv_supplement_information)
                    iv.visibility = View.VISIBLE
                } else {
                    // The string 1 maps to tv_disability_ed; anything else non-null maps to
                    // tv_disability_un.
                    tvDisabilityChild.text = if (model.isDisability == "1") {
                        tvDisabilityChild.resources.getString(R.string.tv_disability_ed)
                    } else {
                        tvDisabilityChild.resources.getString(R.string.tv_disability_un)
                    }
                    tvDisabilityChild.setTextColor(
                        ContextCompat.getColor(
                            tvDisabilityChild.context,
                            R.color.black
                        )
                    )
                    iv.visibility = View.GONE
                }

            }
        }

    }

    /**
     * Always one item, matching SingleLayoutHelper; the whole model is bound as a single card
     * whichever fields are filled.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
