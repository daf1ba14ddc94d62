/*
 * Shows one child's interdisciplinary observation report and lets the parent add an expectation to
 * it. onCreate reads the current child, fills the header, binds a CxkDescAdapter to the shared
 * info object, then requests the report for superSubjectId and that child. The response is merged
 * into info, and the adapter is then notified. The bottom buttons either close the screen or open
 * a dialog that posts the parent's text for info.superSubjectRecordId.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.model.CxkReportDetail
import com.miritix.skdy.android.parent.mvp.ui.adapter.CxkDescAdapter
import com.dtb.utils.commons.toast.Tnormal
import com.dtb.utils.commons.utils.BeanUtils
import kotlinx.android.synthetic.main.activity_observation_report_detail.*
import me.shaohui.bottomdialog.BottomDialog

class ObservationReportDetailActivity : BaseActivity() {
    override fun getLayoutResource(): Int = R.layout.activity_observation_report_detail
    private var child: ChildModel? = null
    @Autowired(name = "time")
    @JvmField
    var time: String = ""
    @Autowired(name = "superSubjectId")
    @JvmField
    var superSubjectId: String = ""

    private var adapter: CxkDescAdapter? = null

    private var pageName = "/app/ObservationReportDetailActivity"
    /**
     * info is never reassigned, because the adapter keeps this exact object and later results are
     * merged into it.
     */
    private var info: CxkReportDetail = CxkReportDetail()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        // initData must come before initView and initPage, since both read child. initView also
        // creates the adapter before the request that notifies it starts.
        initData()
        initView()
        initViewChange()
        initPage()
    }

    private fun initData() {
        val info = AppManager.instance.userContract
        // child stays null when there is no user contract. The request then sends an empty
        // childId, and the gender icon falls back to the default.
        child = info?.child
    }

    private fun initPage() {
        handler.createNetWork(pageName)?.apply {
            // A missing child is sent as an empty string rather than null.
            observable = MainApiService.reportCxkDetail(
                superSubjectId, child?.childId ?: ""
            )
            disposable = object : BaseCallSubscriber<CxkReportDetail>() {
                override fun onSuccess(result: BaseResponse<CxkReportDetail>?) {
                    val data = result?.data
                    // The result is merged into the existing info instead of replacing it, so the
                    // adapter shows the new fields.
                    BeanUtils.mergeObject(info, data)
                    handler.post {
                        // ly3 is visible only when no parent expectation exists and the subject
                        // status is not 3. For example, an empty parentExpected with status 2
                        // shows it, while status 3 or any saved expectation hides it.
                        if (!info.parentExpected.isNullOrEmpty()) {
                            ly3.visibility = View.INVISIBLE
                        } else {
                            if (info.superSubjectPO?.status == 3) {
                                ly3.visibility = View.INVISIBLE
                            } else { ly3.visibility = View.VISIBLE }
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }

                override fun onError(code: Int?, result: BaseResponse<CxkReportDetail>?) {
                    super.onError(code, result)
                    // On failure the server's message is shown, and info keeps its earlier
                    // contents.
                    showErr(result?.msg)
                }
            }
        }?.start()
    }

    private fun initView() {
        tv_title.text = "${resources.getString(R.string.tv_interdisciplinary_report)}·${child?.name}"
        tv_name.text = child?.name
        tv_report_time.text = time
        // Sex 1 selects the male icon and 2 the female icon. Any other value, including a null
        // child, selects the app_gender_woman_l icon.
        gender.setImageResource(
            when (child?.sex) {
                1 -> R.mipmap.app_gender_man_h
                2 -> R.mipmap.app_gender_woman_h
                else -> R.mipmap.app_gender_woman_l
            }
        )
        iv_head.loadImgUrlWithGlide(
            child?.headPath,
            ImgOption.userOption
        )
        baseRy.layoutManager = LinearLayoutManager(this)
        // The adapter receives the same info instance that initPage later fills.
        adapter = CxkDescAdapter(info, this@ObservationReportDetailActivity)
        baseRy.adapter = adapter
    }

    private fun initViewChange() {
        // ly1 is hidden, and ly2, the first round button and tv2 all close the screen.
        ly1.visibility = View.INVISIBLE
        ly2.setOnClickListener { finish() }
        //返回按钮
        btn_all_dynamic.apply {
            background = ContextCompat.getDrawable(this@ObservationReportDetailActivity, R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_back)
            setOnClickListener { finish() }
        }
        tv2.apply {
            text = resources.getText(R.string.tv_back)
            setOnClickListener { finish() }
        }
        btn_function.apply {
            background = ContextCompat.getDrawable(this@ObservationReportDetailActivity, R.drawable.btn_bg2)
            setImageResource(R.mipmap.app_add)
            // Both the add button and its label tv3 open the same expectation dialog.
            setOnClickListener { addEx() }
        }
        tv3.apply {
            text = resources.getText(R.string.tv_add_ex)
            setOnClickListener { addEx() }
        }
    }

    /**
     * The dialog is kept in a field so that listeners inside its own view can dismiss it.
     */
    var bottomDialog: BottomDialog? = null
    private fun addEx() {
        bottomDialog = BottomDialog.create(supportFragmentManager)
            .setViewListener {
                it.findViewById<ImageButton>(R.id.button_back).setOnClickListener { bottomDialog?.dismiss() }
                val text = it.findViewById<EditText>(R.id.et_desc)
                it.findViewById<ImageButton>(R.id.check_true).setOnClickListener {
                    // Empty input shows an error, and no request is sent.
                    if (text.text.isNullOrEmpty()) {
                        showErr(getString(R.string.err_ex))
                        return@setOnClickListener
                    }
                    handler.createNetWork(pageName)?.apply {
                        // If the report has not loaded, superSubjectRecordId is null and an empty
                        // id is sent.
                        observable = MainApiService.reportCxkParentExpected(info.superSubjectRecordId ?:"", text.text.toString())
                        disposable = object : BaseCallSubscriber<Any>() {
                            override fun onSuccess(result: BaseResponse<Any>?) {
                                Tnormal(this@ObservationReportDetailActivity, getString(R.string.hint_success))
                                // The dialog closes only after a successful post. On error it
                                // stays open with the text intact, so the user can retry.
                                bottomDialog?.dismiss()
                            }

                            override fun onError(code: Int?, result: BaseResponse<Any>?) {
                                super.onError(code, result)
                                showErr(result?.msg)
                            }
                        }
                    }?.start()
                }
            }
            .setLayoutRes(R.layout.dialog_add_ex)
            .setDimAmount(0.5f)
            .setCancelOutside(false)
        bottomDialog?.show()
    }
}
