/*
 * Shows one leave record in a list and, depending on its status, offers either a back action alone
 * or back plus withdrawal. The list adapter is built once around the model instance. A sticky
 * LeavingApply event received while the screen is started merges new data into that same instance,
 * reselects the bottom buttons from its status and refreshes the list. Withdrawing sends the
 * record and child ids through the presenter and closes the screen on success.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.model.LeavingApply
import com.miritix.skdy.android.base.model.LeavingInfo
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.LeavingGoingAdapter
import com.dtb.utils.commons.toast.Tnormal
import com.dtb.utils.commons.utils.BeanUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LeavingGoingActivity : BaseActivity(), ChildContract.View {

    var adapter: LeavingGoingAdapter? = null

    /**
     * This is never reassigned because the adapter holds this instance, so updates must be merged
     * into it rather than replace it.
     */
    var model: LeavingInfo = LeavingInfo()

    /**
     * This is created on the first withdrawal only, and is registered with this screen and its
     * handler.
     */
    private val presenter: ChildContract.Presenter by lazy {
        ChildPresenter().apply {
            register(this@LeavingGoingActivity, handler)
        }
    }

    override fun getLayoutResource(): Int = R.layout.public_base_ry4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen starts in the default state, where only the back action is shown until an
        // event supplies a status.
        initViewChange()
        initView()
    }

    private fun initView() {
        val recyclerView = findViewById<RecyclerView>(R.id.baseRy)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = LeavingGoingAdapter(model)
        recyclerView.adapter = adapter
    }

    /**
     * status 为 1 时显示返回及撤销，其他情况只显示返回
     */
    private fun initViewChange(status: Int = 0) {
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_leave_desc)
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        // Status 1 puts back on the left slot and withdrawal on the right. Any other value,
        // including a null status mapped to 0, hides the left slot and turns the right slot into
        // back.
        if (status == 1) {
            findViewById<LinearLayout>(R.id.ly1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly2).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly1).setOnClickListener { finish() }
            findViewById<ImageButton>(R.id.btn_grow_up).apply {
                background = ContextCompat.getDrawable(
                    this@LeavingGoingActivity,
                    R.drawable.bg_circle_check_shadow_f
                )
                setImageResource(R.mipmap.app_back)
                setOnClickListener { finish() }
            }
            findViewById<TextView>(R.id.tv1).apply {
                text = resources.getText(R.string.tv_back)
                setOnClickListener { finish() }
            }
            findViewById<LinearLayout>(R.id.ly2).setOnClickListener { revocation() }
            findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
                background = ContextCompat.getDrawable(
                    this@LeavingGoingActivity,
                    R.drawable.btn_bg2
                )
                setImageResource(R.mipmap.app_cancel)
                setOnClickListener { revocation() }
            }
            findViewById<TextView>(R.id.tv2).apply {
                text = resources.getText(R.string.tv_leaving_revocation)
                setOnClickListener { revocation() }
            }
            return
        }
        findViewById<LinearLayout>(R.id.ly2).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            background = ContextCompat.getDrawable(
                this@LeavingGoingActivity,
                R.drawable.bg_circle_check_shadow_f
            )
            setImageResource(R.mipmap.app_back)
            setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.tv2).apply {
            text = resources.getText(R.string.tv_back)
            setOnClickListener { finish() }
        }


    }

    override fun onStart() {
        super.onStart()
        // Registering on every start lets a sticky event posted before this screen opened, or
        // while it was stopped, be delivered now.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun upData(event: LeavingApply?) {
        event?.let {
            // The event is removed first so the next onStart registration does not deliver and
            // merge the same event again.
            BusUtils.removeStick(it)
            BeanUtils.mergeObject(model, it.info)
            // This runs after the merge so the buttons follow the new status, and the click
            // handlers set here replace those set in onCreate.
            initViewChange(model.status ?: 0)
            adapter?.notifyDataSetChanged()
        }
    }

    private fun revocation() {
        // A null id or childId is sent as an empty string. The trailing lambda, handed to the
        // presenter, shows a success toast and closes the screen.
        presenter.childRevocation(
            this, "/app/GardenMaterialActivity", model.id ?: "", model.childId ?: ""
        ) {
            Tnormal(getString(R.string.hint_success))
            finish()
        }
    }
}
