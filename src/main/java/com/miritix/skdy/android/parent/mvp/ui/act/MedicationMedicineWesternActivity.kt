/*
 * Lets the user fill in a list of medicine entries that grows by one row at a time and returns the
 * finished list. onCreate binds the controls first, then seeds one entry whose way is the
 * take-orally text, then builds the RecyclerView. The adapter at delegate index 0 holds the same
 * data list, so a row appended by addMedicine appears once that adapter is notified. Both add and
 * submit first pass through checkData: every entry needs a name and a dose, plus a special remark
 * when its way equals the special-medicine text. On success, submit posts the whole list with
 * BusUtils.postSticky and closes the screen.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.MedicineModel
import com.miritix.skdy.android.parent.mvp.ui.adapter.BottomSpaceAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.MedicationMedicineWesternAdapter

class MedicationMedicineWesternActivity : BaseActivity() {

    /**
     * Holds the medicine adapter at index 0 and a bottom spacer at index 1; addMedicine depends on
     * that order.
     */
    private var mainAdapter: DelegateAdapter? = null

    /**
     * The same list instance is handed to MedicationMedicineWesternAdapter and later posted on
     * submit, so changes made through either side are seen by both.
     */
    private var data: MutableList<MedicineModel.MedicineInfo> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        // Seeds the first entry before the adapter is built, so the first layout already shows one
        // row.
        initData()
        initView()
    }

    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry6
    }

    private fun initData() {
        val item = MedicineModel.MedicineInfo()
        item.way = getString(R.string.tv_medication_take_orally)
        data.add(item)
    }

    private fun initView() {
        val layoutManager = VirtualLayoutManager(this)
        val baseRy = findViewById<RecyclerView>(R.id.baseRy)
        mainAdapter = DelegateAdapter(layoutManager, false)
        // Must remain the first sub-adapter, because addMedicine refreshes findAdapterByIndex(0).
        mainAdapter?.addAdapter(MedicationMedicineWesternAdapter(data))
        mainAdapter?.addAdapter(BottomSpaceAdapter())
        baseRy.layoutManager = layoutManager
        baseRy.adapter = mainAdapter
    }

    /**
     * Back, submit and add are each bound to three views of the shared layout (a layout group, an
     * image button and a text), so whichever of them the layout shows behaves the same.
     */
    private fun initViewChange() {
        findViewById<TextView>(R.id.title).text =
            resources.getString(R.string.tv_medication_medicine_western_instruction)
        // 显示为返回按钮
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            finish()
        }
        // 显示为提交按钮
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            result()
        }
        // 显示为添加按钮
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            addMedicine()
        }
        findViewById<ImageButton>(R.id.btn_grow_up).run {
            background = ContextCompat.getDrawable(
                this@MedicationMedicineWesternActivity,
                R.drawable.bg_circle_check_shadow_f
            )
            setImageResource(R.mipmap.app_back)
            setOnClickListener {
                finish()
            }
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).run {
            background = ContextCompat.getDrawable(
                this@MedicationMedicineWesternActivity,
                R.drawable.bg_circle_check_shadow_t
            )
            setImageResource(R.mipmap.app_commit)
            setOnClickListener {
                result()
            }
        }
        findViewById<ImageButton>(R.id.btn_function).run {
            background = ContextCompat.getDrawable(
                this@MedicationMedicineWesternActivity,
                R.drawable.bg_circle_check_shadow_f
            )
            setImageResource(R.mipmap.app_state_add)
            setOnClickListener {
                addMedicine()
            }
        }
        findViewById<TextView>(R.id.tv1).run {
            text = resources.getText(R.string.cancel)
            setOnClickListener {
                finish()
            }
        }
        findViewById<TextView>(R.id.tv2).run {
            text = resources.getText(R.string.tv_medication_medicine_submit)
            setOnClickListener {
                result()
            }
        }
        findViewById<TextView>(R.id.tv3).run {
            text = resources.getText(R.string.tv_medication_medicine_add)
            setOnClickListener {
                addMedicine()
            }
        }
    }

    /**
     * 检查 数据
     */
    private fun checkData(): Boolean {
        // With three entries the loop checks indices 0, 1 and 2 and returns true after the last
        // one; an empty list skips the loop and reaches the final return true.
        val length = data.size
        for (i in 1..length) {
            // 检查 药品名称
            if (data[i - 1].name.isNullOrEmpty()) {
                return false
            }
            // 检查 药品剂量
            if (data[i - 1].dose.isNullOrEmpty()) {
                return false
            }
            // 检查 特殊药品备注
            if (data[i - 1].way == getString(R.string.tv_medication_special)) {
                if (data[i - 1].specialRemark.isNullOrEmpty()) {
                    return false
                }
            }
            if (i == length) {
                return true
            }
        }
        return true
    }

    /**
     * 添加一项子项目 药品信息
     */
    private fun addMedicine() {
        // 检查当前信息是否填写完整
        if (checkData()) {
            // Reached only when every existing entry passes; otherwise the list is left unchanged
            // and the error text is shown.
            val item = MedicineModel.MedicineInfo()
            item.way = getString(R.string.tv_medication_take_orally)
            data.add(item)
            // Only the medicine sub-adapter is refreshed; the spacer is left as it is.
            mainAdapter?.findAdapterByIndex(0)?.notifyDataSetChanged()
        } else {
            showErr("请先完善当前药品信息")
        }
    }

    /**
     * 返回 处理的参数
     */
    private fun result() {
        if (checkData()) {
            // When checkData fails, this method does nothing, and the screen stays open with no
            // message.
            BusUtils.postSticky(data)
            finish()
        }
    }
}
