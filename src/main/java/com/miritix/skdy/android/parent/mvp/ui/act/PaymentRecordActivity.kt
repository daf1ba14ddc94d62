/*
 * Shows the current child's payment records as a list of day groups, where each group is a nested
 * list with a heading and that day's records. onCreate wires the header controls, sends the
 * chargeHis request and builds the list right away. The request's callback refills the shared data
 * list and rebuilds the adapters. The three switch-child controls rerun initData, so the title and
 * the records follow the new child, while the close controls finish the activity.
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
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ChargeContract
import com.miritix.skdy.android.parent.mvp.model.PaymentInformationModel
import com.miritix.skdy.android.parent.mvp.presenter.ChargePresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.BottomSpaceAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.LinearMyRecyclerViewAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.PaymentRecordAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.TvAdapter

/**
 *  @描述：支付记录
 */
class PaymentRecordActivity : BaseActivity(), ChargeContract.View {

    /**
     * Created on first use, which is the call in initData, and registered with this activity and
     * its handler.
     */
    private val presenter: ChargeContract.Presenter by lazy {
        ChargePresenter().apply { register(this@PaymentRecordActivity, handler) }
    }


    /**
     * Replaced by a new adapter each time initView runs.
     */
    private var mainAdapter: DelegateAdapter? = null
    /**
     * One entry per day, filled only by the chargeHis callback; the row binder reads it by
     * position.
     */
    private var data = mutableListOf<PaymentInformationModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initView builds the list empty; the answer of initData's request builds it again.
        initViewChange()
        initData()
        initView()

    }

    /**
     * Asks chargeHis for the current child's records and shows them in one group per day, in the
     * order they came (newest first). The row count of the group list is fixed when it is built,
     * so the list is built again with the records.
     */
    private fun initData() {
        val child: ChildModel? = AppManager.getInstance().getUserContract()?.child
        findViewById<TextView>(R.id.title).text = "${resources.getString(R.string.tv_payment_record)}·${child?.name ?: null}"
        val pager = PostPagerBean()
        pager.params["childId"] = child?.childId ?: ""
        presenter.chargeHis(this, "/app/PaymentRecordActivity", pager, child?.orgCode ?: "") { list ->
            data.clear()
            // Groups on the first ten characters of time, so a "yyyy-MM-dd HH:mm" time keeps its
            // "yyyy-MM-dd" part, and records with a null time share one null-keyed group. groupBy
            // keeps first-seen key order, so three records over two days give two entries in
            // arrival order.
            list?.groupBy { it.time?.take(10) }?.forEach { (day, records) ->
                data.add(PaymentInformationModel(day, records.toMutableList()))
            }
            // Runs again after data changes, because the group adapter takes its row count only
            // when built.
            initView()
        }
    }

    /**
     * @description 初始化内容布局
     */
    private fun initView() {

        val baseRy = findViewById<RecyclerView>(R.id.baseRy)

        val one = VirtualLayoutManager(this)

        mainAdapter = DelegateAdapter(one, false)
        // The row count is read from data now, so later changes to data show only after the next
        // rebuild.
        val oneAdapter = LinearMyRecyclerViewAdapter(data.size)

        // 每个分组是一个嵌套的 RecyclerView：标题 + 该日期下的支付记录
        oneAdapter.setItemBinder { position, itemView ->
            val item: PaymentInformationModel = data[position]

            // Each bind gives the nested RecyclerView its own layout manager and adapter, and the
            // order of addAdapter calls puts the heading above the records.
            val itemOne = VirtualLayoutManager(this@PaymentRecordActivity)
            val itemAdapter = DelegateAdapter(itemOne, false)
            itemAdapter.addAdapter(TvAdapter(item.title ?: ""))
            itemAdapter.addAdapter(PaymentRecordAdapter(item.data))

            // A null item view is skipped, so that row stays unbound.
            itemView?.let {
                it.layoutManager = itemOne
                it.adapter = itemAdapter
            }

        }

        mainAdapter?.addAdapter(oneAdapter)
        // Added after the group adapter, so the bottom space is always the last item.
        mainAdapter?.addAdapter(BottomSpaceAdapter())

        baseRy.layoutManager = one
        baseRy.adapter = mainAdapter
    }


    /**
     * @description 页面UI差异化
     */
    private fun initViewChange() {

        //头部View
        findViewById<LinearLayout>(R.id.ly1).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            // The switchChild callback reruns initData, which updates the title and requests the
            // new child's records.
            AppManager.getInstance().getUserContract()?.switchChild { initData() }
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            background = ContextCompat.getDrawable(
                this@PaymentRecordActivity,
                R.drawable.bg_circle_check_shadow_f
            )
            setImageResource(R.mipmap.app_back)

            setOnClickListener {
                finish()
            }
        }
        findViewById<ImageButton>(R.id.btn_function).apply {
            background = ContextCompat.getDrawable(
                this@PaymentRecordActivity,
                R.drawable.bg_circle_check_shadow_f
            )
            setImageResource(R.mipmap.app_switch)
            setOnClickListener {
                // Does the same switch as ly3 and tv3.
                AppManager.getInstance().getUserContract()?.switchChild { initData() }
            }
        }
        findViewById<TextView>(R.id.tv2).apply {
            text = this@PaymentRecordActivity.resources.getString(R.string.close)
            setOnClickListener {
                // Closes the page, like ly2 and btn_all_dynamic.
                finish()
            }
        }
        findViewById<TextView>(R.id.tv3).apply {
            text = this@PaymentRecordActivity.resources.getText(R.string.tv_child_change)
            setOnClickListener {
                AppManager.getInstance().getUserContract()?.switchChild { initData() }
            }
        }

    }


    /**
     * Every view looked up by id in this activity comes from this layout.
     */
    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry6
    }
}
