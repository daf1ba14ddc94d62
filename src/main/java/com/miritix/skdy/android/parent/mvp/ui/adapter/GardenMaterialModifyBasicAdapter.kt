/*
 * Renders and edits a child's basic profile as a single vlayout block bound to one BasicModel
 * instance. onBindViewHolder first fills every view from the model. It writes defaults into the
 * model for a missing disability flag, sex or blood type. It then attaches listeners and pickers
 * that write each later edit straight back into that same model, so the caller reads the edited
 * values from the object it passed in. Each label is mapped to a stored code and back with the
 * same rule in both directions.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.child.BasicModel
import com.miritix.skdy.android.parent.mvp.presenter.setDatePicker
import com.miritix.skdy.android.parent.mvp.ui.widget.SheetPicker
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Shared mutable state: the bind step and every listener read and write this one object, not a
 * copy.
 */
class GardenMaterialModifyBasicAdapter(private var model: BasicModel) : DelegateAdapter.Adapter<BaseHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_garden_material_modify_basic, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // Exactly one item, which SingleLayoutHelper lays out as one block inside the
        // DelegateAdapter.
        return 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val resources = holder.itemView.resources
        val edtName = holder.getView<EditText>(R.id.tv_child_name_value)
        val rgDisability = holder.getView<RadioGroup>(R.id.rg_disability_value)
        val tvBirthDate = holder.getView<TextView>(R.id.tv_birth_date_value)
        val tvGender = holder.getView<TextView>(R.id.tv_sex_value)
        val tvBloodType = holder.getView<TextView>(R.id.tv_blood_type_value)
        val tvHealthCondition = holder.getView<TextView>(R.id.tv_health_condition_value)


        edtName?.let {
            // The tag holds the watcher added by an earlier bind; removing it first keeps rebinds
            // from stacking several watchers on the same EditText.
            val watcher = it.tag
            if (watcher is TextWatcher) {
                it.removeTextChangedListener(watcher)
            }
            // No watcher is attached at this point, so setting the text does not echo back into
            // model.name.
            it.setText(model.name)
            val textWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    model.name = s.toString()
                }
            }
            // 为EditText内容变化设置监听器
            it.tag = textWatcher
            it.addTextChangedListener(textWatcher)
        }

        // 设置残疾状态
        if (model.isDisability == null) {
            // A null flag is treated as "0" (left button) and stored, so the model always carries
            // a value after binding.
            model.isDisability = "0"
            rgDisability?.check(R.id.rb_disability_left)
        } else {
            // Any value other than "0" selects the right button.
            rgDisability?.check(
                    if (model.isDisability == "0") {
                        R.id.rb_disability_left
                    } else {
                        R.id.rb_disability_right
                    }
            )
        }

        model.birth?.let {
            // The stored form is "yyyy-MM-dd HH:mm:ss" and the display pattern comes from a string
            // resource; a stored string in another form makes parse throw.
            val df = SimpleDateFormat(resources.getString(R.string.tv_y_m_d), Locale.CHINA)
            val e = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            tvBirthDate?.text = df.format(e.parse(model.birth!!)!!)
        } ?: kotlin.run {
            tvBirthDate?.text = ""
        }
        // 设置性别
        model.let {
            // Code 2 shows woman; code 0 is rewritten to 1 and shown as man; any other code shows
            // man without changing the model.
            if (it.sex == 2) {
                tvGender?.text = resources.getString(R.string.tv_gender_woman)
            } else {
                if (it.sex == 0) {
                    it.sex = 1
                }
                tvGender?.text = resources.getString(R.string.tv_gender_man)
            }
        }
        // 设置血型
        model.bloodType?.let {
            tvBloodType?.text = it
        } ?: kotlin.run {
            // A missing blood type defaults to the AB label, which is both shown and stored.
            model.bloodType = resources.getString(R.string.tv_blood_type_AB)
            tvBloodType?.text = resources.getString(R.string.tv_blood_type_AB)
        }
        // 设置健康状态
        model.healthStatus?.let {
            // "1" shows healthy, any other non-null value shows illness, and null leaves the field
            // blank.
            tvHealthCondition?.text = resources.getString(if (it == "1") R.string.tv_health else R.string.tv_health_illness)
        } ?: kotlin.run {
            tvHealthCondition?.setText("")
        }

        // 监听残疾状态改变
        rgDisability?.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rb_disability_left) {
                model.isDisability = "0"
            } else {
                model.isDisability = "1"
            }
        }
        // 监听出生日期点击
        tvBirthDate?.setOnClickListener { view ->
            tvBirthDate.setDatePicker(false) { info ->
                model.birth = "$info 00:00:00"

                val df = SimpleDateFormat(resources.getString(R.string.tv_y_m_d), Locale.CHINA)
                val e = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                tvBirthDate.text = df.format(e.parse(model.birth!!)!!)
            }
        }
        // 监听性别选择
        tvGender?.setOnClickListener { view ->
            SheetPicker(
                    view.context,
                    view.resources.getString(R.string.tv_sex),
                    tvGender.text.toString(),
                    arrayOf(
                            view.resources.getString(R.string.tv_gender_man),
                            view.resources.getString(R.string.tv_gender_woman)
                    ), object : SheetPicker.Callback {
                // Updates the label and the model together, keeping the view and the model in
                // step.
                override fun callback(value: String) {
                    tvGender.text = value
                    // The code is chosen by comparing the picked label with the man string: a
                    // match gives 1 and anything else gives 2, matching the display rule used
                    // during binding.
                    model.sex = if (view.resources.getString(R.string.tv_gender_man) == value) {
                        1
                    } else {
                        2
                    }
                }
            }
            ).show()
        }
        // 监听血型选择
        tvBloodType?.setOnClickListener { view ->
            SheetPicker(
                    view.context,
                    view.resources.getString(R.string.tv_blood_type),
                    tvBloodType.text.toString(),
                    arrayOf(
                            view.resources.getString(R.string.tv_blood_type_A),
                            view.resources.getString(R.string.tv_blood_type_B),
                            view.resources.getString(R.string.tv_blood_type_AB),
                            view.resources.getString(R.string.tv_blood_type_O)
                    ), object : SheetPicker.Callback {
                override fun callback(value: String) {
                    tvBloodType.text = value
                    // The localized label itself is stored as bloodType, not a code, so the model
                    // holds whatever text the resource supplies.
                    model.bloodType = value
                }
            }
            ).show()
        }
        //监听健康状况
        tvHealthCondition?.setOnClickListener { view ->
            var health = tvHealthCondition.text.toString()
            // A blank field preselects the healthy label in the picker.
            if (health.isEmpty()) {
                health = view.resources.getString(R.string.tv_health)
            }
            SheetPicker(
                    view.context,
                    view.resources.getString(R.string.tv_health_condition),
                    health,
                    arrayOf(
                            view.resources.getString(R.string.tv_health),
                            view.resources.getString(R.string.tv_health_illness)
                    ), object : SheetPicker.Callback {
                override fun callback(value: String) {
                    tvHealthCondition.text = value
                    // The inverse of the bind mapping: the healthy label gives "1" and the illness
                    // label gives "0".
                    model.healthStatus = if (view.resources.getString(R.string.tv_health) == value) {
                        "1"
                    } else {
                        "0"
                    }
                }
            }
            ).show()
        }
    }


}
