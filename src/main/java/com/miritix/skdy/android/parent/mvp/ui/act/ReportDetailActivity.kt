/*
 * Shows one observation report for the current user's child. On create it reads the child from the
 * app's user contract, fills the header, and builds a list adapter over a single ReportDetail
 * object. It then turns the shared bottom bar into back and add-expectation buttons and fetches
 * the report by reportId. The order in onCreate matters, because initView and initPage both read
 * child, which initData sets first. The fetched data is merged into the same ReportDetail the
 * adapter holds, and the add-expectation dialog posts free text for that report's id.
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

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.ImgCheckListEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.spring.VerticalRecyclerView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.model.ReportDetail
import com.miritix.skdy.android.parent.mvp.ui.adapter.ReportDescAdapter
import com.dtb.utils.commons.logger.LoggerPrinter
import com.dtb.utils.commons.toast.Tnormal
import com.dtb.utils.commons.utils.BeanUtils

import me.shaohui.bottomdialog.BottomDialog

class ReportDetailActivity : BaseActivity() {

    private var child: ChildModel? = null

    /**
     * Filled from the "reportId" route extra; stays empty when the extra is absent, and is sent as
     * is to the detail request.
     */
    @JvmField
    @Autowired(name = "reportId")
    var reportId: String = ""

    /**
     * Text for the report time, formatted into the time label; stays empty when it is not passed.
     */
    @JvmField
    @Autowired(name = "time")
    var time: String = ""

    /**
     * Tag handed to createNetWork for both the detail fetch and the expectation post.
     */
    private var pageName = "/app/ReportDetailActivity"

    private var adapter: ReportDescAdapter? = null

    /**
     * Never reassigned: the adapter is built over this instance, so fetched data reaches the list
     * only by being merged into it.
     */
    private var info: ReportDetail = ReportDetail()

    /**
     * Set when the add dialog is built, so its back and confirm handlers can dismiss it.
     */
    var bottomDialog: BottomDialog? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_observation_report_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        initData()
        initView()
        initViewChange()
        initPage()
    }

    private fun initData() {
        child = AppManager.instance.userContract?.child
    }

    /**
     * Missing child fields are sent as empty strings rather than skipping the request.
     */
    private fun initPage() {
        val n = handler.createNetWork(pageName)
        n?.apply {
            setObservable(MainApiService.reportDetail(reportId, child?.childId ?: "", child?.orgCode ?: ""))
            setDisposable(object : BaseCallSubscriber<ReportDetail>() {
                override fun onSuccess(t: BaseResponse<ReportDetail>?) {
                    val tempInfo = t?.data
                    // Merged into the existing object instead of replacing info, so the adapter's
                    // reference still points at the data shown.
                    BeanUtils.mergeObject(info, tempInfo)
                    handler.post {
                        // ly3 is shown only while the report has no parent expectation yet;
                        // INVISIBLE hides it but keeps its space in the layout.
                        if (info.parentExpected.isNullOrEmpty()) {
                            findViewById<LinearLayout>(R.id.ly3).visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.ly3).visibility = View.INVISIBLE
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }

                override fun onError(errorCode: Int?, t: BaseResponse<ReportDetail>?) {
                    super.onError(errorCode, t)
                    showErr(t?.msg)
                }
            })
        }?.start()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.tv_observation_report) + "·" + child?.name
        findViewById<TextView>(R.id.tv_name).text = child?.name
        findViewById<TextView>(R.id.tv_report_time).text = String.format(getString(R.string.stv_report_time), time)
        // sex 1 picks the male icon and 2 the female one; any other value, including a null child,
        // falls back to the low-emphasis female icon.
        findViewById<ImageView>(R.id.gender).setImageResource(
            when (child?.sex) {
                1 -> R.mipmap.app_gender_man_h
                2 -> R.mipmap.app_gender_woman_h
                else -> R.mipmap.app_gender_woman_l
            }
        )
        findViewById<ImageView>(R.id.iv_head).loadImgUrlWithGlide(child?.headPath, ImgOption.userOption)
        val baseRy = findViewById<VerticalRecyclerView>(R.id.baseRy)
        baseRy.layoutManager = LinearLayoutManager(this)
        adapter = ReportDescAdapter(info, this)
        // Tapping a photo opens the preview screen and posts the report's photos starting at index
        // 0, with an empty list when photoPath is null.
        adapter?.setOnListener {
            Utils.start("/app/ImgPreviewListActivity").navigation(this)
            BusUtils.postSticky(ImgCheckListEvent(0, info.photoPath ?: arrayListOf()))
            LoggerPrinter.log(4, null, Unit.toString())
        }
        baseRy.adapter = adapter
    }

    /**
     * Reuses the shared bottom bar: ly1 is hidden, the back area, round button and its label all
     * finish the screen, and the function button and its label open the add-expectation dialog.
     */
    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly1).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            finish()
        }
        val btnAllDynamic = findViewById<ImageButton>(R.id.btn_all_dynamic)
        btnAllDynamic.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        btnAllDynamic.setImageResource(R.mipmap.app_back)
        btnAllDynamic.setOnClickListener {
            finish()
        }
        val tv2 = findViewById<TextView>(R.id.tv2)
        tv2.text = resources.getText(R.string.tv_back)
        tv2.setOnClickListener {
            finish()
        }
        val btnFunction = findViewById<ImageButton>(R.id.btn_function)
        btnFunction.background = ContextCompat.getDrawable(this, R.drawable.btn_bg2)
        btnFunction.setImageResource(R.mipmap.app_add)
        btnFunction.setOnClickListener {
            addEx()
        }
        val tv3 = findViewById<TextView>(R.id.tv3)
        tv3.text = resources.getText(R.string.tv_add_ex)
        tv3.setOnClickListener {
            addEx()
        }
    }

    /**
     * Builds a bottom sheet that does not close on an outside tap and holds a text box; confirm
     * checks the text before posting it.
     */
    private fun addEx() {
        bottomDialog = BottomDialog.create(supportFragmentManager).setViewListener(object : BottomDialog.ViewListener {
            override fun bindView(v: View?) {
                v?.findViewById<ImageButton>(R.id.button_back)?.setOnClickListener {
                    bottomDialog?.dismiss()
                }
                val etDesc = v?.findViewById<EditText>(R.id.et_desc)
                v?.findViewById<ImageButton>(R.id.check_true)?.setOnClickListener {
                    // Null or empty text is rejected with an error and no request is made.
                    if (etDesc?.text.isNullOrEmpty()) {
                        showErr(getString(R.string.err_ex))
                    } else {
                        val n2 = handler.createNetWork(pageName)
                        n2?.apply {
                            // Uses info.id from the fetched report, so before the detail loads the
                            // id is sent as an empty string.
                            setObservable(MainApiService.reportParentExpected(info.id ?: "", etDesc?.text.toString(), child?.orgCode ?: ""))
                            setDisposable(object : BaseCallSubscriber<Any>() {
                                override fun onSuccess(t: BaseResponse<Any>?) {
                                    Tnormal(getString(R.string.hint_success))
                                    // The dialog closes only on success; on error it stays open
                                    // after the message is shown.
                                    bottomDialog?.dismiss()
                                }

                                override fun onError(errorCode: Int?, t: BaseResponse<Any>?) {
                                    super.onError(errorCode, t)
                                    showErr(t?.msg)
                                }
                            })
                        }?.start()
                    }
                }
            }

        })
            .setLayoutRes(R.layout.dialog_add_ex)
            .setDimAmount(0.5f)
            .setCancelOutside(false).apply {
                // Assigned before show so the handlers wired in bindView find it when dismissing.
                bottomDialog = this
                show()
            }
    }

}
