/*
 * Shows one editable row per medicine in the supplied list as a vlayout linear section, and writes
 * every edit straight back into the `MedicineInfo` objects, so the caller reads the same list
 * afterwards to collect the input. Each bind fills three `EditText`s and a `RadioGroup` from the
 * item, then attaches listeners that capture that item. Because rows are recycled, each field
 * stores its current watcher in the view tag. The next bind must remove that watcher before
 * calling `setText`, or the new item's values would overwrite the previous item.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.MedicineModel

class MedicationMedicineWesternAdapter(
    private var data: List<MedicineModel.MedicineInfo>
) : DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_medication_medicine_western, parent, false)
        return BaseHolder(inflate)
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // `dataBean` is captured by the watchers and the radio listener created below, so each
        // listener keeps writing to the item it was bound with until the view is rebound.
        val dataBean = data[position]
        val resources = holder.itemView.resources

        val et_medicine_name = holder.getView<EditText>(R.id.et_medication_medicine_name)
        val et_dosage = holder.getView<EditText>(R.id.et_medication_dosage)
        val et_special_usage = holder.getView<EditText>(R.id.et_medication_special_usage)
        // The watcher kept in the tag belongs to the previously bound item; detach it before setting the text
        et_medicine_name?.let {
            if (it.tag is TextWatcher) {
                it.removeTextChangedListener(it.tag as TextWatcher)
            }
            // The text is set before the new watcher is added, so filling the field does not pass
            // through any watcher.
            it.setText(dataBean.name)
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    dataBean.name = s.toString()
                }

            }
            // Keeping the watcher in the tag is the only way the next bind of this recycled view
            // can find and remove it.
            it.tag = watcher
            it.addTextChangedListener(watcher)
        }
        et_dosage?.run {
            if (tag is TextWatcher) {
                removeTextChangedListener(tag as TextWatcher)
            }
            setText(dataBean.dose)
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    dataBean.dose = s.toString()
                }

            }
            tag = watcher
            addTextChangedListener(watcher)
        }
        et_special_usage?.run {
            if (tag is TextWatcher) {
                removeTextChangedListener(tag as TextWatcher)
            }
            setText(dataBean.specialRemark)
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    dataBean.specialRemark = s.toString()
                }

            }
            tag = watcher
            addTextChangedListener(watcher)
        }

        // The title is the label string plus a 1-based index, e.g. position 0 gives the suffix
        // "1".
        holder.setText(
            R.id.tv_medication_medicine_type,
            resources.getString(R.string.tv_medication_medicine) + (position + 1)
        )
        val rg = holder.getView<RadioGroup>(R.id.rg_medication_medicine_usage);
        rg?.run {
            val manner = dataBean.way
            // Detach the listener of the previously bound item so check() does not write into it
            setOnCheckedChangeListener(null)
            // `way` is matched against the two localized strings. Any other value, including null,
            // checks the special-usage button, e.g. `way == null` selects `rb_medication_special`.
            check(
                when (manner) {
                    this.resources.getString(
                        R.string.tv_medication_take_orally
                    ) -> R.id.rb_medication_take_orally
                    this.resources.getString(
                        R.string.tv_medication_external_use
                    ) -> R.id.rb_medication_external_use
                    else -> R.id.rb_medication_special
                }
            )
            // `way` is stored as the checked button's displayed text, not its id.
            setOnCheckedChangeListener { group, checkedId ->
                dataBean.way = group.findViewById<RadioButton>(checkedId).text.toString()
            }
        }
    }


}
