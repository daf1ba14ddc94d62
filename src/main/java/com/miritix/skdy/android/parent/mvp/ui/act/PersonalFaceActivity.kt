/*
 * Lists the children and guardians returned by the presenter and opens a camera route when a row
 * is tapped. onCreate sets up the toolbar, starts the data load and builds one RecyclerView from a
 * DelegateAdapter that stacks a child header, child rows, a parent header, parent rows and bottom
 * space. The two lists are handed to the row adapters and refilled in place by the load callback,
 * which then notifies them. A sticky FaceAiEvent received after onStart triggers another load.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.FaceAiEvent
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.AccountContract
import com.miritix.skdy.android.parent.mvp.presenter.AccountPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.BottomSpaceAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.FaceAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.FaceChildAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.TvAdapter
import com.dtb.utils.commons.logger.LoggerPrinter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PersonalFaceActivity : BaseActivity(), AccountContract.View {
    private var adapterParent: FaceAdapter? = null
    private var adapterChild: FaceChildAdapter? = null
    private var mainAdapter: DelegateAdapter? = null
    /**
     * Built on first use, which is the initData call in onCreate; registering hands the presenter
     * this view and the activity handler.
     */
    private val presenter: AccountContract.Presenter by lazy {
        AccountPresenter().apply {
            register(this@PersonalFaceActivity, this@PersonalFaceActivity.handler)
        }
    }
    /**
     * initData clears and refills this same instance, which initView passes to FaceAdapter, so it
     * is never reassigned.
     */
    private var parentList = mutableListOf<UserInfo>()
    private var childList = mutableListOf<ChildModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData runs before initView; if the callback fires first, the null-safe notify calls
        // do nothing and the adapters are created over already filled lists.
        initViewChange()
        initData()
        initView()
    }

    private fun initData() {
        // A null result leaves both lists unchanged. The main guardian goes first, so a main
        // guardian plus two guardians gives three parent rows with the main one at index 0.
        presenter.getParentsAndChild(this, "/app/PersonalFaceActivity") {
            it?.run {
                parentList.clear()
                mainGuardian?.run {
                    parentList.add(this)
                }
                guardians?.run {
                    parentList.addAll(this)
                }
                childList.clear()
                child?.run {
                    childList.addAll(this)
                }
                adapterChild?.notifyDataSetChanged()
                adapterParent?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Hides ly1 and ly3; the ly2 row, the back button and the close text all just finish the
     * activity.
     */
    private fun initViewChange() {
        val title = findViewById<TextView>(R.id.title)
        val ly2 = findViewById<LinearLayout>(R.id.ly2)
        val btnSave = findViewById<ImageButton>(R.id.btn_all_dynamic)
        val save = findViewById<TextView>(R.id.tv2)
        val ly1 = findViewById<LinearLayout>(R.id.ly1)
        val ly3 = findViewById<LinearLayout>(R.id.ly3)
        title.text = resources.getString(R.string.tv_face_ai)
        ly1.visibility = View.GONE
        ly3.visibility = View.GONE
        ly2.setOnClickListener { finish() }
        val dra = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        btnSave.background = dra
        btnSave.setImageResource(R.mipmap.app_back)
        btnSave.setOnClickListener { finish() }
        save.text = resources.getText(R.string.close)
        save.setOnClickListener { finish() }
    }

    private fun initView() {
        val layoutManager = VirtualLayoutManager(this)
        val baseRy = findViewById<RecyclerView>(R.id.baseRy)
        mainAdapter = DelegateAdapter(layoutManager, false)
        adapterChild = FaceChildAdapter(childList, this)
        adapterParent = FaceAdapter(parentList, this)
        // Child rows pass id and orgCode with status 0, while parent rows pass only id with status
        // 1.
        adapterChild?.setOnListener { id, orgCode ->
            Utils.start("/camera/PersonalSonActivity")
                .withString("id", id)
                .withString("orgCode", orgCode)
                .withInt("status", 0)
                .navigation(this@PersonalFaceActivity)
            LoggerPrinter.log(4, null, Unit.toString())
        }
        adapterParent?.setOnListener {
            Utils.start("/camera/PersonalSonActivity")
                .withString("id", it)
                .withInt("status", 1)
                .navigation(this@PersonalFaceActivity)
            LoggerPrinter.log(4, null, Unit.toString())
        }
        // The order of addAdapter calls is the order the sections appear on screen.
        mainAdapter?.apply {
            addAdapter(TvAdapter(getString(R.string.tv_face_child)))
            addAdapter(adapterChild)
            addAdapter(TvAdapter(getString(R.string.tv_face_parent)))
            addAdapter(adapterParent)
            addAdapter(BottomSpaceAdapter())
        }
        baseRy.layoutManager = layoutManager
        baseRy.adapter = mainAdapter
    }

    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry6
    }

    override fun onStart() {
        super.onStart()
        // Subscribed only between onStart and onStop, so an event posted while stopped waits as a
        // sticky event until the next onStart.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    /**
     * The sticky event is removed before reloading so it is not delivered again on a later
     * register; a sticky MsgEvent is then posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun upData(event: FaceAiEvent) {
        BusUtils.removeStick(event)
        initData()
        BusUtils.postSticky(MsgEvent())
    }

}
