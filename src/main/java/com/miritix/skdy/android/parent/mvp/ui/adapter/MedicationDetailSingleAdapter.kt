/*
 * Renders a medication's full detail as one row holding two nested RecyclerViews, each driven by
 * its own VirtualLayoutManager and DelegateAdapter. The first nests the header, the medicine rows
 * and a text block; the second nests the dosing records followed by BottomSpaceAdapter. The
 * MedicineModel's status and type decide the top tip and its text, and the same model is handed
 * down to MedicationDetailHeadAdapter. Every bind builds new managers and adapters for both lists.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.MedicationDetailModel
import com.miritix.skdy.android.parent.mvp.model.MedicationMedicineModel
import com.miritix.skdy.android.parent.mvp.model.MedicineHistoryModel
import com.miritix.skdy.android.parent.mvp.model.MedicineModel

class MedicationDetailSingleAdapter(private val model: MedicineModel, private val data:List<MedicineHistoryModel>) : DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_medication_detail_signle, parent, false)
        return BaseHolder(inflate)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val itemView = holder.itemView
        val resources = itemView.resources
        // The spacer and the title tip follow one rule: both show only when status is 3 and are
        // gone otherwise.
        holder.getView<Space>(R.id.spacer)?.visibility = if (model?.status==3)View.VISIBLE else View.GONE
        holder.getView<TextView>(R.id.tv_title_tip)?.apply {
            visibility = if (model?.status == 3) View.VISIBLE else View.GONE
            // Type 1 formats its string with the number of medicineInfo entries, so three entries
            // fill the format argument with 3. Any other type uses the plain type text.
            text = when (model?.medicineType) {
                1 -> String.format(resources.getString(R.string.tv_medicine_type_1) ,model?.medicineInfo?.size)
                else -> {
                    resources.getString(R.string.tv_medication_type)
                }
            }
        }
        holder.getView<TextView>(R.id.tv_medication_count)?.let {
            val count = itemView.resources.getString(R.string.tv_state_medication_count)
            it.text  = String.format(count ,model?.medicineTimes)
        }

        //单个药品详情适配
        val medicineRecycler = holder.getView<RecyclerView>(R.id.recycler_medication_medicine)
        //给药记录适配器
        val countRecycler = holder.getView<RecyclerView>(R.id.recycler_medication_count)

        val context = itemView.context
        val manager = VirtualLayoutManager(context)
        // Passing false keeps each sub-adapter's view types apart, so every sub-adapter only gets
        // back holders it created itself.
        val adapter = DelegateAdapter(manager, false)


        //头
        val headAdapter = MedicationDetailHeadAdapter(model)
        // Sub-adapters stack in the order they are added. The header therefore sits above the
        // medicine rows, and the text block comes last.
        adapter.addAdapter(headAdapter)

        //药品
        val medicineList = mutableListOf<MedicationMedicineModel>(
                MedicationMedicineModel("处方中药", "每次1袋",1),
                MedicationMedicineModel("阿莫西林胶囊", "每次2粒",1),
                MedicationMedicineModel("赵六神奇药品", "每次2片",3,"碾成粉末兑开水抹在额头")
        )
        adapter.addAdapter(MedicationDetailMedicineAdapter(medicineList))
        val showAdapter = TextShowAdapter("留言", "喂药前给孩子一颗糖，书包里有，喂药前给孩子一颗糖，书包里有")
        adapter.addAdapter(showAdapter)
        // Each RecyclerView needs its own layout manager because a LayoutManager can belong to
        // only one RecyclerView at a time, which is why a second VirtualLayoutManager is built
        // below.
        medicineRecycler?.layoutManager = manager
        medicineRecycler?.adapter = adapter

        //流程
        val countManager = VirtualLayoutManager(context)
        val countAdapter = DelegateAdapter(countManager, false)
        val countList = mutableListOf<MedicationDetailModel>(
                MedicationDetailModel(medicineGiver = "保育主管·张三", supervisor = "健康主管·李四", time = "2020-5-21 8：32"),
                MedicationDetailModel(medicineGiver = "保育主管·张三", supervisor = "健康主管·李四", time = "2020-5-22 8：32")
        )
        val countItemAdapter =MedicationDetailItemAdapter(countList)
        countAdapter.addAdapter(countItemAdapter)
        // Added after the records, so it lays out below the last record row.
        countAdapter.addAdapter(BottomSpaceAdapter())
        countRecycler?.layoutManager = countManager
        countRecycler?.adapter = countAdapter




    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun getItemCount(): Int {
        return 1
    }
}
