/*
 * Shows payment information for the child in the app's current user contract, in a RecyclerView
 * built from vlayout adapters, and offers navigation to the payment record screen. onCreate runs
 * four steps in a fixed order. initData picks the child and creates an empty ChargeModel,
 * initViewChange fills the title and navigation controls, initView binds the list adapter to that
 * ChargeModel, and initPage requests the charge data. The result is passed together with that same
 * ChargeModel instance to BeanUtils.mergeObject, and the adapter is then told to redraw.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ChargeContract
import com.miritix.skdy.android.parent.mvp.model.ChargeModel
import com.miritix.skdy.android.parent.mvp.presenter.ChargePresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.BottomSpaceAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.PaymentInformationItemAdapter
import com.dtb.utils.commons.utils.BeanUtils

/**
 *  缴费信息
 */
class PaymentInformationActivity : BaseActivity(), ChargeContract.View {

    /**
     * Built lazily on first use in initPage and registered with this view and the base activity's
     * handler.
     */
    private val chargePresenter : ChargeContract.Presenter by lazy {
        ChargePresenter().apply { register(this@PaymentInformationActivity, handler) }
    }

    /**
     * Sent with the charge request as the page identifier.
     */
    private var pageName = "/app/PaymentInformationActivity"

    private var childModel: ChildModel? = null

    private var chargeModel: ChargeModel? = null

    private var mainAdapter: DelegateAdapter? = null

    private var adapter : PaymentInformationItemAdapter? = null

    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry6
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initData must run first, because initViewChange reads childModel for the title and
        // initView hands chargeModel to the adapter.
        initData()
        initViewChange()
        initView()
        initPage()
    }

    /**
     * 初始化页面的交互信息
     */
    private fun initPage() {
        // A missing child id or org code is sent as an empty string rather than skipping the
        // request. In the callback, a null result leaves the list unchanged. Otherwise the result
        // is merged into chargeModel rather than assigned over it, since the adapter keeps the
        // original reference.
        chargePresenter.chargeInfo(this, pageName, childModel?.childId ?: "", childModel?.orgCode ?: ""){
            it?.let { model -> BeanUtils.mergeObject(chargeModel, model)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun initData() {
        var userContract = AppManager.getInstance().getUserContract()
        // Null when there is no user contract or no child. Later steps only read it through safe
        // calls.
        childModel = userContract?.child

        // An empty instance, so the adapter has an object to render before the request returns.
        chargeModel = ChargeModel()
    }

    private fun initView() {

        val baseRy = findViewById<RecyclerView>(R.id.baseRy)

        val layoutManager = VirtualLayoutManager(this)
        mainAdapter = DelegateAdapter(layoutManager, false)

        adapter = PaymentInformationItemAdapter(chargeModel, this)
        // Sub-adapters appear in the order they are added, so the charge items come before the
        // bottom spacer.
        mainAdapter?.addAdapter(adapter as DelegateAdapter.Adapter<*>)

        mainAdapter?.addAdapter(BottomSpaceAdapter() as DelegateAdapter.Adapter<*>)

        baseRy.layoutManager = layoutManager
        baseRy.adapter = mainAdapter
    }

    private fun initViewChange() {

        /** 标题栏信息 **/
        var title = findViewById<TextView>(R.id.title)
        // The title template is filled with the payment information label and the child's name.
        title.text = String.format(
            getString(R.string.stv_title), resources.getString(R.string.tv_payment_information), childModel?.name
        )

        /** 底部的导航栏 **/
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener{
            finish()
        }

        // ly2 opens the payment record screen, while ly1 and ly3 simply close this one.
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener{
            Utils.navigation("/app/PaymentRecordActivity")
        }

        findViewById<LinearLayout>(R.id.ly3).setOnClickListener{
            finish()
        }

        /** 第二层的导航栏变化 **/
        findViewById<ImageButton>(R.id.btn_grow_up).apply {
            background = ContextCompat.getDrawable(
                this@PaymentInformationActivity,
                R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_back)
            setOnClickListener {
                finish()
            }
        }

        // Unlike the other two buttons with the _f background, this one uses the _t background and
        // opens the payment record screen.
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            background = ContextCompat.getDrawable(
                this@PaymentInformationActivity,
                R.drawable.bg_circle_check_shadow_t)
            setImageResource(R.mipmap.app_payment_record)
            setOnClickListener {
                Utils.navigation("/app/PaymentRecordActivity")
            }
        }

        findViewById<ImageButton>(R.id.btn_function).apply {
            background = ContextCompat.getDrawable(
                this@PaymentInformationActivity,
                R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_switch)
            setOnClickListener {
                finish()
            }
        }

        /** 第二层的文本变化 **/
        findViewById<TextView>(R.id.tv1).apply {
            text = resources.getString(R.string.close)
            setOnClickListener {
                finish()
            }
        }

        findViewById<TextView>(R.id.tv2).apply {
            text = resources.getString(R.string.tv_payment_record)
            setOnClickListener {
                Utils.navigation("/app/PaymentRecordActivity")
            }
        }

        findViewById<TextView>(R.id.tv3).apply {
            // getText keeps any styling in the string resource, unlike getString used for the
            // other two labels.
            text = resources.getText(R.string.tv_child_change)
            setOnClickListener {
                finish()
            }
        }
    }

}
