/*
 * Shows a fixed list of eight symptom labels as check boxes and records the user's picks in the
 * list passed to the constructor. The caller reads the selection back from that same list once the
 * user is done.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R

// 复选框。 获取结果
class LeaveCheckSymptomAdapter(private var data: MutableList<String>)
    : RecyclerView.Adapter<BaseHolder>() {
    private val symptom = mutableListOf(
            "手足、口腔疱疹", "头面、四肢、躯干出疹", "腮腺肿大",
            "呕吐、腹痛、腹泻", "咽痛、流涕、咳嗽", "头痛、全身酸痛",
            "眼红", "黄疸")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.item_selector_leave_symptom, parent, false
        ))
    }

    /**
     * The row count comes from the fixed label list, not from data, which holds only the checked
     * labels.
     */
    override fun getItemCount() = symptom.size

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val checkBox = holder.getView<CheckBox>(R.id.check_box)
        val text = symptom[position]
        checkBox?.text = text
        // The initial check state comes from data, so labels that were already picked show as
        // checked.
        checkBox?.isChecked = data.contains(text)
        checkBox?.tag = position
        // Android toggles the check box before it calls this listener, so isChecked is already the
        // new state. The contains checks keep each label in data at most once.
        checkBox?.setOnClickListener {
            if (checkBox.isChecked) {
                if (!data.contains(text)) {
                    data.add(text)
                }
            } else {
                if (data.contains(text)) {
                    data.remove(text)
                }
            }
        }
    }

}
