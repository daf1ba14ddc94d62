/*
 * Shows the current child's guardians in a list and lets the user add one, unbind one, or hand the
 * main-guardian role to another. onCreate sets up the bottom action bar and the RecyclerView, then
 * request asks the presenter for the guardians. Its callback refills the shared data list (main
 * guardian first) and the members list (other guardians only), then applies the bar mode again.
 * Row actions open an unbind confirmation, a transfer bottom sheet, or a profile screen. An add
 * returning RESULT_OK, each unbind or transfer callback, and each FaceAiEvent all end in another
 * request that rebuilds both lists.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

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
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.FaceAiEvent
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.SaveDialog
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.AccountContract
import com.miritix.skdy.android.parent.mvp.model.AccountModel
import com.miritix.skdy.android.parent.mvp.presenter.AccountPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.BottomSpaceAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.FamilyAccountAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.FamilyAccountMemberAdapter
import com.dtb.utils.commons.logger.LoggerPrinter

import me.shaohui.bottomdialog.BottomDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyAccountActivity : BaseActivity(), AccountContract.View {

    /**
     * Outer adapter that stacks the guardian list and a bottom spacer; set once in initView.
     */
    private var mainAdapter: DelegateAdapter? = null

    private var adapter: FamilyAccountAdapter? = null

    /**
     * Created on first use, which is the request call in onCreate, and registered with this
     * activity and its handler at that moment.
     */
    val presenter: AccountContract.Presenter by lazy {
        AccountPresenter().apply {
            register(this@FamilyAccountActivity, handler)
        }
    }

    override fun getLayoutResource() = R.layout.public_family_account

    /**
     * Order matters: the bar is built with an empty list (so the add entry shows), the list
     * adapter must exist before request's callback notifies it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showProgressDialog("数据加载中...")
        initViewChange()
        initView()
        request()
    }

    fun request() {
        // Cached here so getGuardians can compare the logged-in guardian with the main guardian.
        userInfo = AppManager.getInstance().userContract?.userData
        val model = AppManager.getInstance().userContract?.child
        // Child id and org code fall back to empty strings when there is no user contract or
        // child.
        presenter.getGuardians(
            this,
            "/app/FamilyAccountActivity",
            model?.childId ?: "",
            model?.orgCode ?: ""
        ) {
            // Only a non-null model reaches getGuardians; a null result leaves the lists, the bar
            // and the progress dialog as they were.
            it?.let { accountModel -> getGuardians(accountModel) }
        }
    }

    private var userInfo: UserInfo? = null

    private fun initView() {
        val layoutManager = VirtualLayoutManager(this)
        val baseRy = findViewById<RecyclerView>(R.id.baseRy)
        mainAdapter = DelegateAdapter(layoutManager, false)
        // The adapter holds the data list itself, so getGuardians only has to mutate data and
        // notify.
        adapter = FamilyAccountAdapter(data)
        adapter?.setChangeListener { userBean, type ->
            when (type) {
                // A row whose mainGuaId is empty opens the transfer sheet; any other row asks to
                // unbind that guardian by guardianId, or by an empty string when it has none.
                1 -> {
                    if (userBean.mainGuaId.isNullOrEmpty()) {
                        bottomDialog()
                    } else {
                        delGua(userBean.guardianId ?: "")
                    }
                }
                2 -> Utils.navigation("/app/PersonalActivity")
                // Opens the profile screen for the tapped guardian with status 1 and an empty
                // orgCode.
                3 -> {
                    Utils.start("/camera/PersonalSonActivity")
                        .withString("id", userBean.guardianId ?: "")
                        .withString("orgCode", "")
                        .withInt("status", 1)
                        .navigation(this@FamilyAccountActivity)
                    LoggerPrinter.log(4, null, Unit.toString())
                }
            }
        }
        mainAdapter?.addAdapter(adapter)
        // The spacer is added after the list so it always sits below the last guardian.
        mainAdapter?.addAdapter(BottomSpaceAdapter())
        baseRy.layoutManager = layoutManager
        baseRy.adapter = mainAdapter
    }

    /**
     * type 1 显示添加入口，其他值只保留返回
     */
    private fun initViewChange(type: Int = 1) {
        // Called again once the list has loaded (getGuardians), so the data.size checks in mode 1
        // see the members.
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_family_members)
        if (type == 1) {
            // Four entries is the cap: a main guardian plus three others (size 4) hides the add
            // block while keeping its space; size 3 still shows it.
            findViewById<LinearLayout>(R.id.lyTwo).visibility =
                if (data.size >= 4) View.INVISIBLE else View.VISIBLE
            findViewById<LinearLayout>(R.id.lyOne).setOnClickListener {
                finish()
            }
            findViewById<LinearLayout>(R.id.lyThree).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lyTwo).setOnClickListener {
                toAdd()
            }
            val img1 = findViewById<ImageButton>(R.id.img_1)
            img1.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
            img1.setImageResource(R.mipmap.app_back)
            img1.setOnClickListener {
                finish()
            }
            val img2 = findViewById<ImageButton>(R.id.img_2)
            // When the list is full, img2 and tv2 turn into back controls, matching toAdd, which
            // finishes instead of navigating.
            img2.background = ContextCompat.getDrawable(
                this,
                if (data.size < 4) R.drawable.bg_circle_check_shadow_t else R.drawable.bg_circle_check_shadow_f
            )
            img2.setImageResource(if (data.size < 4) R.mipmap.app_parent else R.mipmap.app_back)
            img2.setOnClickListener {
                toAdd()
            }
            val tv1 = findViewById<TextView>(R.id.tv1_name)
            tv1.text = resources.getText(R.string.tv_back)
            tv1.setOnClickListener {
                finish()
            }
            val tv2 = findViewById<TextView>(R.id.tv2_name)
            tv2.text =
                if (data.size >= 4) resources.getText(R.string.tv_back) else resources.getText(R.string.tv_add_account)
            tv2.setOnClickListener {
                toAdd()
            }
        } else {
            findViewById<TextView>(R.id.title).text = "呵呵呵"
            // In this mode lyOne and lyThree are hidden and every listener set on the remaining
            // bar controls finishes the activity.
            findViewById<LinearLayout>(R.id.lyOne).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lyThree).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lyTwo).setOnClickListener {
                finish()
            }
            val tv2 = findViewById<TextView>(R.id.tv2_name)
            tv2.text = resources.getText(R.string.tv_back)
            tv2.setOnClickListener {
                finish()
            }
            val img2 = findViewById<ImageButton>(R.id.img_2)
            img2.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
            img2.setImageResource(R.mipmap.app_back)
            img2.setOnClickListener {
                finish()
            }
        }

    }

    private fun toAdd() {
        // Same four-entry cap as the bar; the add screen's result comes back through
        // onActivityResult under requestCode.
        if (data.size < 4) {
            Utils.navigation(this, "/app/FamilyAccountAddActivity", requestCode)
        } else {
            finish()
        }
    }

    /**
     * Main guardian followed by the other guardians, as shown in the main list; reused across
     * reloads.
     */
    private val data: MutableList<UserInfo> = mutableListOf()

    /**
     * Request code for the add screen; onActivityResult compares against this field, not the
     * parameter of the same name.
     */
    private var requestCode = 1


    private fun getGuardians(it: AccountModel) {
        proDialogDismiss()
        // Both lists are cleared first so a reload replaces rather than appends; members never
        // gets the main guardian, so the transfer sheet cannot offer it.
        data.clear()
        members.clear()
        it.mainGuardian?.let { it1 ->
            data.add(it1)
        }
        it.guardians?.let { it1 ->
            data.addAll(it1)
            members.addAll(it1)
        }
        adapter?.notifyDataSetChanged()
        // When the current user is not the main guardian, the bar switches to back-only mode;
        // otherwise mode 1 is applied again with the loaded count.
        if (it.mainGuardian?.guardianId != null) {
            // For example a logged-in guardianId of g2 against a main guardian g1 gives mode 0;
            // matching ids give mode 1 with the new count. If the main guardian or its id is
            // missing, the bar keeps its previous mode.
            if (userInfo?.guardianId != it.mainGuardian?.guardianId) {
                initViewChange(0)
            } else {
                initViewChange()
            }
        }
    }

    /**
     * 解除绑定
     */
    private fun delGua(id: String) {
        // Nothing is sent until the user confirms in the dialog.
        val saveDialog = SaveDialog()
        saveDialog.setText(resources.getString(R.string.tv_del_gua)).setOnListener {
            showProgressDialog("解除中...")
            presenter.delGua(this, "/app/FamilyAccountActivity", id) {
                // The reload is posted 300 ms later on the handler rather than run inside the
                // presenter callback.
                handler.postDelayed({
                    request()
                }, 300)
            }
        }.show(supportFragmentManager, "delGua")
    }

    /**
     * Non-main guardians only; shared with the transfer sheet's adapter and scanned by exChangeGua
     * for the checked entry.
     */
    private var members: MutableList<UserInfo> = mutableListOf()

    fun exChangeGua(lb: BottomDialog) {
        // The 1-based range is empty when members is empty; the first checked entry wins, e.g.
        // with three members and the second checked, i is 2 and index 1 is used. With none checked
        // nothing happens and the sheet stays open.
        for (i in 1..members.size) {
            if (members[i - 1].isChecked) {
                exChangeGua(members[i - 1].guardianId ?: "", lb)
                break
            }
        }
    }

    /**
     * 转交监护人
     */
    private fun exChangeGua(id: String, lb: BottomDialog) {
        val saveDialog = SaveDialog()
        saveDialog.setText(resources.getString(R.string.tv_ex_change_gua)).setOnListener {
            // The sheet closes as soon as the transfer is confirmed, before the request is made.
            lb.dismiss()
            showProgressDialog("转交中...")
            presenter.exChangeGua(this, "/app/FamilyAccountActivity", id) {
                // The cached user data is updated to the new main guardian id so later reads of
                // userContract see it without a new login, and RESULT_OK tells the caller the
                // family changed.
                AppManager.getInstance().userContract?.userData?.mainGuaId = id
                setResult(RESULT_OK)
                handler.postDelayed({
                    request()
                }, 300)
            }
        }.show(supportFragmentManager, "exChangeGua")
    }

    private fun bottomDialog() {
        val rc: BottomDialog = BottomDialog.create(supportFragmentManager)
        rc.setViewListener { view ->
            val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            tvTitle.text = getString(R.string.tv_guardian) + getString(R.string.tv_transfer)
            val recyclerView = view.findViewById<RecyclerView>(R.id.rv_family_day_member)
            val layoutManager = VirtualLayoutManager(this@FamilyAccountActivity)
            val mainAdapter = DelegateAdapter(layoutManager, false)
            // The sheet's adapter gets the same members list object that exChangeGua reads
            // isChecked from.
            mainAdapter.addAdapter(FamilyAccountMemberAdapter(members, 3))
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = mainAdapter

            val tvDismiss = view.findViewById<LinearLayout>(R.id.ly1)
            tvDismiss.setOnClickListener { rc.dismiss() }

            val add = view.findViewById<LinearLayout>(R.id.ly3)
            add.visibility = View.GONE

            val topOne = view.findViewById<LinearLayout>(R.id.ly2)
            // Three controls (ly2, the mark button, tv2) start the transfer and three (ly1, the
            // back button, tv1) just dismiss the sheet.
            topOne.setOnClickListener {
                exChangeGua(rc)
            }

            val imgClose = view.findViewById<ImageButton>(R.id.btn_grow_up)
            imgClose.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
            imgClose.setImageResource(R.mipmap.app_back)
            imgClose.setOnClickListener {
                rc.dismiss()
            }

            val imgTwo = view.findViewById<ImageButton>(R.id.btn_all_dynamic)
            imgTwo.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_t)
            imgTwo.setImageResource(R.mipmap.app_mark)
            imgTwo.setOnClickListener {
                exChangeGua(rc)
            }

            val tx1 = view.findViewById<TextView>(R.id.tv1)
            tx1.text = getString(R.string.cancel)
            tx1.setOnClickListener {
                rc.dismiss()
            }
            val tx2 = view.findViewById<TextView>(R.id.tv2)
            tx2.text = getString(R.string.define) + getString(R.string.tv_transfer)
            tx2.setOnClickListener {
                exChangeGua(rc)
            }

        }
            .setLayoutRes(R.layout.item_family_account_transfer)
            .setDimAmount(0.5f)
            .setCancelOutside(false)
        // Touching outside does not close the sheet because cancel-outside is off.
        rc.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the add screen triggers a reload, shown behind a progress dialog.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            showProgressDialog("数据加载中...")
            request()
        }
    }


    /**
     * Events are received only between onStart and onStop; because the subscription is sticky, a
     * FaceAiEvent posted while stopped is delivered on the next register.
     */
    override fun onStart() {
        super.onStart()
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun upData(msg: FaceAiEvent) {
        // The sticky event is removed before reloading, then a sticky MsgEvent is posted for other
        // subscribers.
        BusUtils.removeStick(msg)
        request()
        BusUtils.postSticky(MsgEvent())
    }

}
