/*
 * Shows the details of one medication request, choosing a rejected, finished, not-started or
 * in-progress layout from the status of a MedicineModel. The model arrives only through the sticky
 * bus subscriber model(), and initViewChange and initView both read it. onCreate therefore
 * registers with BusUtils before either of them runs. initViewChange sets the title and bottom-bar
 * back buttons, and initView toggles sections, picks one RecyclerView and fills it through a
 * vlayout DelegateAdapter. onDestroy unregisters from the bus.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.spring.OverScrollDecor
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.MedicationMedicineModel
import com.miritix.skdy.android.parent.mvp.model.MedicineHistoryModel
import com.miritix.skdy.android.parent.mvp.model.MedicineModel
import com.miritix.skdy.android.parent.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.BottomSpaceAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.MedicationDetailHeadAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.MedicationDetailMedicineAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.MedicationDetailSingleAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.TextShowAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * <pre>
 *     desc   : 用药申请详情页
 * </pre>
 */
class MedicationDetailActivity : BaseActivity(), ChildContract.View {

    /**
     * Request being shown, set only by model(); while it is null, initView takes its fallback
     * branch and adds no adapter.
     */
    private var model: MedicineModel? = null
    /**
     * History entries passed to MedicationDetailSingleAdapter; inside initView this list is
     * reached as this.data, because a local named data there holds the model.
     */
    private var data = mutableListOf<MedicineHistoryModel>()
    override fun getLayoutResource() = R.layout.activity_medication_detail

    /**
     * Set only when the in-progress/finished list is shown; it stays null for the other layouts.
     */
    private var adapter: MedicationDetailSingleAdapter? = null
    /**
     * Created on first access only, registering this activity and its handler with a new
     * ChildPresenter.
     */
    private val presenter: ChildContract.Presenter by lazy {
        ChildPresenter().apply { register(this@MedicationDetailActivity, handler) }
    }

