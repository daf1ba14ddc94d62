/*
 * Binds one leave-request form, stretched to at least the parent's height, to a single shared
 * LeaveSubModel inside a vlayout DelegateAdapter. Each text field writes back to the model through
 * a TextWatcher kept in the view's tag. A rebind therefore removes the old watcher before loading
 * text from the model, so the reload is not written back. The date fields and the symptom grid
 * also feed the same model. The radio group switches between the absence and sick sections, clears
 * the form fields in the model, sets model.type and reports the new type through listener.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.LeaveSubModel
import com.miritix.skdy.android.parent.mvp.presenter.setDatePicker

class LeaveSubAdapter(private var model: LeaveSubModel):DelegateAdapter.Adapter<BaseHolder>(){
    /**
     * Captured in onCreateViewHolder and read by onBindViewHolder; while null the height check
     * compares against 0, so nothing is stretched.
     */
    private var mParent: ViewGroup? = null
    /**
     * Receives the new leave type from the radio group: 0 for the left button and 4 for any other
     * checked id.
     */
    var listener: ((Position: Int) -> Unit)? = null

    fun setOnListener(listener: ((Position: Int) -> Unit)) {
        this.listener = listener
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // A single-item helper, matching getItemCount of 1.
        return SingleLayoutHelper()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        this.mParent = parent
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_leave_sub, parent, false)
        )
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // Only grows the item, never shrinks it: a 600px item in a 1200px parent becomes 1200px,
        // while a 1500px item keeps its height.
        if (holder.itemView.layoutParams.height < (mParent?.height ?: 0))
            holder.itemView.layoutParams.height = mParent?.height ?: 0

        val absenceLayout= holder.getView<ConstraintLayout>(R.id.layout_absence)
        val sickLayout=holder.getView<ConstraintLayout>(R.id.layout_sick)
        val robeTxt=holder.getView<CheckBox>(R.id.check_box)
        holder.getView<EditText>(R.id.et_leave_of_absence_reason)?.also {
            // The watcher from an earlier bind is removed first, so setText below doesn't push the
            // reloaded text back into the model and watchers don't pile up on every bind.
            if (it.tag is TextWatcher) {
                it.removeTextChangedListener(it.tag as TextWatcher)
            }
            it.setText(model.leave)
            val textWatcher = object : TextWatcher {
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

                override fun afterTextChanged(s: Editable?) {
                    // Each edit overwrites model.leave, so the model always holds the current
                    // reason text.
                    model.leave = s.toString()
                }
            }
            it.tag = textWatcher
            it.addTextChangedListener(textWatcher)

        }
    //体温
        holder.getView<EditText>(R.id.tv_leave_temperature)?.also {
            if ((it.tag is TextWatcher)) {
                it.removeTextChangedListener(it.tag as TextWatcher)
            }
            // When leaveInfo is null there is nothing to load, and the safe call in
            // afterTextChanged drops every edit.
            it.setText(model.leaveInfo?.temperature)
            val textWatcher = object : TextWatcher {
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

                override fun afterTextChanged(s: Editable?) {
                    model.leaveInfo?.temperature = s.toString()
                }
            }
            it.tag = textWatcher
            it.addTextChangedListener(textWatcher)

        }
        holder.getView<EditText>(R.id.et_leave_symptom_other)?.also { editText ->
            if(robeTxt !=null){    robeTxt.setOnClickListener {
                editText.setText("")
            }}
            if ((editText.tag is TextWatcher)) {
                editText.removeTextChangedListener(editText.tag as TextWatcher)
            }
            editText.setText(model.leaveInfo?.otherSick)
            val textWatcher = object : TextWatcher {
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

                override fun afterTextChanged(s: Editable?) {
                    model.leaveInfo?.otherSick = s.toString()
                    // Any non-empty text checks the box, but emptying the field, as the box's own
                    // click does, leaves the box as it is.
                    if ((s?.length ?: 0) > 0){
                        if (robeTxt !=null){
                            if (!robeTxt.isChecked){
                                robeTxt.isChecked=true
                            }
                        }
                    }
                }
            }
            editText.tag = textWatcher
            editText.addTextChangedListener(textWatcher)
        }
        holder.getView<RadioGroup>(R.id.radioGroup)?.also {
            // Any change of leave type discards the entered reason, temperature, other symptom and
            // symptom picks, and unchecks the box.
            it.setOnCheckedChangeListener { group, checkedId ->
                //重置
                model.leave=""
                model.leaveInfo?.otherSick=""
                model.leaveInfo?.temperature=""
                // sickInfo is the same list handed to the symptom grid below, so this also empties
                // the grid's backing data.
                model.leaveInfo?.sickInfo?.clear()
                robeTxt?.isChecked =false
                if (checkedId== R.id.left){
                    // listener runs before model.type is assigned, so during the callback the
                    // model still holds the previous type.
                    listener?.invoke(0)
                    model.type=0
                    absenceLayout?.visibility =View.VISIBLE
                    sickLayout?.visibility =View.GONE
                }else{
                    listener?.invoke(4)
                    model.type=4
                    absenceLayout?.visibility =View.GONE
                    sickLayout?.visibility =View.VISIBLE
                }
            }
        }
        holder.getView<TextView>(R.id.tv_start_date)?.also { timeTxt ->
            timeTxt.setOnClickListener {
                // The picked value is stored in the model with ":00" appended; this adapter
                // doesn't write it into timeTxt.
                timeTxt.setDatePicker(true,false){ time->
                    model.leaveStartTime= time + ":00"
                }
            }

        }
        holder.getView<TextView>(R.id.tv_end_date)?.also { timeTxt ->
            timeTxt.setOnClickListener {
                // Same as the start date, but stored in leaveEndTime.
                timeTxt.setDatePicker(true,false){ time->
                    model.leaveEndTime= time + ":00"
                }
            }

        }
       holder.getView<RecyclerView>(R.id.leave_symptom)?.also { recyclerView ->
            val layoutManager=GridLayoutManager(recyclerView.context,2)
           // With a null leaveInfo the grid gets a new empty list that isn't linked to the model,
           // so symptoms picked there aren't stored in it.
           val mData = model.leaveInfo?.sickInfo ?: ArrayList()
            val adapter= LeaveCheckSymptomAdapter(mData)
           recyclerView.layoutManager = layoutManager
           recyclerView.adapter=adapter
       }

    }

    override fun getItemCount(): Int {
        return 1
    }
}
