/*
 * Lists medication history entries, each with a 1-based number, the medication time, a remark link
 * and the teacher and supervisor signature labels. Taps are not handled here: each is forwarded
 * through the single `listener` callback, with a type string that is either "lookRemarks" or
 * "img". `context` is taken from the first parent seen in `onCreateViewHolder` and is used by
 * `onBindViewHolder` for resources, so a row must be created before any row is bound.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.model.MedicationRemarkModel
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.MedicineHistoryModel

class MedicationNoteAdapter(
    private val list: List<MedicineHistoryModel>
) : RecyclerView.Adapter<BaseHolder>() {
    /**
     * Called with ("lookRemarks", "type1", id, remark) for a remark tap, or ("img", signature
     * value, id, remark) for a signature tap. A null history id is passed as "".
     */
    var listener: ((type: String, value: String, historyId: String, remark: MedicationRemarkModel?) -> Unit)? = null
    fun setOnListener(listener: ((type: String, value: String, historyId: String, remark: MedicationRemarkModel?) -> Unit)) {
        this.listener = listener
    }

    var context: Context? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        // Only the first parent's context is kept, and it is reused for every later bind.
        if (context == null) {
            context = parent.context
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_medication_note, parent, false)
        return BaseHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, @SuppressLint("RecyclerView") position: Int) {
        val bean = list[position]
        // `stv_num` is formatted with the 1-based position as text, e.g. position 2 gives "3".
        holder.setText(
            R.id.num, java.lang.String.format(
                context!!.resources.getString(R.string.stv_num), (position + 1).toString()
            )
        )
        holder.setText(R.id.tv_num, bean.medicineTime)

        // 备注
        if (bean.remark == null) {
            holder.setText(R.id.remarks, "无")
            val remarks = holder.getView<TextView?>(R.id.remarks)
            // The empty listener replaces any click action a recycled view kept from a row that
            // had a remark, so tapping "无" does nothing.
            remarks?.setOnClickListener {
            }
        } else {
            holder.setText(R.id.remarks, "查看备注")
            val remarks = holder.getView<TextView?>(R.id.remarks)
            remarks?.setOnClickListener {
                // The value argument is always the literal "type1" for remark taps.
                listener?.invoke("lookRemarks", "type1", bean.medcineHistoryId ?: "", bean.remark)
            }
        }

        // 签名
        if (bean.teacherSign == null || bean.teacherSign.isNullOrEmpty()) {
            val type1 = holder.getView<TextView?>(R.id.type1)
            // `type1` is made invisible in both branches, so it is never shown.
            type1?.visibility = View.INVISIBLE
            val tv = holder.getView<TextView?>(R.id.tv_medicine_giver)
            tv?.let {
                it.visibility = View.VISIBLE
                it.text = "教师未签名"
                it.setTextColor(it.resources.getColor(R.color.color_err))
                // The empty listener clears a signature tap action left on a recycled view.
                it.setOnClickListener {

                }
            }
        } else {
            val type1 = holder.getView<TextView?>(R.id.type1)
            type1?.visibility = View.INVISIBLE
            val tv = holder.getView<TextView?>(R.id.tv_medicine_giver)
            tv?.let {
                it.visibility = View.VISIBLE
                // A missing teacher name falls back to a fixed label while the signature stays
                // viewable.
                it.text = bean.teacherName ?: "教师"
                it.setTextColor(it.resources.getColor(R.color.color444444))
                it.setOnClickListener {
                    listener?.invoke("img", bean.teacherSign ?: "",bean.medcineHistoryId ?: "", bean.remark)
                }
            }
        }

        // Follows the same rule as the teacher label: a null or empty `supervisorSign` shows the
        // unsigned text in the error color.
        if (bean.supervisorSign == null || bean.supervisorSign.isNullOrEmpty()) {
            val type2 = holder.getView<TextView?>(R.id.type2)
            type2?.visibility = View.INVISIBLE
            val tv = holder.getView<TextView?>(R.id.tv_supervisor)
            tv?.let {
                it.visibility = View.VISIBLE
                it.text = "监督者未签名"
                it.setTextColor(it.resources.getColor(R.color.color_err))
                // This also clears any tap action a recycled row left from a signed entry.
                it.setOnClickListener {

                }
            }
        } else {
            val tv = holder.getView<TextView?>(R.id.tv_supervisor)
            tv?.let {
                it.visibility = View.VISIBLE
                it.setTextColor(it.resources.getColor(R.color.color444444))
                it.text = bean.supervisorName ?: "监督者"
                it.setOnClickListener {
                    // The signature string itself is passed as the value for the caller to
                    // display.
                    listener?.invoke("img", bean.supervisorSign ?: "",bean.medcineHistoryId ?: "", bean.remark)
                }
            }
            val type2 = holder.getView<TextView?>(R.id.type2)
            // As with `type1`, `type2` ends up invisible whether or not the supervisor signed.
            type2?.visibility = View.INVISIBLE
        }
    }
}
