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
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.PaymentInformationModel
import com.miritix.skdy.android.parent.mvp.ui.adapter.BottomSpaceAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.LinearMyRecyclerViewAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.PaymentRecordAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.TvAdapter

/**
 *  @描述：支付记录
 */
class PaymentRecordActivity : BaseActivity() {


    private var mainAdapter: DelegateAdapter? = null
    private var data = mutableListOf<PaymentInformationModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before initView: LinearMyRecyclerViewAdapter receives data.size as a plain Int,
        // so records added after it is built are not counted.
        initViewChange()
        initData()
        initView()

    }

    private fun initData() {
        // List order is display order: one group per date, with the newest first. Amounts are
        // passed as whole Ints.
        data.addAll(mutableListOf(
            PaymentInformationModel(
                "2020-6-6",
                mutableListOf(
                    PaymentInformationModel.PaymentModel(
                        "",
                        "2020-6-6小浣熊班周末亲…",
                        "",
                        "2020-6-6 11：12",
                        998,
                        0
                    )
                )
            )
            , PaymentInformationModel(
                "2020-5-29",
                mutableListOf(
                    PaymentInformationModel.PaymentModel(
                        "",
                        "20-21学年上半学期保教费",
                        "",
                        "2020-5-29  10：29",
                        8000000,
                        0
                    ),
                    PaymentInformationModel.PaymentModel(
                        "",
                        "20-21学年上半学期个人用…",
                        "",
                        "2020-5-29  10：31",
                        300000,
                        0
                    ),
                    PaymentInformationModel.PaymentModel(
                        "",
                        "2020年5月餐饮费实缴",
                        "",
                        "2020-5-29  10：29",
                        65550,
                        0
                    ),
                    PaymentInformationModel.PaymentModel(
                        "",
                        "幼儿玩具添补费",
                        "",
                        "2020-5-29  10：31",
                        2000,
                        0
                    )
                )
            )
            , PaymentInformationModel(
                "2020-3-2",
                mutableListOf(
                    PaymentInformationModel.PaymentModel(
                        "",
                        "2020-3-2小浣熊班周末亲…",
                        "",
                        "2020-3-2 19：03",
                        9980,
                        0
                    )
                )
            )
            , PaymentInformationModel(
                "2019-10-22",
                mutableListOf(
                    PaymentInformationModel.PaymentModel(
                        "",
                        "2020-3-2小浣熊班周末亲…",
                        "",
                        "2020-3-2 19：03",
                        9980,
                        0
                    )
                )
            )
        ))
    }

    /**
     * @description 初始化内容布局
     */
    private fun initView() {

        val baseRy = findViewById<RecyclerView>(R.id.baseRy)

        val one = VirtualLayoutManager(this)

        // false keeps each sub-adapter's view types separate, so title rows and record rows are
        // not recycled into each other.
        mainAdapter = DelegateAdapter(one, false)
        val oneAdapter = LinearMyRecyclerViewAdapter(data.size)

        // 每个分组是一个嵌套的 RecyclerView：标题 + 该日期下的支付记录
        oneAdapter.setItemBinder { position, itemView ->
            val item: PaymentInformationModel = data[position]

            // Each bind builds a fresh manager and adapter for the nested list, so a recycled row
            // never keeps the previous group's records.
            val itemOne = VirtualLayoutManager(this@PaymentRecordActivity)
            val itemAdapter = DelegateAdapter(itemOne, false)
            // The date title is added first so it sits above that group's records; a null title
            // shows as empty text.
            itemAdapter.addAdapter(TvAdapter(item.title ?: ""))
            itemAdapter.addAdapter(PaymentRecordAdapter(item.data))

            // When itemView is null, the adapter built above is dropped and nothing is shown for
            // that group.
            itemView?.let {
                // As with the outer list, this row's RecyclerView must use the same manager its
                // DelegateAdapter was built with.
                it.layoutManager = itemOne
                it.adapter = itemAdapter
            }

        }

        mainAdapter?.addAdapter(oneAdapter)
        // Added after the groups, so the spacer always comes last.
        mainAdapter?.addAdapter(BottomSpaceAdapter())

        // The VirtualLayoutManager given to DelegateAdapter must be the one set on the
        // RecyclerView that shows it.
        baseRy.layoutManager = one
        baseRy.adapter = mainAdapter
    }


    /**
     * @description 页面UI差异化
     */
    private fun initViewChange() {

        // Null when there is no user contract or it holds no child.
        var child: ChildModel? = AppManager.getInstance()
            .getUserContract()?.child

        findViewById<TextView>(R.id.title).text = "${resources.getString(R.string.tv_payment_record)}·${child?.name ?: null}"

        //头部View
        findViewById<LinearLayout>(R.id.ly1).visibility = View.INVISIBLE
        // Every header control below only closes this screen.
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            finish()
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
                finish()
            }
        }
        findViewById<TextView>(R.id.tv2).apply {
            text = this@PaymentRecordActivity.resources.getString(R.string.close)
            setOnClickListener {
                finish()
            }
        }
        findViewById<TextView>(R.id.tv3).apply {
            text = this@PaymentRecordActivity.resources.getText(R.string.tv_child_change)
            setOnClickListener {
                finish()
            }
        }

    }


    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry6
    }
}
