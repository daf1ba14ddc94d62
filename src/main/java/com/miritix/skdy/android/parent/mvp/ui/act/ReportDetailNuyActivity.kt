/*
 * Shows one observation report for the child held in AppManager and lets the parent submit an
 * expectation for it. onCreate runs in a fixed order: the extras are injected, the child is read,
 * the header and report list are bound, the footer buttons are wired, and only then is the report
 * requested. The response is merged into the single ReportDetail that the adapter already holds,
 * so refreshing the adapter is enough to show it. The add button opens a bottom dialog whose
 * confirm button posts the typed text as a second request.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.spring.VerticalRecyclerView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.model.ReportDetail
import com.miritix.skdy.android.parent.mvp.ui.adapter.ReportDescNuyAdapter
import com.dtb.utils.commons.logger.LoggerPrinter
import com.dtb.utils.commons.toast.Tnormal
import com.dtb.utils.commons.utils.BeanUtils

import me.shaohui.bottomdialog.BottomDialog

class ReportDetailNuyActivity : BaseActivity() {

    /**
     * Set in initView and null before then, which the success callback tolerates through its safe
     * call.
     */
    private var adapter: ReportDescNuyAdapter? = null

    /**
     * Filled from the "reportId" extra by the Autowired injector and sent as the report id in
     * initPage.
     */
    @JvmField
    var reportId = ""

    /**
     * Filled from the "time" extra and used only for the report-time label.
     */
    @JvmField
    var time = ""

    private var pageName = "/app/ReportDetailActivity"

    /**
     * Shared by reference with the adapter, so it is updated in place and never reassigned.
     */
    private var info = ReportDetail()
    private var child: ChildModel? = null
    var bottomDialog: BottomDialog? = null

    override fun getLayoutResource() = R.layout.activity_observation_report_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView and initPage, which read time and reportId.
        Utils.inject(this)
        initData()
        initView()
        initViewChange()
        // Runs last so the adapter exists when the success callback refreshes it.
        initPage()
    }

    private fun initData() {
        child = AppManager.instance.userContract?.child
    }

    private fun initPage() {
        handler.createNetWork(pageName)?.apply {
            // With no child, the child id and org code are sent as empty strings.
            setObservable(MainApiService.reportDetail(reportId, child?.childId ?: "", child?.orgCode ?: ""))
            setDisposable(object : BaseCallSubscriber<ReportDetail>() {

                override fun onSuccess(baseResponse: BaseResponse<ReportDetail>?) {
                    // Copies the response fields into info instead of swapping the object, which
                    // keeps the adapter's reference valid.
                    BeanUtils.mergeObject(info, baseResponse?.data)
                    handler.post {
                        // The ly3 row shows only while no parent expectation exists, and INVISIBLE
                        // keeps its space when hidden.
                        if (info.parentExpected.isNullOrEmpty()) {
                            findViewById<LinearLayout>(R.id.ly3).visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.ly3).visibility = View.INVISIBLE
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<ReportDetail>?) {
                    super.onError(code, baseResponse)
                    showErr(baseResponse?.msg)
                }
            })
        }?.start()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = (resources.getString(R.string.tv_observation_report) + "·" + child?.name)
        findViewById<TextView>(R.id.tv_name).text = child?.name
        findViewById<TextView>(R.id.tv_report_time).text = String.format(getString(R.string.stv_report_time), time)

        // Sex 1 picks the male icon, 2 the female icon, and any other value, null included, the
        // light female icon.
        findViewById<ImageView>(R.id.gender).setImageResource(
            when (child?.sex) {
                1 -> R.mipmap.app_gender_man_h
                2 -> R.mipmap.app_gender_woman_h
                else -> R.mipmap.app_gender_woman_l
            }
        )
        //加载头像
        findViewById<ImageView>(R.id.iv_head).loadImgUrlWithGlide(
            child?.headPath,
            ImgOption.userOption
        )
        //内容展示部分
        findViewById<VerticalRecyclerView>(R.id.baseRy).apply {
            layoutManager = LinearLayoutManager(this@ReportDetailNuyActivity)
            // Stores the new adapter in the field and attaches a click listener that opens the
            // tapped image path in the preview screen.
            adapter = ReportDescNuyAdapter(info, this@ReportDetailNuyActivity).also { this@ReportDetailNuyActivity.adapter = it }.also { adapter ->
                adapter.setOnListener {
                    //预览图片
                    Utils.start("/app/ImgPreviewActivity")
                        .withString("path", it)
                        .navigation(this@ReportDetailNuyActivity)
                    LoggerPrinter.log(4, null, Unit.toString())
                }
            }
        }
    }

    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly1).visibility = View.INVISIBLE
        // ly2, the back button and tv2 all close the screen, while the function button and tv3
        // open the add dialog.
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }

        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            background = ContextCompat.getDrawable(this@ReportDetailNuyActivity, R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_back)
            setOnClickListener { finish() }
        }

        findViewById<TextView>(R.id.tv2).apply {
            text = resources.getText(R.string.tv_back)
            setOnClickListener { finish() }
        }

        findViewById<ImageButton>(R.id.btn_function).apply {
            background = ContextCompat.getDrawable(this@ReportDetailNuyActivity, R.drawable.btn_bg2)
            setImageResource(R.mipmap.app_add)
            setOnClickListener { addEx() }
        }

        findViewById<TextView>(R.id.tv3).apply {
            text = resources.getText(R.string.tv_add_ex)
            setOnClickListener {
                addEx()
            }
        }
    }

    private fun addEx() {
        // Each tap builds a fresh dialog and replaces the one held in bottomDialog.
        bottomDialog =  BottomDialog.create(supportFragmentManager)
            .setViewListener { view ->
                view.findViewById<ImageButton>(R.id.button_back).setOnClickListener {
                    bottomDialog?.dismiss()
                }
                val text = view.findViewById<EditText>(R.id.et_desc)
                view.findViewById<ImageButton>(R.id.check_true).setOnClickListener {
                    // Empty input stops here with an error, and nothing is sent.
                    if (text.text.isNullOrEmpty()) {
                        showErr(getString(R.string.err_ex))
                        return@setOnClickListener
                    }
                    handler.createNetWork(pageName)?.apply {
                        // Uses the observation child id from the loaded report, and sends an empty
                        // string if that id is null.
                        setObservable(MainApiService.reportParentExpected(info.observationChildId ?: "", text.text.toString(), child?.orgCode ?: ""))
                        setDisposable(object : BaseCallSubscriber<Any>() {
                            override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                                this@ReportDetailNuyActivity.Tnormal(getString(R.string.hint_success))
                                // The dialog closes only on success, so on error it stays open
                                // with the typed text.
                                bottomDialog?.dismiss()
                            }

                            override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
                                super.onError(code, baseResponse)
                                showErr(baseResponse?.msg)
                            }
                        })
                    }?.start()
                }
            }
            .setLayoutRes(R.layout.dialog_add_ex)
            .setDimAmount(0.5f)
            .setCancelOutside(false)
            .also { bottomDialog = it }
        // The view listener's handlers reach the dialog through this field, so the field is
        // assigned before show.
        bottomDialog?.show()
    }
}