    /**
     * Order matters: registration comes first so a pending sticky model can reach the field before
     * initViewChange and initView read status.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusUtils.register(this)
        initViewChange()
        initData()
        initView()
    }

    /**
     * Each status branch hides or shows the same five sections and assigns recycler, so exactly
     * one list receives the adapter below.
     */
    private fun initView() {
        // Local snapshot of model; the null checks below and the adapter constructors use this
        // value.
        val data = model
        val tvTitleTip: TextView = findViewById(R.id.tv_title_tip)
        val clMedicationHead: ConstraintLayout = findViewById(R.id.cl_medication_head)
        val clMedicationEnd: ConstraintLayout = findViewById(R.id.cl_medication_end)
        val clMedicationRejectReason: ConstraintLayout =
            findViewById(R.id.cl_medication_reject_reason)
        val clMedicationReject: ConstraintLayout = findViewById(R.id.cl_medication_reject)
        val clMedicationNo: OverScrollDecor = findViewById(R.id.layout_medication_no)
        val clMedicationAndCount: OverScrollDecor = findViewById(R.id.layout_medication_and_count)
        val recyclerMedicationReject: RecyclerView = findViewById(R.id.recycler_medication_reject)
        val recyclerMedicationAndCount: RecyclerView =
            findViewById(R.id.recycler_medication_and_count)
        val recyclerMedicationNo: RecyclerView = findViewById(R.id.recycler_medication_no)
        var recycler: RecyclerView? = null
        // Header height starts as WRAP_CONTENT on the existing params object; the not-started
        // branches change it to MATCH_PARENT.
        val params = clMedicationHead.layoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        tvTitleTip.setTextColor(resources.getColor(R.color.color444444))
        // Status 2 is the rejected layout, 3 is finished, and 1 is not started. Any other value,
        // including a null model, is split by medicineTimes: "0" counts as not started, and
        // anything else shows the in-progress list.
        when (data?.status) {
            2 -> {
                tvTitleTip.setTextColor(resources.getColor(R.color.red))
                tvTitleTip.text = resources.getString(R.string.tv_state_reject)
                val tvRejectTitleTip: TextView =
                    findViewById(R.id.tv_medication_reject_title_tip)
                // For medicineType 1 the tip is formatted with the number of medicineInfo entries,
                // so three entries format the string with 3. Other types use a fixed string.
                when (data?.medicineType) {
                    1 -> tvRejectTitleTip.text =
                        getString(R.string.tv_medicine_type_1).format(data?.medicineInfo?.size)
                    else -> tvRejectTitleTip.text = getString(R.string.tv_medication_type)
                }
                recycler = recyclerMedicationReject
                clMedicationRejectReason.visibility = View.VISIBLE
                clMedicationReject.visibility = View.VISIBLE
                clMedicationEnd.visibility = View.GONE
                clMedicationAndCount.visibility = View.GONE
                clMedicationNo.visibility = View.GONE
            }
            3 -> {
                tvTitleTip.text = resources.getString(R.string.tv_state_medication_end)
                val tvEndTime: TextView = findViewById(R.id.tv_medication_end_time_value)
                tvEndTime.text = data?.medicineEndTime
                recycler = recyclerMedicationAndCount
                clMedicationEnd.visibility = View.VISIBLE
                clMedicationAndCount.visibility = View.VISIBLE
                clMedicationRejectReason.visibility = View.GONE
                clMedicationReject.visibility = View.GONE
                clMedicationNo.visibility = View.GONE
            }
            1 -> {
                when (data?.medicineType) {
                    1 -> tvTitleTip.text =
                        getString(R.string.tv_medicine_type_1).format(data?.medicineInfo?.size)
                    else -> tvTitleTip.text = getString(R.string.tv_medication_type)
                }
                recycler = recyclerMedicationNo
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                clMedicationNo.visibility = View.VISIBLE
                clMedicationEnd.visibility = View.GONE
                clMedicationAndCount.visibility = View.GONE
                clMedicationRejectReason.visibility = View.GONE
                clMedicationReject.visibility = View.GONE
            }
            else -> {
                // With a null model, medicineTimes is null, so this test fails and the in-progress
                // branch runs. Because data is null, no adapter is attached afterwards.
                if (data?.medicineTimes == "0") {
                    when (data?.medicineType) {
                        1 -> tvTitleTip.text =
                            getString(R.string.tv_medicine_type_1).format(data?.medicineInfo?.size)
                        else -> tvTitleTip.text = getString(R.string.tv_medication_type)
                    }
                    recycler = recyclerMedicationNo
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT
                    clMedicationNo.visibility = View.VISIBLE
                    clMedicationEnd.visibility = View.GONE
                    clMedicationAndCount.visibility = View.GONE
                    clMedicationRejectReason.visibility = View.GONE
                    clMedicationReject.visibility = View.GONE
                } else {
                    when (data?.medicineType) {
                        1 -> tvTitleTip.text =
                            getString(R.string.tv_medicine_type_1).format(data?.medicineInfo?.size)
                        else -> tvTitleTip.text = getString(R.string.tv_medication_type)
                    }
                    recycler = recyclerMedicationAndCount
                    clMedicationAndCount.visibility = View.VISIBLE
                    clMedicationNo.visibility = View.GONE
                    clMedicationEnd.visibility = View.GONE
                    clMedicationRejectReason.visibility = View.GONE
                    clMedicationReject.visibility = View.GONE
                }
            }
        }
        // Posted so that it runs after layout, when clMedicationHead.height has been measured. It
        // re-reads the field model rather than the local snapshot.
        clMedicationHead.post {
            if (clMedicationAndCount.visibility == View.VISIBLE) {
                val params = clMedicationAndCount.layoutParams as ConstraintLayout.LayoutParams
                // Finished requests sit directly below the header. Otherwise the list overlaps it
                // by 10dp: with a 600px header at 3x density, the margin is 600 − 30 = 570px.
                params.topMargin = if (model?.status == 3) {
                    clMedicationHead.height
                } else {
                    clMedicationHead.height - Utils.dp2px(this@MedicationDetailActivity, 10f)
                }
                clMedicationAndCount.layoutParams = params
            }
        }
        if (data != null) {
            val mLayoutManager = VirtualLayoutManager(this)
            val adapter = DelegateAdapter(mLayoutManager, false)
            // This reads the visibility set just above, so it is true for status 3 and for the
            // in-progress case.
            if (clMedicationAndCount.visibility == View.VISIBLE) {
                this.adapter = MedicationDetailSingleAdapter(data, this.data)
                adapter.addAdapter(this.adapter!!)
            } else {
                //头部基本信息
                adapter.addAdapter(MedicationDetailHeadAdapter(data))
                // These medicine rows and the message below are literal values in this method, not
                // fields of data.
                adapter.addAdapter(
                    MedicationDetailMedicineAdapter(
                        mutableListOf(
                            MedicationMedicineModel(
                                "处方中药", "每次1袋", 1
                            ),
                            MedicationMedicineModel("阿莫西林胶囊", "每次2粒", 1),
                            MedicationMedicineModel(
                                "陈二狗神奇药品",
                                "每次2片",
                                3,
                                "碾成粉末兑开水抹在额头"
                            )
                        )
                    )
                )
                adapter.addAdapter(
                    TextShowAdapter(
                        "留言",
                        "喂药前给孩子一颗糖，书包里有，喂药前给孩子一颗糖，书包里有"
                    )
                )
                // Closes the list with BottomSpaceAdapter, added after the message.
                adapter.addAdapter(BottomSpaceAdapter())
            }
            // recycler is assigned in every branch of the status switch, so here it names the list
            // made visible there.
            recycler?.layoutManager = mLayoutManager
            recycler?.adapter = adapter
        }
    }

