/*
 * Shows the allergy options from EntrustUtils.getEntrustAllergy() as checkboxes laid out three per
 * row, one per option. Each box is checked when the code for its position is in the caller's list.
 * Toggling a box adds or removes that code in the same list the caller passed in, so the caller
 * reads its contents to see the current selection. When isEnable is false, the boxes only display
 * that selection and cannot be changed.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.presenter.EntrustUtils

class EntrustAllergyAdapter(
    private var value: MutableList<String>,
    private val isEnable: Boolean,
) :
    DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * The labels come from this list, while codes are looked up by position in onBindViewHolder,
     * so the label and the code at the same index belong together.
     */
    private val data = EntrustUtils.getEntrustAllergy()
    private val spanCount = 3
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_allergy, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return GridLayoutHelper(spanCount)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        holder.setText(R.id.tv_key, data[position])
        //设置默认选中
        (holder.getView(R.id.tv_key) as CheckBox?)?.let {
            val code = EntrustUtils.getEntrustAllergyCode(position)
            // The old listener is removed first because views are recycled. Setting isChecked with
            // the previous position's listener still attached would add or remove the wrong code
            // in value.
            it.setOnCheckedChangeListener(null)
            it.isChecked = value.contains(code)
            it.isEnabled = isEnable
            it.setOnCheckedChangeListener { buttonView, isChecked ->
                if(isChecked){
                    // This check keeps value free of duplicate codes, even if the same code is
                    // checked again.
                    if(!value.contains(code)){
                        value.add(code)
                    }
                }else{
                    if(value.contains(code)){
                        value.remove(code)
                    }
                }
            }
        }
    }

}
