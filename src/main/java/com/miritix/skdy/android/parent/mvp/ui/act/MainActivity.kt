/*
 * Hosts the parent home screen. A radio group swaps between two fragments, and three buttons open
 * other screens. onCreate shows fragment 0, wires the radio group and the buttons, binds the push
 * device token through a lazily built presenter, then runs a version check. switchFragment keeps
 * each fragment in the FragmentManager under a tag built from its index and records the shown
 * index in lastNum. The third button reads lastNum to choose between adding a schedule and opening
 * all updates. While started, the activity is registered on the event bus, and a delivered
 * MainEvent re-runs the token binding.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.widget.ImageButton
import android.widget.RadioGroup
import android.widget.TextView

import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.MainEvent
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.ver.Ver
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.GuardianContract
import com.miritix.skdy.android.parent.mvp.presenter.GuardianPresenter
import com.dtb.utils.commons.logger.LoggerPrinter
import com.dtb.utils.rx.bindview.checkedChanges
import com.dtb.utils.rx.lifecycle.ActivityEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity(), GuardianContract.View {

    /**
     * Route paths resolved by Utils.navigationFra. The array index is the position passed to
     * switchFragment and the digit in the fragment tag.
     */
    private val fragNameList = arrayOf(
        "/app/DynamicFragment",
        "/app/SchoolCalenderFragment"
    )

    /**
     * Index of the fragment now shown. The start value of -1 means the first switchFragment(0) is
     * never skipped, and its lookup of tag "main-1" finds nothing to hide.
     */
    private var lastNum: Int = -1

    //儿子信息
    private var childInfo: ChildModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before initView, so lastNum is already 0 by the time the third button can be
        // clicked.
        initAfter()

        initView()

        initPage()

        Ver().upVer(handler, this)
    }

    private fun initPage() {
        //绑定推送设备令牌
        val userData = AppManager.getInstance().userContract?.userData
        // The guardian id falls back from guardianId to mainGuaId to an empty string, and a null
        // device token is sent as an empty string.
        guardianPresenter.bindUmengToken(
            this,
            "/app/MainActivity",
            userData?.guardianId ?: userData?.mainGuaId ?: "",
            AppManager.getInstance().mDeviceToken ?: ""
        )
    }

    private fun initView() {
        // childInfo is assigned only here, so the calendar screen always gets the orgCode stored
        // when the activity was created.
        childInfo = AppManager.getInstance().userContract?.child
        findViewById<ImageButton>(R.id.btn_grow_up).setOnClickListener {
            Utils.navigation(this@MainActivity, "/app/DynamicActivity")
        }
        findViewById<ImageButton>(R.id.btn_function).setOnClickListener {
            Utils.navigation(this@MainActivity, "/app/FunBoxActivity")
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).setOnClickListener {
            // lastNum 1 means the school calendar fragment is showing, so the button adds a
            // schedule. With 0, the updates fragment is showing and the button opens all updates.
            if (lastNum == 1) {
                //添加日程
                Utils.start("/app/CalendarActivity")
                    .withString("orgCode", childInfo?.orgCode ?: "")
                    .navigation(this@MainActivity)
                LoggerPrinter.log(4, null, Unit.toString())
            } else {
                //全部动态
                Utils.navigation(this@MainActivity, "/app/GrowUpActivity")
            }
        }
    }

    private fun initAfter() {
        switchFragment(0)
        // bindUntilEvent ends the subscription at DESTROY, so clicks are not handled after the
        // activity is destroyed.
        findViewById<RadioGroup>(R.id.radioGroup1)?.checkedChanges()?.compose(bindUntilEvent(ActivityEvent.DESTROY))?.subscribe {
            // it is the id of the checked radio button. Ids other than the two listed are ignored.
            when (it) {
                R.id.grow_up -> {
                    //全部动态
                    findViewById<ImageButton>(R.id.btn_all_dynamic).setImageResource(R.mipmap.img_all_dynamic)
                    findViewById<TextView>(R.id.tv2).text = resources.getString(R.string.tv_all_dynamic)
                    //切换首页fragment
                    switchFragment(0)
                    BusUtils.postSticky(MsgEvent(0, 1, null))
                }
                R.id.school_calendar -> {
                    //校园日历
                    findViewById<ImageButton>(R.id.btn_all_dynamic).setImageResource(R.mipmap.img_calendar)
                    findViewById<TextView>(R.id.tv2).text = resources.getString(R.string.tv_change_calendar)
                    switchFragment(1)
                    BusUtils.postSticky(MsgEvent(0, 1, null))
                }
            }
        }
    }

    //切换fragment
    private fun switchFragment(position: Int) {
        // Reselecting the tab already shown returns at once, so no transaction is started or
        // committed.
        if (position == lastNum) {
            return
        }

        val fm = supportFragmentManager
        val ft = fm.beginTransaction()

        //用tag的方式找之前的，防止重叠
        val fragmentLast = fm.findFragmentByTag("main$lastNum")
        var fragment = fm.findFragmentByTag("main$position")
        if (fragment == null) {
            fragment = Utils.navigationFra(this@MainActivity, fragNameList[position])
                ?: return
            ft.add(R.id.fragment, fragment, "main$position")
        } else {
            if (!fragment.isAdded)
                ft.add(R.id.fragment, fragment)
        }

        if (fragmentLast != null) {
            ft.hide(fragmentLast)
        }

        ft.show(fragment)

        // Allows the commit even after the activity's state has been saved, accepting that the
        // switch may not survive a restore.
        ft.commitAllowingStateLoss()

        // Set only after a commit, so a failed switch leaves the previous index in place.
        lastNum = position
    }

    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry_index
    }

    override fun onBackPressed() {
        // Back presses go to AppManager's double-back logic instead of finishing this activity.
        AppManager.getInstance().doubleBackToExit()
    }

    override fun onStart() {
        super.onStart()
        // Registration is tied to onStart/onStop, so sticky events posted while stopped arrive on
        // the next start.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    /**
     * Built on first access, which is initPage during onCreate, and registered with this activity
     * and its handler at that moment.
     */
    private val guardianPresenter: GuardianContract.Presenter by lazy {
        GuardianPresenter().apply {
            register(this@MainActivity, this@MainActivity.handler)
        }
    }


    //获取消息
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getMsgEvent(event: MainEvent) {
        initPage()
    }
}
