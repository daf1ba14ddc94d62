/*
 * Shows a family-day activity's details and lets the user sign children and parents up for it, or
 * change an existing sign-up. The activity id arrives as a sticky event-bus String while onCreate
 * registers, then request() loads the detail through the presenter and initView() fills the HTML
 * WebView and the text fields. The submit controls call requestApply(), which loads the member
 * list once and caches it in apply. bottomDialog() then lists the members, keeps a running total
 * in cost and passes the selection to apply(). A successful submit reloads the detail and posts a
 * sticky FamilyDayUp event.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.FamilyDayUp
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ActivityContract
import com.miritix.skdy.android.parent.mvp.model.FamilyDayModel
import com.miritix.skdy.android.parent.mvp.presenter.ActivityPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.FamilyDayMemberAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.TvAdapter
import com.miritix.skdy.android.parent.utils.FamilyRelationUtil
import com.dtb.utils.commons.toast.Tnormal

import me.shaohui.bottomdialog.BottomDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyDayApplyActivity : BaseActivity(), ActivityContract.View {

    /**
     * Built on first use, which is the first request() call, and registered with this activity and
     * its handler so results come back through the view contract.
     */
    private val presenter: ActivityContract.Presenter by lazy {
        ActivityPresenter().apply {
            register(this@FamilyDayApplyActivity, this@FamilyDayApplyActivity.getHandler())
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_family_day_apply
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Registration must come before request(): a sticky String posted before launch is
        // delivered to model() on registration, which sets activityId. Without it, request()
        // returns early and nothing loads.
        BusUtils.register(this)
        // Runs once before any detail is loaded, so the commit label shows the submit text;
        // initView() runs it again once model is known.
        initViewChange()
        request()
    }

    private fun request() {
        // Read again on every call, so a reload after submitting picks up the current child; its
        // orgCode is sent with every presenter call and falls back to an empty string.
        childModel = AppManager.getInstance().userContract?.child
        // With no id nothing is requested and the page keeps its layout defaults.
        if (activityId.isNullOrEmpty()) return
        presenter.activity(this, "/app/FamilyDayApplyActivity", activityId ?: "",
            childModel?.orgCode ?: "") {
            // The callback stores the detail and rebuilds the page; after a submit, this same path
            // refreshes the labels.
            this.model = it
            initView()
        }
    }

    /**
     * Current child from the app-wide user contract, used only for its orgCode.
     */
    private var childModel: ChildModel? = null
    /**
     * Loaded activity detail; null until the first request() callback, and all uses guard it with
     * safe calls.
     */
    var model: FamilyDayModel.Detail? = null
    /**
     * Sign-up info with the child and parent lists; once set it is reused, so later dialogs show
     * the same objects and their applyed flags.
     */
    var apply: FamilyDayModel.ApplyModel? = null

    private fun initView() {
        // The WebView is looked up only here, so before the detail loads webView is null and the
        // lifecycle and back handlers do nothing with it.
        webView = findViewById(R.id.wv_family_day_detail)

        webSettings()
        // The HTML body comes from the detail's content, with no base URL; null content loads an
        // empty page.
        webView?.loadDataWithBaseURL(null, model?.content ?: "", "text/html", "UTF-8",
            null)

        initViewChange()
        findViewById<TextView>(R.id.tv_title).text = model?.activityName
        // Shows the sign-up deadline taken from endTime.
        findViewById<TextView>(R.id.tv_title_tip).text = "活动报名于 ${model?.endTime} 截至"
        findViewById<TextView>(R.id.tv_family_day_time_value).text = model?.endTime
        findViewById<TextView>(R.id.tv_family_day_place_value).text = model?.address

        findViewById<TextView>(R.id.tv_family_day_catering_value).text =
            model?.mealTimes ?: "活动不提供餐饮"

        findViewById<TextView>(R.id.tv_family_day_cost_value).text =
            model?.paymentAmount.let {
                if (it?.childPayment == 0 && it?.adultPayment == 0) {
                    "免费参加"
                } else {
                    if (it?.childPayment != 0 && it?.adultPayment == 0) {
                        "幼儿${it?.childPayment}/人   家长免费参加"
                    } else {
                        if (it?.childPayment == 0 && it?.adultPayment != 0) {
                            "家长${it?.adultPayment}/人   幼儿免费参加"
                        } else {
                            if (it?.childPayment == 0) {
                                "免费参加"
                            } else {
                                if (it?.adultPayment == 0) {
                                    "免费参加"
                                } else {
                                    "家长${it?.adultPayment}/人   幼儿${it?.childPayment}/人"
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * Detail WebView, set in initView() and used by the back, resume and pause handlers.
     */
    private var webView: WebView? = null

    /**
     * open webview code region
     */

    private fun webSettings() {
        val webSettings = webView?.settings
        // JavaScript is turned on here and then switched on and off by onResume() and onPause().
        webSettings?.javaScriptEnabled = true
        webSettings?.useWideViewPort = true
        webSettings?.loadWithOverviewMode = true
        webSettings?.blockNetworkLoads = false
        webSettings?.allowContentAccess = true
        webSettings?.domStorageEnabled = true
        // File access, and file-URL access on API 16 and above, is turned off, while content
        // access and DOM storage stay on.
        webSettings?.allowFileAccess = false
        webSettings?.javaScriptCanOpenWindowsAutomatically = true
        webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings?.mediaPlaybackRequiresUserGesture = false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, pages may mix secure and insecure content.
            webSettings?.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings?.allowUniversalAccessFromFileURLs = false
            webSettings?.allowFileAccessFromFileURLs = false
        }
        // A plain WebViewClient makes links open inside this WebView, not in an outside browser,
        // so canGoBack() in onBackPressed() has history to walk.
        webView?.webViewClient = WebViewClient()
    }

    override fun onBackPressed() {
        // Back first steps through the WebView's page history and closes the activity only when
        // none is left.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Pairs with onPause(): scripts run only while the activity is in the foreground.
        webView?.settings?.javaScriptEnabled = true
    }

    override fun onPause() {
        super.onPause()
        webView?.settings?.javaScriptEnabled = false
    }

    /****
     *web view code region end
     *****/

    private fun requestApply() {
        // After the first load the cached info is reused, with no network call or progress dialog.
        if (apply != null) {
            bottomDialog()
            return
        }
        showProgressDialog("加载中...")
        presenter.applyInfo(this, "/app/FamilyDayApplyActivity", activityId ?: "",
            childModel?.orgCode ?: "") {
            // The progress dialog is closed only in this callback.
            proDialogDismiss()
            this.apply = it
            bottomDialog()
        }
    }

    private fun bottomDialog() {
        // The total is rebuilt from zero each time the dialog opens, then the applied members are
        // added back below.
        cost = 0
        val bottomDialog = BottomDialog.create(supportFragmentManager)
        bottomDialog.setViewListener { v ->
            v.findViewById<TextView>(R.id.tv_title).text =
                this.getString(R.string.tv_family_day_sign_up)

            v.findViewById<TextView>(R.id.tv_family_day_cost_member).text =
                model?.paymentAmount.let {
                    // Here, unlike initView(), a null paymentAmount gives an empty label.
                    if (it == null) {
                        ""
                    } else if (it?.childPayment == 0 && it?.adultPayment == 0) {
                        "免费参加"
                    } else {
                        if (it?.childPayment != 0 && it?.adultPayment == 0) {
                            "幼儿${it?.childPayment}/人   家长免费参加"
                        } else {
                            if (it?.childPayment == 0 && it?.adultPayment != 0) {
                                "家长${it?.adultPayment}/人   幼儿免费参加"
                            } else {
                                if (it?.childPayment == 0) {
                                    "免费参加"
                                } else {
                                    if (it?.adultPayment == 0) {
                                        "免费参加"
                                    } else {
                                        "家长${it?.adultPayment}/人   幼儿${it?.childPayment}/人"
                                    }
                                }
                            }
                        }
                    }
                }

            val cost_v = v.findViewById<TextView>(R.id.tv_family_day_cost)
            // Adds childPayment once for each child with applyed == 1 and, below, adultPayment
            // once for each parent. For example, two children at 30 and one parent at 50 give 110,
            // shown as "110.00元".
            apply?.childs?.let {
                for (model in it) {
                    if (model.applyed == 1) {
                        model?.let {
                            // The inner lambda's own model shadows the detail, so this.model is
                            // used to reach the activity detail.
                            this.model?.run {
                                paymentAmount?.run {
                                    cost += childPayment
                                }
                            }
                        }
                    }
                }
            }

            apply?.parent?.let {
                for (model in it) {
                    if (model.applyed == 1) {
                        model?.let {
                            this.model?.run {
                                paymentAmount?.run {
                                    cost += adultPayment
                                }
                            }
                        }
                    }
                }
            }
            cost_v.text = "$cost" + ".00元"

            val recyclerView = v.findViewById<RecyclerView>(R.id.rv_family_day_member)
            val virtualLayoutManager = VirtualLayoutManager(this)
            val delegateAdapter = DelegateAdapter(virtualLayoutManager, false)
            delegateAdapter.addAdapter(TvAdapter(this.getString(R.string.tv_family_day_child)))
            delegateAdapter.addAdapter(
                FamilyDayMemberAdapter(apply?.childs ?: arrayListOf(), 2, true) {
                    this.model?.run {
                        paymentAmount?.run {
                            // cost is named through this@FamilyDayApplyActivity because, inside
                            // paymentAmount?.run, the plain name would not be the activity field.
                            if (it == 1) this@FamilyDayApplyActivity.cost += childPayment
                            else this@FamilyDayApplyActivity.cost -= childPayment
                            cost_v.text = "$cost" + ".00元"
                        }
                    }
                }
            )
            delegateAdapter.addAdapter(TvAdapter(this.getString(R.string.tv_family_day_parent)))
            delegateAdapter.addAdapter(
                FamilyDayMemberAdapter(apply?.parent ?: arrayListOf(), 2, true) {
                    this.model?.run {
                        paymentAmount?.run {
                            if (it == 1) this@FamilyDayApplyActivity.cost += adultPayment
                            else this@FamilyDayApplyActivity.cost -= adultPayment
                            cost_v.text = "$cost" + ".00元"
                        }
                    }
                }
            )
            recyclerView.layoutManager = virtualLayoutManager
            recyclerView.adapter = delegateAdapter

            // The dialog layout uses the same control ids as the activity: back closes the dialog,
            // and commit submits the current selection through apply().
            v.findViewById<LinearLayout>(R.id.ly1)
                .setOnClickListener {
                    bottomDialog.dismiss()
                }
            v.findViewById<LinearLayout>(R.id.ly3)
                .visibility = View.GONE
            v.findViewById<LinearLayout>(R.id.ly2)
                .setOnClickListener {
                    apply(bottomDialog)
                }

            val ib_back = v.findViewById<ImageButton>(R.id.btn_grow_up)
            ib_back.background = ContextCompat.getDrawable(
                this,
                R.drawable.bg_circle_check_shadow_f
            )
            ib_back.setImageResource(R.mipmap.app_back)
            ib_back.setOnClickListener {
                bottomDialog.dismiss()
            }
            val ib_commit = v.findViewById<ImageButton>(R.id.btn_all_dynamic)
            ib_commit.background = ContextCompat.getDrawable(
                this,
                R.drawable.bg_circle_check_shadow_t
            )
            ib_commit.setImageResource(R.mipmap.app_commit)
            ib_commit.setOnClickListener {
                apply(bottomDialog)
            }

            val tv_back = v.findViewById<TextView>(R.id.tv1)
            tv_back.text = resources.getText(R.string.tv_back)
            tv_back.setOnClickListener {
                bottomDialog.dismiss()
            }

            val tv_commit = v.findViewById<TextView>(R.id.tv2)
            // The label reads "modify" when the loaded detail already has an activityApply,
            // matching the update path in apply().
            if (model?.activityApply != null) {
                tv_commit.text = resources.getText(R.string.tv_family_day_sign_up_modify)
            } else {
                tv_commit.text = resources.getText(R.string.tv_family_day_sign_up_submit)
            }
            tv_commit.setOnClickListener {
                apply(bottomDialog)
            }
        }
            .setLayoutRes(R.layout.item_family_day_member)
            .setDimAmount(0.5f)
            .setCancelOutside(false)
            .show()
    }

    /**
     * Running sign-up total in whole units, reset by bottomDialog() and changed by the member
     * adapters' callbacks.
     */
    var cost: Int = 0

    /**
     * Copies each member with applyed == 1 into a new request object, with status set to 0, then
     * sends it as an update when a sign-up already exists, or as a new sign-up otherwise.
     */
    internal fun apply(dialog: BottomDialog) {
        val member = FamilyDayModel.ApplyModel()
        member.activityId = activityId

        apply?.childs?.forEach { model ->
            if (model.applyed == 1) {
                // The lists are created only when a member is added, so both stay null when
                // nothing is selected, and the check below relies on this.
                if (member.childInfo == null) {
                    member.childInfo = arrayListOf()
                }
                val model_v = FamilyDayModel.MemberModel()
                model_v.id = model.id
                model_v.name = model.name
                model_v.headPath = model.headPath
                model_v.sex = model.sex
                model_v.className = model.className
                model_v.status = 0
                member.childInfo?.add(model_v)
            }
        }

        apply?.parent?.forEach { model ->
            if (model.applyed == 1) {
                if (member.parentInfo == null) {
                    member.parentInfo = arrayListOf()
                }
                val model_v = FamilyDayModel.MemberModel()
                model_v.id = model.id
                model_v.name = model.name
                model_v.headPath = model.headPath

                // A familyRelations value that cannot be parsed as an Int leaves the relation text
                // unset, and the parent is still added; a null value is passed as 0.
                try {
                    model_v.familyRelations =
                        FamilyRelationUtil.getFamilyRelationText(model.familyRelations?.toInt() ?: 0)
                } catch (e: Exception) {
                }
                model_v.tel = model.tel
                model_v.status = 0
                member.parentInfo?.add(model_v)
            }
        }
        // Nobody selected: the error text asks the user to choose members, and no request is sent.
        if (member.childInfo == null && member.parentInfo == null) {
            showErr("请选择报名人员")
            return
        }

        showProgressDialog("报名中...")
        if (model?.activityApply != null) {
            presenter.updateApply(this, "/app/FamilyDayApplyActivity", member,
                childModel?.orgCode ?: "") {
                // After success the detail is reloaded, which runs initView() and turns the label
                // into "modify" once the server reports a sign-up. A sticky FamilyDayUp is posted
                // so subscribers that register later also get it.
                request()
                Tnormal(this, this.getString(R.string.hint_success))
                proDialogDismiss()
                dialog.dismiss()
                BusUtils.postSticky(FamilyDayUp())
            }
        } else {
            presenter.activityApply(this, "/app/FamilyDayApplyActivity", member,
                childModel?.orgCode ?: "") {
                request()
                Tnormal(this, this.getString(R.string.hint_success))
                proDialogDismiss()
                dialog.dismiss()
                BusUtils.postSticky(FamilyDayUp())
            }
        }
    }

    /**
     * Wires the page's own controls: back ends the activity, and commit goes through
     * requestApply(). Runs before and after the detail loads.
     */
    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly1)
            .setOnClickListener {
                finish()
            }
        findViewById<LinearLayout>(R.id.ly3)
            .visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly2)
            .setOnClickListener {
                requestApply()
            }
        val ib_back = findViewById<ImageButton>(R.id.btn_grow_up)
        ib_back.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        ib_back.setImageResource(R.mipmap.app_back)
        ib_back.setOnClickListener {
            finish()
        }
        val ib_commit = findViewById<ImageButton>(R.id.btn_all_dynamic)
        ib_commit.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_t)
        ib_commit.setImageResource(R.mipmap.app_commit)
        ib_commit.setOnClickListener {
            requestApply()
        }
        val tv_back = findViewById<TextView>(R.id.tv1)
        tv_back.text = resources.getText(R.string.tv_back)
        tv_back.setOnClickListener {
            finish()
        }
        val tv_commit = findViewById<TextView>(R.id.tv2)
        // Before the detail loads, model is null, so the label starts as the submit text.
        if (model?.activityApply != null) {
            tv_commit.text = resources.getText(R.string.tv_family_day_sign_up_modify)
        } else {
            tv_commit.text = resources.getText(R.string.tv_family_day_sign_up_submit)
        }
        tv_commit.setOnClickListener {
            requestApply()
        }
    }

    private var activityId: String? = null

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun model(activityId: String) {
        this.activityId = activityId
        BusUtils.removeStick(activityId)
    }

    override fun onDestroy() {
        // Unregistered before super so no event reaches an activity being torn down.
        BusUtils.unregister(this)
        super.onDestroy()
    }
}
