/*
 * Shows one offline class to a parent and lets them sign guardians up for it. The sticky bus
 * subscriber model() supplies a ParentClassroomOfflineModel, which initData and initView then
 * read. initData fetches the guardian list into members, and initView fills the WebView and header
 * texts. The bottom bar opens a BottomDialog that lists members through ParentClassMemberAdapter;
 * outside type 2, its submit controls call addApplyed, which posts the checked members as a new or
 * updated application. members is the one list shared by the fetch, the dialog adapter and the
 * submission.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.ParentInfo
import com.miritix.skdy.android.base.model.ParentUpInfo
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.model.ParentClassroomOfflineModel
import com.miritix.skdy.android.parent.mvp.ui.adapter.ParentClassMemberAdapter
import com.dtb.utils.commons.toast.Tnormal

import java.util.Date

import me.shaohui.bottomdialog.BottomDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ParentClassroomOfflineDetailActivity : BaseActivity() {
    private var webView: WebView? = null
    /**
     * Null until model() runs. Every read falls back to an empty string or 0, so a missing model
     * gives requests with empty ids and blank views rather than a crash.
     */
    private var model: ParentClassroomOfflineModel? = null
    /**
     * Passed as the key to handler.createNetWork for both requests made here.
     */
    private var pageName = "/app/ParentClassroomOfflineDetailActivity"
    /**
     * Taken from the logged-in user in initData. Its orgCode goes with both the fetch and the
     * submit, or an empty string when absent.
     */
    private var childModel: ChildModel? = null
    /**
     * A new dialog replaces this on every bottomDialog() call, and addApplyed dismisses whichever
     * one is current.
     */
    var bottomDialog: BottomDialog? = null
    /**
     * Filled by initData and handed to the dialog's adapter; addApplyed submits the entries whose
     * isChecked is true.
     */
    var members: MutableList<UserInfo> = ArrayList()
    override fun getLayoutResource(): Int = R.layout.activity_parent_classroom_offline_detail

    /**
     * Defaults to 1, and the generated Autowired class overwrites it from the "type" intent extra.
     * Value 2 makes the sign-up dialog view-only, with back as its only action.
     */
    @kotlin.jvm.JvmField
    @Autowired(name = "type")
    var type: Int = 1

    /**
     * Registration must come before initData and initView, because both read model and only the
     * registered sticky subscriber can set it. initViewChange touches no model data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        BusUtils.register(this)
        initViewChange()
        initData()
        initView()
    }

    /**
     * Fetches the guardians' apply state for this class and child, then replaces members with the
     * result. If createNetWork returns null, no request is made and members keeps its old content.
     */
    private fun initData() {
        val loginDataModel = AppManager.getInstance().userContract
        childModel = loginDataModel?.child
        val context = handler.createNetWork(pageName)
        if (context != null) {
            context.setObservable(
                MainApiService.parentClassApplyInfo(
                    model?.offlineClassId ?: "",
                    childModel?.orgCode ?: ""
                )
            )
            context.setDisposable(object : BaseCallSubscriber<ParentInfo>() {
                override fun onSuccess(baseResponse: BaseResponse<ParentInfo>?) {
                    // A null response, data or parent list leaves members untouched; otherwise
                    // members is cleared before refilling so repeated loads don't duplicate
                    // entries.
                    baseResponse?.data?.parent?.let {
                        members.clear()
                        it.forEach { info ->
                            info.guardianId = info.id
                            info.guardianName = info.name
                            info.isChecked = info.applyed != 0
                        }
                        members.addAll(it)
                    }
                }

                // Runs the base handling, then shows the server message, which may be null.
                override fun onError(code: Int?, baseResponse: BaseResponse<ParentInfo>?) {
                    super.onError(code, baseResponse)
                    showErr(baseResponse?.msg)
                }
            })
            context.start()
        }
    }

    /**
     * Fills the header from model: HTML content in the WebView, name, a status tip, time range,
     * address and headcount.
     */
    private fun initView() {
        webView = findViewById(R.id.wv_detail)
        webSettings()
        webView?.settings?.defaultTextEncodingName = "utf-8"
        // Missing content renders a blank page, and utf-8 is set both in settings and in this
        // call.
        webView?.loadDataWithBaseURL(null, model?.content ?: "", "text/html", "utf-8", null)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = model?.name
        val tvTitleTip = findViewById<TextView>(R.id.tv_title_tip)
        // Branches are tried top to bottom and the first match wins, so the red deadline tip shows
        // whenever its test passes, regardless of later tests. The blue "going" text appears only
        // when none pass, and missing times reach TimeUtils.parseTime8 as empty strings.
        when {
            TimeUtils.parseTime81(Date(), TimeUtils.parseTime8(model?.cutTime ?: "")) ->
            {
                tvTitleTip.text = String.format(
                    getString(R.string.stv_family_day_deadline1),
                    TimeUtils.parseTime64(model?.cutTime ?: "")
                )
                tvTitleTip.setTextColor(ContextCompat.getColor(this, R.color.red))
            }
            // Reached only when the deadline test failed, and both parseTime81 checks must hold.
            TimeUtils.parseTime81(
                TimeUtils.parseTime8(model?.cutTime ?: ""),
                Date()
            ) &&
                    TimeUtils.parseTime81(
                        Date(),
                        TimeUtils.parseTime8(model?.startTime ?: "")
                    ) ->
                {
                    tvTitleTip.text = getString(R.string.tv_family_day_sign_up_end_ed)
                    tvTitleTip.setTextColor(ContextCompat.getColor(this, R.color.color444444))
                }

            TimeUtils.parseTime81(TimeUtils.parseTime8(model?.endTime ?: ""), Date()) ->
            {
                tvTitleTip.text = getString(R.string.tv_family_day_end)
                tvTitleTip.setTextColor(ContextCompat.getColor(this, R.color.color444444))
            }
            else -> {
                tvTitleTip.text = getString(R.string.tv_family_day_going)
                tvTitleTip.setTextColor(ContextCompat.getColor(this, R.color.color3f7fbb))
            }
        }
        val tvTime = findViewById<TextView>(R.id.tv_time_value)
        tvTime.text = String.format(
            getString(R.string.stv_act_time1), TimeUtils.parseTime64(
                model?.startTime ?: ""
            ), TimeUtils.parseTime64(model?.endTime ?: "")
        )
        val tvPlace = findViewById<TextView>(R.id.tv_place_value)
        tvPlace.text = model?.address
        val tvCount = findViewById<TextView>(R.id.tv_count_people_value)
        // Shows applied over capacity, so applyed 3 and guardianNum 10 give "3/10", and missing
        // values print as 0. The text is set only here, from model as it was at creation.
        tvCount.text = "${model?.applyed ?: 0}/${model?.guardianNum ?: 0}"
    }

    /**
     * Enables JavaScript, DOM storage and file and content access for the rendered content, and
     * fits wide pages to the screen. The plain WebViewClient keeps link loads inside this WebView
     * instead of handing them to another app.
     */
    private fun webSettings() {
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.useWideViewPort = true
        webView?.settings?.loadWithOverviewMode = true
        webView?.settings?.blockNetworkLoads = false
        webView?.settings?.allowContentAccess = true
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.allowFileAccess = true
        webView?.settings?.javaScriptCanOpenWindowsAutomatically = true
        webView?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webView?.webViewClient = WebViewClient()
    }

    /**
     * Steps back through WebView history first; the activity closes only when there is no history
     * left.
     */
    override fun onBackPressed() {
        if (webView != null && webView?.canGoBack()!!) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        webView?.settings?.javaScriptEnabled = true
    }

    /**
     * JavaScript is turned off on pause and back on in onResume, matching the initial enable in
     * webSettings.
     */
    override fun onPause() {
        super.onPause()
        webView?.settings?.javaScriptEnabled = false
    }

    /**
     * Builds a fresh dialog on each call over the current members; if initData has not filled it
     * yet, the list is empty.
     */
    private fun bottomDialog() {
        bottomDialog = BottomDialog.create(supportFragmentManager)
        bottomDialog?.setViewListener(object : BottomDialog.ViewListener {
            override fun bindView(v: View) {
                val title = v.findViewById<TextView>(R.id.tv_title)
                title.text = getString(R.string.tv_family_day_sign_up)
                val rv = v.findViewById<RecyclerView>(R.id.rv_family_day_member)
                val virtualLayoutManager = VirtualLayoutManager(this@ParentClassroomOfflineDetailActivity)
                val delegateAdapter = DelegateAdapter(virtualLayoutManager, false)
                delegateAdapter.addAdapter(ParentClassMemberAdapter(members, 2, type))
                rv.layoutManager = virtualLayoutManager
                rv.adapter = delegateAdapter
                // Type 2 is view-only: ly1 and ly3 are hidden, and ly2, btn_all_dynamic and tv2
                // only dismiss. Other types keep ly1, btn_grow_up and tv1 as back, and turn ly2,
                // btn_all_dynamic and tv2 into submit.
                if (type == 2) {
                    val ly3 = v.findViewById<LinearLayout>(R.id.ly3)
                    ly3.visibility = View.GONE
                    val ly1 = v.findViewById<LinearLayout>(R.id.ly1)
                    ly1.visibility = View.GONE
                    val ly2 = v.findViewById<LinearLayout>(R.id.ly2)
                    ly2.setOnClickListener {
                        bottomDialog?.dismiss()
                    }
                    val btnGrowUp = v.findViewById<ImageButton>(R.id.btn_all_dynamic)
                    btnGrowUp.background = ContextCompat.getDrawable(
                        this@ParentClassroomOfflineDetailActivity,
                        R.drawable.bg_circle_check_shadow_f
                    )
                    btnGrowUp.setImageResource(R.mipmap.app_back)
                    btnGrowUp.setOnClickListener {
                        bottomDialog?.dismiss()
                    }
                    val tv2 = v.findViewById<TextView>(R.id.tv2)
                    tv2.text = resources.getText(R.string.tv_back)
                    tv2.setOnClickListener {
                        bottomDialog?.dismiss()
                    }
                } else {
                    val tv1 = v.findViewById<LinearLayout>(R.id.ly1)
                    tv1.setOnClickListener {
                        bottomDialog?.dismiss()
                    }
                    val ly3 = v.findViewById<LinearLayout>(R.id.ly3)
                    ly3.visibility = View.GONE
                    val ly2 = v.findViewById<LinearLayout>(R.id.ly2)
                    ly2.setOnClickListener {
                        addApplyed()
                    }
                    val btnGrowUp = v.findViewById<ImageButton>(R.id.btn_grow_up)
                    btnGrowUp.background = ContextCompat.getDrawable(
                        this@ParentClassroomOfflineDetailActivity,
                        R.drawable.bg_circle_check_shadow_f
                    )
                    btnGrowUp.setImageResource(R.mipmap.app_back)
                    btnGrowUp.setOnClickListener {
                        bottomDialog?.dismiss()
                    }
                    val btnAllDynamic = v.findViewById<ImageButton>(R.id.btn_all_dynamic)
                    btnAllDynamic.background = ContextCompat.getDrawable(
                        this@ParentClassroomOfflineDetailActivity,
                        R.drawable.bg_circle_check_shadow_t
                    )
                    btnAllDynamic.setImageResource(R.mipmap.app_commit)
                    btnAllDynamic.setOnClickListener {
                        addApplyed()
                    }
                    val tv1Text = v.findViewById<TextView>(R.id.tv1)
                    tv1Text.text = resources.getText(R.string.tv_back)
                    tv1Text.setOnClickListener {
                        bottomDialog?.dismiss()
                    }
                    val tv2 = v.findViewById<TextView>(R.id.tv2)
                    tv2.text = resources.getText(R.string.tv_family_day_sign_up_submit)
                    tv2.setOnClickListener {
                        addApplyed()
                    }
                }
            }
        })
        bottomDialog?.setLayoutRes(R.layout.item_report_member)
        // Dims behind the sheet at half strength, and setCancelOutside(false) keeps taps outside
        // the sheet from closing it.
        bottomDialog?.setDimAmount(0.5f)?.setCancelOutside(false)
        bottomDialog?.show()
    }

    /**
     * Sends every checked member. When model.applyed is 0 this is a first application; any other
     * value, including null when model is missing, sends an update instead.
     */
    fun addApplyed() {
        val parentUpInfo = ParentUpInfo()
        parentUpInfo.offlineClassId = model?.offlineClassId
        members.forEach { info ->
            if (info.isChecked) {
                parentUpInfo.persons += info
            }
        }
        val context = handler.createNetWork(pageName)
        if (context != null) {
            context.setObservable(
                if (model?.applyed == 0) {
                    MainApiService.parentClassApply(parentUpInfo, childModel?.orgCode ?: "")
                } else {
                    MainApiService.parentClassUpdateApply(parentUpInfo, childModel?.orgCode ?: "")
                }
            )
            context.setDisposable(object : BaseCallSubscriber<Any>() {
                override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                    // On success, shows a toast, then updates the count and closes the dialog.
                    Tnormal(this@ParentClassroomOfflineDetailActivity, getString(R.string.hint_success))
                    // Stores the submitted count, which picks the route for the next submit.
                    // Submitting 2 people sets applyed to 2, so later submits send updates;
                    // submitting none sets it to 0, so the next submit applies anew.
                    model?.applyed = parentUpInfo.persons.size
                    bottomDialog?.dismiss()
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
                    super.onError(code, baseResponse)
                    showErr(baseResponse?.msg)
                }
            })
            context.start()
        }
    }

    /**
     * Wires the activity's own bottom bar: ly1, btn_grow_up and tv1 close the page, ly2,
     * btn_all_dynamic and tv2 open the sign-up dialog, and ly3 is hidden.
     */
    private fun initViewChange() {
        val ly1 = findViewById<LinearLayout>(R.id.ly1)
        ly1.setOnClickListener {
            finish()
        }
        val ly3 = findViewById<LinearLayout>(R.id.ly3)
        ly3.visibility = View.GONE
        val ly2 = findViewById<LinearLayout>(R.id.ly2)
        ly2.setOnClickListener {
            bottomDialog()
        }
        val btnLeft = findViewById<ImageButton>(R.id.btn_grow_up)
        btnLeft.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
        btnLeft.setImageResource(R.mipmap.app_back)
        btnLeft.setOnClickListener {
            finish()
        }
        val btnAll = findViewById<ImageButton>(R.id.btn_all_dynamic)
        btnAll.setImageResource(R.mipmap.app_report_invigilate)
        btnAll.setOnClickListener {
            bottomDialog()
        }
        val tvLeft = findViewById<TextView>(R.id.tv1)
        tvLeft.text = resources.getText(R.string.tv_back)
        tvLeft.setOnClickListener(View.OnClickListener {
            finish()
        })
        val tvRight = findViewById<TextView>(R.id.tv2)
        tvRight.text = resources.getText(R.string.tv_family_day_sign_up)
        tvRight.setOnClickListener(View.OnClickListener {
            //报名
            bottomDialog()
        })
    }

    /**
     * Sticky delivery means a model posted before this activity existed still arrives once
     * onCreate registers, and it is delivered on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun model(model: ParentClassroomOfflineModel) {
        this.model = model
        BusUtils.removeStick(model)
    }

    /**
     * Unregisters before super.onDestroy so the subscriber gets no events while the activity is
     * torn down.
     */
    override fun onDestroy() {
        BusUtils.unregister(this)
        super.onDestroy()
    }
}
