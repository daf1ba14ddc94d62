/*
 * Shows a medication record as three fixed rows, each with its own layout because the view type is
 * the position. Row 0 titles the prescription with a medicine count and nests a
 * MedicationSonAdapter of type 2, so that inner list shows three rows with no button row; row 1
 * titles the record's notes and nests a MedicationNoteAdapter over them; row 2 hides the button.
 * Events from both nested adapters go up through the one listener, with row 0 events carrying an
 * empty name and a null model.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.model.MedicationRemarkModel
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.MedicationEndModel

/**
 * @ClassName  MedicationSonEndAdapter
 * @Description 用药记录
 * @param data 数据源 model 用药记录
 * @param context 上下文
 */

class MedicationSonEndAdapter(
    private val data: MedicationEndModel?,
    private var context: Context,
    private val type: Int = 1
) : RecyclerView.Adapter<BaseHolder>() {
    override fun getItemCount(): Int = 3
    /**
     * Read by both forwarding lambdas at event time, so it can be set after the rows are bound.
     */
    var listener: ((type: String, url: String, name: String, medicationModel: MedicationRemarkModel?) -> Unit)? =
        null

    /**
     * @param type 事件类型
     * @param url 图片url 或描述
     * @param name 底部选项 id
     * @param medicationModel 底部选项model
     */
    fun setOnListener(listener: (type: String, url: String, name: String, medicationModel: MedicationRemarkModel?) -> Unit) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        if (data != null) {
            when (position) {
                0 -> {
                    // medicineType 1 picks the stv_medication_num1 text, filled with the size of
                    // medicineInfo as a string, so three entries give "3"; any other type uses
                    // stv_medication_num filled with 1, matching the single entry that
                    // MedicationSonAdapter.drugs builds for that case.
                    val medicineType = data.medicationModel?.medicineType
                    val msg: String =
                        if (medicineType == 1) {
                            context.resources.getString(R.string.stv_medication_num1)
                        } else {
                            context.resources.getString(R.string.stv_medication_num)
                        }
                    holder.setText(
                        R.id.title,
                        msg.format(if (medicineType == 1) data.medicationModel?.medicineInfo?.size.toString() else 1)
                    )
                    holder.getView<RecyclerView>(R.id.baseRy)?.layoutManager =
                        LinearLayoutManager(context)
                    val adapter = MedicationSonAdapter(data.medicationModel, context, 2)
                    adapter.setOnListener { type: String, desc: String ->
                        listener?.invoke(type, desc, "",null)
                    }
                    holder.getView<RecyclerView>(R.id.baseRy)?.adapter = adapter
                }
                1 -> {
                    // An empty note list shows the plain tv_medicine_num title; otherwise
                    // stv_medicine_num is formatted with the note count, so 4 notes give 4.
                    if (data.list.size == 0) {
                        holder.setText(R.id.title, context.resources.getString(R.string.tv_medicine_num))
                    } else {
                        holder.setText(
                            R.id.title,
                            context.resources.getString(R.string.stv_medicine_num)
                                .format(data.list.size)
                        )
                    }
                    holder.getView<RecyclerView>(R.id.baseRy)?.layoutManager =
                        LinearLayoutManager(context)
                    val adapter = MedicationNoteAdapter(data.list)
                    // Note events keep all four values, unlike row 0, which fills name with an
                    // empty string and model with null.
                    adapter.setOnListener { type: String, desc: String, name: String, model: MedicationRemarkModel? ->
                        listener?.invoke(type, desc, name, model)
                    }
                    holder.getView<RecyclerView>(R.id.baseRy)?.adapter = adapter
                }
                else -> {
                    holder.setVisible(R.id.rl_button, false)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when (viewType) {
            // Row 0 uses son_end1 when type is 1 and son_end2 otherwise; row 1 always uses
            // son_end1, and row 2 uses the shared button layout.
            0 -> {
                when (type) {
                    1 ->
                        BaseHolder(
                            LayoutInflater.from(parent.context)
                                .inflate(R.layout.item_medication_son_end1, parent, false)
                        )
                    else ->
                        BaseHolder(
                            LayoutInflater.from(parent.context)
                                .inflate(R.layout.item_medication_son_end2, parent, false)
                        )
                }
            }
            1 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_medication_son_end1, parent, false)
                )
            }
            else ->
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.public_item_button, parent, false)
                )

        }
    }

    override fun getItemViewType(position: Int): Int = position
}
