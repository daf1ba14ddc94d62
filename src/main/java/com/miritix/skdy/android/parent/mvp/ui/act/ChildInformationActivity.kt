/*
 * Shows the current child's profile material as a list and refreshes it from the server. onCreate
 * sets up the header and back controls, reads the child from AppManager, asks ChildPresenter for
 * details and builds the adapter over that same ChildModel object. A successful response is merged
 * into that shared object, so the adapter only needs a notify to show it. While started, the
 * activity listens for sticky ChildInformation events, and each one triggers a fresh detail
 * request.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.ChildInformation
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.spring.VerticalRecyclerView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.ChildInformationAdapter
import com.dtb.utils.commons.utils.BeanUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChildInformationActivity : BaseActivity(), ChildContract.View {
    /**
     * Built on first access, which is the first initPage call; it is registered with this activity
     * as its view and with the activity's handler.
     */
    private val presenter: ChildContract.Presenter by lazy {
        ChildPresenter().apply { register(this@ChildInformationActivity, this@ChildInformationActivity.handler) }
    }
    /**
     * Stays null when there is no user contract or no child, and initPage then sends empty child
     * id and org code strings.
     */
    private var childInfo: ChildModel? = null
    private var adapter: ChildInformationAdapter? = null
    override fun getLayoutResource() = R.layout.activity_child_information

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initData()
        initPage()
        initView()
    }

    private fun initData() {
        childInfo = AppManager.instance.userContract?.getChild()
    }

    private fun initPage() {
        presenter.childDetailInfo(
            this@ChildInformationActivity,
            "/app/GardenMaterialActivity",
            childInfo?.childId ?: "",
            childInfo?.orgCode ?: ""
        ) { bean: ChildModel ->
            // Only merge a response that carries a child id
            if (!bean.childId.isNullOrEmpty()) {
                BeanUtils.mergeObject(childInfo, bean)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun initView() {
        val baseRy = findViewById<VerticalRecyclerView>(R.id.baseRy)
        baseRy.layoutManager = LinearLayoutManager(this@ChildInformationActivity)
        // The adapter holds the same childInfo reference that initPage merges into, which is why
        // notifyDataSetChanged alone refreshes the rows.
        adapter = ChildInformationAdapter(childInfo, this@ChildInformationActivity)
        // The clicked item position selects the detail page to open
        adapter?.setOnListener {
            // Positions other than 0 to 3 do nothing.
            when (it) {
                0 -> Utils.navigation("/app/ChildInfoActivity")
                1 -> Utils.navigation("/app/ChildOtherInfoActivity")
                2 -> Utils.navigation("/app/GuardianInfoActivity")
                3 -> Utils.navigation("/app/GuardianInfoOtherActivity")
            }
        }
        baseRy.adapter = adapter
    }

    private fun initViewChange() {
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_garden_material)
        // INVISIBLE, unlike GONE, keeps the header slots' space, so the remaining header items
        // stay in place.
        findViewById<LinearLayout>(R.id.ly1).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.ly3).visibility = View.INVISIBLE
        // Floating button acts as a back button
        val button = findViewById<ImageButton>(R.id.btn_all_dynamic)
        button.background =
            ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        button.setImageResource(R.mipmap.app_back)
        button.setOnClickListener { finish() }
        val tv2 = findViewById<TextView>(R.id.tv2)
        tv2.text = resources.getString(R.string.tv_back)
        tv2.setOnClickListener { finish() }
    }

    override fun onStart() {
        super.onStart()
        // Pairing register here with unregister in onStop limits event delivery to the started
        // state.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    /**
     * Because the subscription is sticky, an event posted while the activity was stopped is
     * delivered again when it registers in onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun upData(info: ChildInformation) {
        // The event is cleared before reloading so the same update is not handled again on a later
        // registration.
        BusUtils.removeStick(info)
        initPage()
    }
}
