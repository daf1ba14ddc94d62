/*
 * Shows one entrust record. An EntrustModel arrives as a sticky event-bus message, then drives the
 * title-bar buttons and a vlayout RecyclerView that lists its details. onCreate registers on the
 * bus first, so getModel can set entrustModel before initViewChange and initView read it. Status 0
 * or 1 turns the action buttons into a cancel request sent through a lazily built
 * CalendarPresenter, and any other status makes them close the screen. After a cancel, the caller
 * gets RESULT_OK.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.CalendarContract
import com.miritix.skdy.android.parent.mvp.model.EntrustModel
import com.miritix.skdy.android.parent.mvp.presenter.CalendarPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.EntrustDetailAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EntrustDetailActivity : BaseActivity(), CalendarContract.View {
    override fun getLayoutResource() = R.layout.activity_entrust_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before the init calls. The sticky EntrustModel subscriber below has to
        // run first, or entrustModel is still null and every status check falls to its else
        // branch.
        BusUtils.register(this)
        initViewChange()
        initData()
        initView()
    }

    private var mainAdapter: DelegateAdapter? = null
    /**
     * Stays null until getModel runs. Every status check treats null like an unknown status, so
     * the buttons only close the screen.
     */
    private var entrustModel: EntrustModel? = null
    fun initData() {
    }

    fun initView() {
        val headIcon: ImageView = findViewById(R.id.child_icon)
        headIcon.loadImgUrlWithGlide(entrustModel?.headPath, ImgOption.userOption)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        // 使用 VirtualLayoutManager
        val layoutManager = VirtualLayoutManager(this@EntrustDetailActivity)
        // 注意 DelegateAdapter 对象的创建
        mainAdapter = DelegateAdapter(layoutManager, false)
        // With no model, no section adapter is added, so the list stays empty.
        entrustModel?.let {
            mainAdapter?.addAdapter(EntrustDetailAdapter(it))
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mainAdapter
        // Resets the list to the first item at offset 0, 300 ms after setup.
        recyclerView.postDelayed({ layoutManager.scrollToPositionWithOffset(0, 0) }, 300)
    }

    /**
     * Being sticky, this still receives a model that was posted before this screen registered.
     * Removing the sticky event afterwards keeps it from being handed to later subscribers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getModel(model: EntrustModel) {
        entrustModel = model
        BusUtils.removeStick(model)
    }

    fun initViewChange() {
        val title: TextView = findViewById(R.id.title)
        title.text = resources.getString(R.string.tv_entrust_temp)
        val ly1: LinearLayout = findViewById(R.id.ly1)
        // Status 0 and 1 show ly1, whose click only closes the screen. Other statuses hide it with
        // INVISIBLE, not GONE, so it keeps its space.
        ly1.visibility = when (entrustModel?.status) {
            1, 0 -> View.VISIBLE
            else -> View.INVISIBLE
        }
        ly1.setOnClickListener {
            finish()
        }
        val ly2: LinearLayout = findViewById(R.id.ly2)
        ly2.setOnClickListener {
            when (entrustModel?.status) {
                1, 0 -> {
                    cancel()
                }
                else -> {
                    finish()
                }
            }
        }
        val ly3: LinearLayout = findViewById(R.id.ly3)
        ly3.visibility = View.INVISIBLE

        val grow: ImageButton = findViewById(R.id.btn_grow_up)
        grow.background = ContextCompat.getDrawable(this@EntrustDetailActivity, R.drawable.bg_circle_check_shadow_f)
        grow.setImageResource(R.mipmap.app_back)
        grow.setOnClickListener {
            finish()
        }
        val dy: ImageButton = findViewById(R.id.btn_all_dynamic)
        // The icon follows the status: 0 or 1 shows cancel, 2 shows reapply, and anything else
        // shows back. A status of 2 shows the reapply icon, yet its click still just finishes,
        // because only 0 and 1 call cancel.
        when (entrustModel?.status) {
            1, 0 -> {
                dy.background = ContextCompat.getDrawable(this@EntrustDetailActivity, R.drawable.bg_circle_check_shadow_t)
                dy.setImageResource(R.mipmap.app_cancel)
            }
            2 -> {
                dy.background = ContextCompat.getDrawable(this@EntrustDetailActivity, R.drawable.bg_circle_check_shadow_t)
                dy.setImageResource(R.mipmap.app_reapply)
            }
            else -> {
                dy.background = ContextCompat.getDrawable(this@EntrustDetailActivity, R.drawable.bg_circle_check_shadow_f)
                dy.setImageResource(R.mipmap.app_back)
            }
        }
        dy.setOnClickListener {
            when (entrustModel?.status) {
                1, 0 -> {
                    cancel()
                }
                else -> {
                    finish()
                }
            }
        }

        val tv: TextView = findViewById(R.id.tv2)
        // This uses the same three-way split as the icon. The back label uses getText, which keeps
        // any styled spans in the string resource.
        tv.text = when (entrustModel?.status) {
            1, 0 -> resources.getString(R.string.tv_apply_cancel)
            2 -> resources.getString(R.string.tv_apply_afresh)
            else -> resources.getText(R.string.tv_back)
        }
        tv.setOnClickListener {
            when (entrustModel?.status) {
                1, 0 -> {
                    cancel()
                }
                else -> {
                    finish()
                }
            }
        }
        val tv1: TextView = findViewById(R.id.tv1)
        tv1.text = resources.getText(R.string.tv_back)
        tv1.setOnClickListener {
            finish()
        }
    }

    /**
     * Shows a progress dialog and asks the presenter to cancel this entrust, passing an empty id
     * if the model is missing. When the presenter invokes the callback, it dismisses the dialog,
     * returns RESULT_OK and closes the screen.
     */
    private fun cancel() {
        showProgressDialog("取消中...")
        presenter.entrustCancel(this, "/app/EntrustDetailActivity", entrustModel?.entrustId ?: "") {
            proDialogDismiss()
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Built on first use, which here is the first cancel. The apply block registers it with this
     * activity and its handler before it is returned.
     */
    private val presenter: CalendarContract.Presenter by lazy {
        CalendarPresenter().apply {
            register(this@EntrustDetailActivity, this@EntrustDetailActivity.handler)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so the destroyed activity no longer receives
        // events.
        BusUtils.unregister(this)
    }
}