    /**
     * Sets the title and turns the visible bottom-bar buttons into back buttons; every click
     * listener here just calls finish().
     */
    private fun initViewChange() {
        val child = AppManager.instance.userContract?.child
        val tvTitle: TextView = findViewById(R.id.tv_title)
        // If the user contract has no child, the template renders the text null after the
        // separator.
        tvTitle.text = "${resources.getString(R.string.tv_medication_apply)}·${child?.name}"
        val status = model?.status
        // A null status also lands here, so ly1 and ly3 are both hidden and only ly2 acts as a
        // back button.
        if (!(status == 0 || status == 1)) {
            val ly1: LinearLayout = findViewById(R.id.ly1)
            ly1.visibility = View.GONE
            val ly3: LinearLayout = findViewById(R.id.ly3)
            ly3.visibility = View.GONE
            val ly2: LinearLayout = findViewById(R.id.ly2)
            ly2.setOnClickListener { finish() }
            val btnAllDynamic: ImageButton = findViewById(R.id.btn_all_dynamic)
            btnAllDynamic.background =
                ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
            btnAllDynamic.setImageResource(R.mipmap.app_back)
            btnAllDynamic.setOnClickListener { finish() }
            val tv2: TextView = findViewById(R.id.tv2)
            tv2.text = resources.getText(R.string.tv_back)
            tv2.setOnClickListener { finish() }
        } else {
            // For status 0 or 1 only ly1 is hidden, and both ly2 and ly3 become back buttons with
            // the same icon and label.
            val ly1: LinearLayout = findViewById(R.id.ly1)
            ly1.visibility = View.GONE
            val ly2: LinearLayout = findViewById(R.id.ly2)
            ly2.setOnClickListener { finish() }
            val btnAllDynamic: ImageButton = findViewById(R.id.btn_all_dynamic)
            btnAllDynamic.background =
                ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
            btnAllDynamic.setImageResource(R.mipmap.app_back)
            btnAllDynamic.setOnClickListener { finish() }
            val tv2: TextView = findViewById(R.id.tv2)
            tv2.text = resources.getText(R.string.tv_back)
            tv2.setOnClickListener { finish() }
            val ly3: LinearLayout = findViewById(R.id.ly3)
            ly3.setOnClickListener { finish() }
            val btnFunction: ImageButton = findViewById(R.id.btn_function)
            btnFunction.background =
                ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
            btnFunction.setImageResource(R.mipmap.app_back)
            btnFunction.setOnClickListener { finish() }
            val tv3: TextView = findViewById(R.id.tv3)
            tv3.text = resources.getText(R.string.tv_back)
            tv3.setOnClickListener { finish() }
        }
    }

    /**
     * Sticky delivery on the main thread, so a model posted before this activity registered is
     * still received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun model(model: MedicineModel) {
        this.model = model
        // The field is assigned first, so the activity keeps its reference whatever removeStick
        // does with the bus's copy.
        BusUtils.removeStick(model)
    }

    private fun initData() {

    }

    /**
     * Unregisters before super.onDestroy so that no further model events reach this finishing
     * activity.
     */
    override fun onDestroy() {
        BusUtils.unregister(this)
        super.onDestroy()
    }

}
