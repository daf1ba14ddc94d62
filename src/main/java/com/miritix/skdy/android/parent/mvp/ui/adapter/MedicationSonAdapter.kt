/*
 * Shows one medication guidance record as a short vertical list in which every position has its
 * own layout, since getItemViewType returns the position and onCreateViewHolder inflates by that
 * number. Row 0 binds the start time, frequency, timing and prescription upload state; row 1 nests
 * a DrugsAdapter and row 2 a TvMsgAdapter inside the row's MyRecyclerView; row 3, present only
 * when type is 1, is a button row whose rl_button is hidden. Clicks from the prescription image
 * and from the nested message list all go out through the single listener field, which is read
 * when the event happens, so it may be set after binding.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.MedicineModel

/**
 * @ClassName  MedicationSonAdapter
 * @Description 用药指导
 * @param data 数据源 File 用药指导
 */

class MedicationSonAdapter(
    private val data: MedicineModel?,
    private val context: Context,
    private val type: Int = 1
) : RecyclerView.Adapter<BaseHolder>() {
    /**
     * Type 1 gives four rows, the last being the button layout; any other type, such as the 2
     * passed by MedicationSonEndAdapter, gives three rows and no button row.
     */
    override fun getItemCount(): Int {
        return when(type){
            1 -> 4
            else -> 3
        }
    }

    /**
     * Receives an event kind and its text: "img" with the prescription file from row 0, or
     * whatever kind and description TvMsgAdapter passes up from row 2.
     */
    var listener: ((type: String, desc: String) -> Unit)? = null

    /**
     * // 图片 信息 备注说明
     */
    fun setOnListener(listener: (type: String, desc: String) -> Unit) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // With a null model no row is bound, so the inflated layouts keep what their XML defines.
        if (data != null) {
            when (position) {
                0 -> {
                    holder.setText(R.id.tv_prescription, data.medicineStartTime ?: "")
                    // 频率
                    when (data.medicinePeriodType) {
                        // Null and 0 both show the type0 frequency text, 1 shows type1, and any
                        // other value, for example 2 or 7, falls to type2.
                        0 -> holder.setText(
                            R.id.tv_frequency,
                            context.resources.getString(R.string.tv_medicine_period_type0)
                        )
                        1 -> holder.setText(
                            R.id.tv_frequency,
                            context.resources.getString(R.string.tv_medicine_period_type1)
                        )
                        null -> holder.setText(
                            R.id.tv_frequency,
                            context.resources.getString(R.string.tv_medicine_period_type0)
                        )
                        else -> holder.setText(
                            R.id.tv_frequency,
                            context.resources.getString(R.string.tv_medicine_period_type2)
                        )
                    }
                    // 时间
                    when (data.medicineOpportunity) {
                        // 0 and 1 pick fixed timing texts; any other value, including null, shows
                        // the free-text medicineOpportunityRemark instead, or an empty string when
                        // that is null.
                        0 -> holder.setText(
                            R.id.tv_date,
                            context.resources.getString(R.string.tv_medicine_opportunity0)
                        )
                        1 -> holder.setText(
                            R.id.tv_date,
                            context.resources.getString(R.string.tv_medicine_opportunity1)
                        )
                        else -> holder.setText(R.id.tv_date, data.medicineOpportunityRemark ?: "")
                    }

                    // A missing file object and an empty or null medicineFile end the same way:
                    // the type view is hidden and the not-uploaded text is shown.
                    if (data.file != null) {
                        if (data.file?.medicineFile.isNullOrEmpty()) {
                            holder.setVisible(R.id.type, false)
                            holder.setText(
                                R.id.tv_recipel,
                                context.resources.getString(R.string.tv_not_uploaded)
                            )
                        } else {
                            holder.setVisible(R.id.type, true)
                            holder.setText(
                                R.id.tv_recipel,
                                context.resources.getString(R.string.tv_uploaded)
                            )
                            // The listener is looked up when the click happens, and the path sent
                            // with "img" falls back to an empty string if file or medicineFile is
                            // null at that moment.
                            holder.getView<TextView>(R.id.type)?.setOnClickListener {
                                listener?.invoke("img", data.file?.medicineFile ?: "")
                            }
                        }
                    } else {
                        holder.setVisible(R.id.type, false)
                        holder.setText(
                            R.id.tv_recipel,
                            context.resources.getString(R.string.tv_not_uploaded)
                        )
                    }
                }
                1 -> {
                    drugs(holder)
                }
                2 -> {
                    msg(holder)
                }
                else -> {
                    holder.setVisible(R.id.rl_button, false)
                }
            }
        }
    }

    /**
     * Fills the nested list with a DrugsAdapter, setting a new LinearLayoutManager and adapter on
     * every bind. For medicineType 1 it passes medicineInfo, or an empty list when that is null;
     * for any other type, including null, it builds a one-item list from
     * medicineOpportunityRemark, medicineDose and the fixed label 处方中药.
     */
    private fun drugs(holder: BaseHolder) {
        holder.getView<MyRecyclerView>(R.id.baseRy)?.layoutManager = LinearLayoutManager(context)
        holder.getView<MyRecyclerView>(R.id.baseRy)?.adapter =
            DrugsAdapter( when (data?.medicineType) {
                1 -> data.medicineInfo ?: arrayListOf()
                else -> {
                    val mutableListOf = mutableListOf<MedicineModel.MedicineInfo>()
                    mutableListOf.add(
                        MedicineModel.MedicineInfo(
                            data?.medicineOpportunityRemark
                                ?: "",
                            data?.medicineDose ?: "", "处方中药"
                        )
                    )
                    mutableListOf
                }
            })
    }

    /**
     * Nests a TvMsgAdapter over remark, or an empty list when remark is null, and relays its
     * events unchanged to this adapter's listener.
     */
    private fun msg(holder: BaseHolder) {
        holder.getView<MyRecyclerView>(R.id.baseRy)?.layoutManager = LinearLayoutManager(context)
        val adapter = TvMsgAdapter(data?.remark ?: arrayListOf())
        adapter.setOnListener { type, desc ->
            listener?.invoke(type, desc)
        }
        holder.getView<MyRecyclerView>(R.id.baseRy)?.adapter = adapter
    }

    /**
     * viewType equals the position, so 0 to 2 map to the three content layouts and anything
     * higher, here only 3, maps to the shared button layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when (viewType) {
            0 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_medication_son, parent, false)
                )
            }
            1 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_medication_son1, parent, false)
                )
            }
            2 -> {
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_medication_son2, parent, false)
                )
            }
            else -> {
                BaseHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.public_item_button, parent, false)
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int = position

}
