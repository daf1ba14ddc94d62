/*
 * Shows a screen of feature tiles in three titled four-column grid sections on one RecyclerView,
 * and routes each tap to a plain navigation, a leave-status check or a confirmed logout. onCreate
 * first rewires the shared header views, then builds the list from the Const tile arrays and the
 * stored user's child data. The three presenters are built lazily, on first use, and each
 * registers with this activity and its handler. The family account tile opens for result with code
 * 1001, and an OK result redraws one sub-adapter of the list.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.FunBoxBean
import com.miritix.skdy.android.base.model.LeavingApply
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.SaveDialog
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.c.Const
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.contract.GuardianContract
import com.miritix.skdy.android.parent.mvp.contract.LoginContract
import com.miritix.skdy.android.parent.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.parent.mvp.presenter.GuardianPresenter
import com.miritix.skdy.android.parent.mvp.presenter.LoginPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.BottomSpaceAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.FunBoxAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.IndexTitleAdapter
import com.dtb.utils.commons.logger.LoggerPrinter
import com.dtb.utils.commons.toast.Tnormal

/**
 * @Description:     功能盒子页面
 */
class FunBoxActivity: BaseActivity(), ChildContract.View, GuardianContract.View {

    /**
     * Read once in initView from the stored user contract; stays null when no user or child is
     * stored, in which case goTo sends empty strings for both child id and org code.
     */
    private var childInfo: ChildModel? = null
    /**
     * Sub-adapters keep the order in which initView adds them, so any index passed to
     * findAdapterByIndex depends on that order; reordering the addAdapter calls changes which
     * section an index reaches.
     */
    private var mainAdapter: DelegateAdapter? = null
    //登录状态修改
    private val presenter: LoginContract.Presenter by lazy {
        // Created only when the logout confirmation first uses it, so screens that never log out
        // never build this presenter.
        LoginPresenter().apply { register(this@FunBoxActivity, handler) }
    }
    private val childPresenter: ChildContract.Presenter by lazy {
        ChildPresenter().apply { register(this@FunBoxActivity, handler) }
    }
    private val guardianPresenter: GuardianContract.Presenter by lazy {
        GuardianPresenter().apply { register(this@FunBoxActivity, handler) }
    }

    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry7
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initView()
    }

    /**
     * Hides ly1, ly3 and the title; ly2, the back image button and the close text each finish the
     * activity when clicked.
     */
    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE

        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }
        findViewById<ImageButton>(R.id.btn_all_dynamic).run {
            background = ContextCompat.getDrawable(this@FunBoxActivity,R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_back)
            setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.tv2).run {
            text = resources.getText(R.string.close)
            setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.title).visibility = View.GONE
    }

    private fun initView() {
        val userData = AppManager.getInstance().getUserContract()
        childInfo = userData?.child
        val layoutManager = VirtualLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(R.id.baseRy)
        // The false flag tells vlayout's DelegateAdapter that sub-adapters do not share item view
        // types, so each sub-adapter's types are kept apart.
        mainAdapter = DelegateAdapter(layoutManager, false)

        // Quick features use the default spacing of 4, archives 12 and account & security 8; each
        // value goes straight to FunBoxAdapter as belowSpace.
        val quickAdapter = newGridAdapter(Const.INDEX_1)
        val achivesAdapter = newGridAdapter(Const.INDEX_2, 12)
        val accountSafety = newGridAdapter(Const.INDEX_3, 8)

        mainAdapter?.addAdapter(IndexTitleAdapter(resources.getString(R.string.tv_quick_features), null))
        mainAdapter?.addAdapter(quickAdapter)
        //档案
        mainAdapter?.addAdapter(IndexTitleAdapter(resources.getString(R.string.tv_archives), null))
        mainAdapter?.addAdapter(achivesAdapter)
        //账户&安全
        mainAdapter?.addAdapter(IndexTitleAdapter(resources.getString(R.string.tv_account_security), null))
        mainAdapter?.addAdapter(accountSafety)
        // Added last so the spacer sits after the final tile section.
        mainAdapter?.addAdapter(BottomSpaceAdapter())

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mainAdapter
    }

    /**
     * Each grid lays out four columns, so for example six tiles give one row of four and a second
     * row of two.
     */
    private fun newGridAdapter(contents: Array<FunBoxBean>, belowSpace: Int = 4): FunBoxAdapter {
        return FunBoxAdapter(contents, GridLayoutHelper(4), belowSpace).apply {
            setOnListener {
                // Chooses the action from the tile's route string; the log line after this block
                // runs for every tap, including taps that start nothing.
                when (it.to) {
                    "/app/LoginActivity" -> {
                        // Nothing is sent until the user confirms in the dialog; cancelling leaves
                        // the session untouched.
                        SaveDialog().setText(resources.getString(R.string.weather_exit_app))
                                .setOnListener {
                                    showProgressDialog("正在登出...")
                                    val userData = AppManager.getInstance().getUserContract()?.userData
                                    // Uses guardianId when present, then mainGuaId, and an empty
                                    // string when neither exists.
                                    // The logout request goes once the unbind has ended, as the unbind needs the
                                    // session. The dialog is dismissed and the local user state is cleared only
                                    // inside the logout callback.
                                    guardianPresenter.bindUmengToken(this@FunBoxActivity, "/app/MainActivity", userData?.guardianId ?: userData?.mainGuaId ?: "","") {
                                        presenter.toLogout("/app/FunBoxActivity"){
                                            proDialogDismiss()
                                            Tnormal(getString(R.string.tips_logout))
                                            AppManager.getInstance().getUserContract()?.logout(this@FunBoxActivity)
                                        }
                                    }
                                }
                                .show(supportFragmentManager, "logout")

                    }
                    "/app/LeavingActivity" -> {
                        goTo()
                    }
                    "/app/FamilyAccountActivity" -> {
                        // Uses request code 1001, the only code onActivityResult reacts to.
                        Utils.navigation(this@FunBoxActivity, it.to, 1001)
                    }
                    else -> {
                        if (!arrayListOf("").contains(it.to))
                            // Passes the tile's extra as pageName, or an empty string when extra
                            // is null.
                            Utils.start(it.to).withString("pageName", it.extra ?: "").navigation(this@FunBoxActivity)
                    }
                }
                LoggerPrinter.log(4, null, "跳转完成")
            }
        }
    }

    /**
     * Asks the child presenter whether the stored child has a leave application. With none it
     * opens the new-leave screen. Status 4, 5 or 6 shows the matching toast and then opens the
     * new-leave screen too; for example, status 5 shows err_leaving_status5 first. Any other
     * status, including a null status on an existing application, opens the in-progress screen
     * instead.
     */
    internal fun goTo() {
        childPresenter.childHasLeave(this, "/app/GardenMaterialActivity", childInfo?.childId ?: "", childInfo?.orgCode
                ?: "") {
            if (it.leavaApply == null) {
                Utils.navigation(this, "/app/LeavingActivity")
            } else {
                when (it.leavaApply?.status) {
                    4, 5, 6 -> {
                        when (it.leavaApply?.status) {
                            4 -> Tnormal(getString(R.string.err_leaving_status4))
                            5 -> Tnormal(getString(R.string.err_leaving_status5))
                            6 -> Tnormal(getString(R.string.err_leaving_status6))
                            else -> ""
                        }
                        Utils.navigation(this, "/app/LeavingActivity")
                    }
                    else -> {
                        // Copies the child's head path, class name and id onto the application
                        // before it is posted, so the posted LeavingApply carries them.
                        it.leavaApply?.childPath = it.child?.headPath
                        it.leavaApply?.className = it.child?.className
                        it.leavaApply?.childId = it.child?.childId
                        Utils.navigation(this, "/app/LeavingGoingActivity")
                        BusUtils.postSticky(LeavingApply(it.leavaApply))
                    }
                }
            }
        }
    }

    /**
     * Only code 1001 with RESULT_OK triggers a redraw; other codes, cancelled results and a null
     * data intent change nothing here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    mainAdapter?.findAdapterByIndex(3)?.notifyDataSetChanged()
                }
            }
        }
    }
}
