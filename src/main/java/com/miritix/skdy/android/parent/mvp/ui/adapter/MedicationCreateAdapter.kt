/*
 * Binds one editable medication form into a vlayout DelegateAdapter and writes each user edit
 * directly into the shared MedicineModel. Text watchers copy the dose and remark fields into the
 * model. Radio groups set the type, period and timing codes and show or hide sections. Pickers
 * fill in dates and the rate. A nested DelegateAdapter lists western medicines, and the camera
 * callback must be set through setCameraClick before the picture view can do anything.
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
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.MedicineModel
import com.miritix.skdy.android.parent.mvp.presenter.setCyclePicker
import com.miritix.skdy.android.parent.mvp.presenter.setDatePicker

/**
 * The model is held by reference and changed in place, so whoever passed it in can read the
 * finished form from the same object.
 */
class MedicationCreateAdapter(
    private var model: MedicineModel
) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Receives a consumer of a String from the adapter; while this is null, tapping the picture
     * view does nothing.
     */
    private var cameraClick: (((String) -> Unit) -> Unit)? = null

    fun setCameraClick(cameraClick: ((String) -> Unit) -> Unit) {
        this.cameraClick = cameraClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_medication_create, parent, false)
        )
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun getItemCount(): Int {
        // The whole form is one row, so the single layout helper only ever receives position 0.
        return 1
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val rgType = holder.getView<RadioGroup>(R.id.rg_medication_type)
        val rgEffectTime = holder.getView<RadioGroup>(R.id.rg_medication_effect_time)
        val rgTime = holder.getView<RadioGroup>(R.id.rg_medication_time)

        val dosage = holder.getView<ConstraintLayout>(R.id.cl_medication_dosage)
        val date = holder.getView<ConstraintLayout>(R.id.cl_medication_date)
        val dateStop = holder.getView<ConstraintLayout>(R.id.cl_medication_date_stop)
        val frequency = holder.getView<ConstraintLayout>(R.id.cl_medication_frequency)

        val clWesternAdd = holder.getView<ConstraintLayout>(R.id.cl_medicine_western_add)
        val rvWestern = holder.getView<RecyclerView>(R.id.rv_medicine_western)

        val etDosage = holder.getView<EditText>(R.id.et_medication_dosage)
        etDosage?.apply {
            // the watcher from an earlier bind is kept in the tag and removed before rebinding
            if (tag is TextWatcher) {
                removeTextChangedListener(tag as TextWatcher)
            }
            // No watcher is attached while this text is set, so filling the field from the model
            // does not write the same value back into it.
            setText(model.medicineDose)
            val textWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Each edit replaces medicineDose with the field's full current text rather
                    // than applying a diff.
                    model.medicineDose = s.toString()
                }
            }
            tag = textWatcher
            addTextChangedListener(textWatcher)
        }
        val etSpecialTime = holder.getView<EditText>(R.id.et_special_time)
        etSpecialTime?.apply {
            if (tag is TextWatcher) {
                removeTextChangedListener(tag as TextWatcher)
            }
            // Same remove, set and reattach sequence as the dose field, here keeping
            // medicineOpportunityRemark in step with the field.
            setText(model.medicineOpportunityRemark)
            val textWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    model.medicineOpportunityRemark = s.toString()
                }
            }
            tag = textWatcher
            addTextChangedListener(textWatcher)
        }

        holder.getView<ImageView>(R.id.v_take_picture)?.run {
            setOnClickListener {
                cameraClick?.invoke {
                    // An empty string leaves the stored file and the image unchanged. If
                    // model.file is null, the value is not stored, but the image still loads.
                    if (it.isNotEmpty()) {
                        model.file?.medicineFile = it
                        loadImgUrlWithGlide(it, ImgOption.userOption)
                    }
                }
            }
        }

        // The nested list is built only on the first bind and holds the model.medicineInfo object
        // passed at that time; later binds only notify that adapter at index 0.
        if (rvWestern?.adapter == null) {
            VirtualLayoutManager(holder.itemView.context).apply {
                rvWestern?.layoutManager = this
                val delegateAdapter = DelegateAdapter(this, false)
                delegateAdapter.addAdapter(
                    MedicationCreateMedicineWesternAdapter(
                        model.medicineInfo
                    )
                )
                rvWestern?.adapter = delegateAdapter
            }
        } else {
            rvWestern?.adapter?.let {
                (it as DelegateAdapter).findAdapterByIndex(0).notifyDataSetChanged()
            }
        }


        // Listeners are replaced on every bind. The sections change only when the user picks a
        // different button, because binding does not apply model.medicineType to the views.
        rgType?.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rb_medicine_chinese) {
                // Type code 0 shows the dosage field and hides the western list; any other button
                // sets code 1 and does the reverse.
                model.medicineType = 0

                clWesternAdd?.visibility = View.GONE
                rvWestern?.visibility = View.GONE

                dosage?.visibility = View.VISIBLE
            } else {
                model.medicineType = 1

                clWesternAdd?.visibility = View.VISIBLE
                rvWestern?.visibility = View.VISIBLE

                dosage?.visibility = View.GONE
            }
        }

        clWesternAdd?.setOnClickListener {
            // Only opens the route; no result from that screen is read here.
            Utils.navigation("/app/MedicationMedicineWesternActivity")
        }

        // Period codes work like this: 0 shows only the start date, 1 shows start, stop and
        // frequency, and any other button sets 2 and shows frequency only.
        rgEffectTime?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_only_one_day -> {
                    model.medicinePeriodType = 0
                    date?.visibility = View.VISIBLE
                    dateStop?.visibility = View.GONE
                    frequency?.visibility = View.GONE
                }
                R.id.rb_short_term -> {
                    model.medicinePeriodType = 1
                    date?.visibility = View.VISIBLE
                    dateStop?.visibility = View.VISIBLE
                    frequency?.visibility = View.VISIBLE
                }
                else -> {
                    model.medicinePeriodType = 2
                    date?.visibility = View.GONE
                    dateStop?.visibility = View.GONE
                    frequency?.visibility = View.VISIBLE
                }
            }
        }
        rgTime?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_medication_time_postprandial -> {
                    // Timing codes are 0 for before meals, 1 for after meals, and 2 for any other
                    // checked button.
                    model.medicineOpportunity = 1
                }
                R.id.rb_medication_time_pre_meal -> {
                    model.medicineOpportunity = 0
                }
                else -> {
                    model.medicineOpportunity = 2
                }
            }
        }

        holder.getView<TextView>(R.id.tv_medication_date_value)?.run {
            setOnClickListener {
                setDatePicker(false) {
                    model.medicineStartTime = it
                    // For a one-day period, the end date mirrors the start date. For example, with
                    // period 0, picking a date sets both times to it; with period 1, the end time
                    // is left for the stop picker. Switching to period 0 after a start date was
                    // picked does not update the end time.
                    if (model.medicinePeriodType == 0) {
                        model.medicineEndTime = it
                    }
                }
            }
        }

        holder.getView<TextView>(R.id.tv_medication_date_stop_value)?.run {
            setOnClickListener {
                setDatePicker(false) {
                    // Sets only the end time and does not compare it with the start time.
                    model.medicineEndTime = it
                }
            }
        }

        holder.getView<TextView>(R.id.tv_medication_frequency_value)?.run {
            setOnClickListener {
                // The picker is titled with the frequency string resource, and whatever it returns
                // is stored unchanged as medicineRate.
                setCyclePicker(
                    holder.itemView.resources.getString(R.string.tv_medication_frequency)
                ) {
                    model.medicineRate = it
                }
            }
        }
    }

}
