/*
 * Edit form for the same child fields, in three rows, writing changes straight back into the
 * passed ChildModel. Birth date is picked through setDatePicker1, and sex, blood type and study
 * mode through SheetPicker dialogs. Each dialog callback updates both the TextView and the
 * matching model field. Binding also fills in defaults when a field is missing (sex 1, the first
 * bloodType entry, study mode 1), so just showing the form changes the model. Row 2 hides the
 * button area, as the read-only adapter does.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.presenter.setDatePicker1
import com.miritix.skdy.android.parent.mvp.ui.widget.SheetPicker

/**
 * childInfo is a public property, so code holding the adapter can read the edited fields; if it is
 * null, every write is a no-op through safe calls while the pickers still open.
 */
class ChildInfoEditAdapter(val childInfo: ChildModel?, val context: Context) :
    DelegateAdapter.Adapter<BaseHolder>() {

    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder = when (viewType) {
        0 -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_info_edit1, parent, false))
        1 -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_info_edit2, parent, false))
        else -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.public_item_button, parent, false))
    }

    /**
     * Always three rows, matching the three branches of onBindViewHolder.
     */
    override fun getItemCount(): Int = 3

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when (position) {
            0 -> {
                holder.setText(R.id.tv_child_name_value, childInfo?.name)

                (holder.getView(R.id.tv_birth_date_value) as? TextView)?.apply {
                    // A null birth value becomes an empty string before formatting, as in the
                    // read-only adapter.
                    text = TimeUtils.parseTime61(childInfo?.birth ?: "")
                    setOnClickListener {
                        // The picker is seeded with the shown text plus " 00:00". Its result it is
                        // stored as "$it:00", so a value ending in hours and minutes gains seconds
                        // before it goes into birth and is formatted for display.
                        setDatePicker1(true, "${text?.toString() ?: ""} 00:00") {
                            this@ChildInfoEditAdapter.childInfo?.birth = "$it:00"
                            text = TimeUtils.parseTime61("$it:00")
                        }
                    }
                }


                (holder.getView(R.id.tv_sex_value) as? TextView)?.apply {
                    // 点击操作
                    val callback = object : SheetPicker.Callback {
                        override fun callback(value: String) {
                            setText(value)
                            // Matching is by label text, so any choice other than the man string
                            // is stored as 2.
                            childInfo?.sex = if (resources.getString(R.string.tv_gender_man) == value) 1 else 2
                        }
                    }
                    // 点击弹出人员性别列表
                    setOnClickListener {
                        // The dialog is opened with the current text as its starting selection and
                        // reports back through the callback above.
                        SheetPicker(
                            this.context,
                            resources.getString(R.string.tv_sex),
                            this.text.toString(),
                            arrayOf(
                                resources.getString(R.string.tv_gender_man),
                                resources.getString(R.string.tv_gender_woman)
                            ),
                            callback
                        ).show()
                    }
                    // The default is written into the model itself, not only shown, so a missing
                    // sex leaves this bind as 1.
                    if (childInfo?.sex == null) {
                        childInfo?.sex = 1
                    }
                    // A value other than 1 or 2 sets no text or color, so whatever the layout or
                    // an earlier bind left stays visible.
                    when (childInfo?.sex) {
                        1 -> {
                            text = this@ChildInfoEditAdapter.context.getString(R.string.tv_gender_man)
                            setTextColor(ContextCompat.getColor(this@ChildInfoEditAdapter.context, R.color.color000))
                        }
                        2 -> {
                            text = this@ChildInfoEditAdapter.context.getString(R.string.tv_gender_woman)
                            setTextColor(ContextCompat.getColor(this@ChildInfoEditAdapter.context, R.color.color000))
                        }
                    }
                }

                (holder.getView(R.id.tv_blood_type_value) as? TextView)?.apply {
                    // 点击操作
                    val callback = object : SheetPicker.Callback {
                        override fun callback(value: String) {
                            setText(value)
                            // Blood type is stored as the chosen label string itself, unlike sex
                            // and study mode, which are stored as codes.
                            childInfo?.bloodType = value
                        }
                    }
                    // 点击弹出血型列表
                    setOnClickListener {
                        SheetPicker(
                            this.context,
                            resources.getString(R.string.tv_blood_type),
                            this.text.toString(),
                            this@ChildInfoEditAdapter.context.resources.getStringArray(R.array.bloodType),
                            callback
                        ).show()
                    }
                    if (childInfo?.bloodType.isNullOrEmpty()) {
                        // A missing or empty blood type is set to the first entry of the bloodType
                        // array resource.
                        childInfo?.bloodType = this@ChildInfoEditAdapter.context.resources.getStringArray(R.array.bloodType)[0]
                    }
                    // With a non-null model this always holds after the default above; with a null
                    // model the view keeps its layout text.
                    if (!childInfo?.bloodType.isNullOrEmpty()) {
                        text = childInfo?.bloodType
                        setTextColor(ContextCompat.getColor(this@ChildInfoEditAdapter.context, R.color.color000))
                    }
                }
            }

            1 -> {
                // Admission date and class are only displayed; no listener is set, so this form
                // cannot change them.
                holder.setText(R.id.admission_date, childInfo?.admissionTime)
                holder.setText(R.id.child_class, childInfo?.className)
                (holder.getView(R.id.tv_health_condition_value) as? TextView)?.apply {
                    // 点击操作
                    setOnClickListener {

                        // The dialog is built from the clicked view's context, and the current
                        // text is passed as the starting choice.
                        SheetPicker(
                            it.context,
                            resources.getString(R.string.tv_mode_study),
                            text.toString(),
                            arrayOf(
                                resources.getString(R.string.tv_mode_study_1),
                                resources.getString(R.string.tv_mode_study_2)
                            ),
                            object : SheetPicker.Callback {
                                override fun callback(value: String) {
                                    setText(value)
                                    // Same label-to-code rule as sex: the first study-mode label
                                    // stores 1, and any other choice stores 2.
                                    childInfo?.modeOfStudy =
                                        if (resources.getString(R.string.tv_mode_study_1) == value) 1 else 2
                                }
                            }
                        ).show()
                    }

                    // A missing study mode is written back as 1 during binding, before the display
                    // mapping below.
                    if (childInfo?.modeOfStudy == null) {
                        childInfo?.modeOfStudy = 1
                    }
                    when (childInfo?.modeOfStudy) {
                        1 -> {
                            text = this@ChildInfoEditAdapter.context.getString(R.string.tv_mode_study_1)
                            setTextColor(ContextCompat.getColor(this@ChildInfoEditAdapter.context, R.color.color000))
                        }
                        2 -> {
                            text = this@ChildInfoEditAdapter.context.getString(R.string.tv_mode_study_2)
                            setTextColor(ContextCompat.getColor(this@ChildInfoEditAdapter.context, R.color.color000))
                        }
                    }
                }
            }

            else -> {
                // As in the read-only adapter, the third row hides rl_button in the shared button
                // layout.
                holder.setVisible(R.id.rl_button, false)
            }
        }
    }

    /**
     * Using the position as the view type ties each row to the layout chosen in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = position
}
