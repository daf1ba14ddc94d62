/*
 * Shows a scrollable list of observation reports for the selected child, with pull-to-refresh and
 * load-more paging. Loading starts through the pager presenter's getList. The refreshList callback
 * adds the child's id to the page parameters and forwards them to the report presenter. Results
 * come back through refreshView, which replaces the adapter's backing list, and refreshOnEnd,
 * which stops the refresh animations. The header buttons depend on the child's organization code:
 * some open the interdisciplinary report, others switch child, after which the list is reloaded
 * and the header rebuilt.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.mvp.PageContract
import com.miritix.skdy.android.base.mvp.PagerPresenter
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ReportContract
import com.miritix.skdy.android.parent.mvp.model.InterdisciplinaryReportModel
import com.miritix.skdy.android.parent.mvp.model.ObservationReportModel
import com.miritix.skdy.android.parent.mvp.presenter.ReportPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.ReportAdapter
import com.dtb.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Implements both the report view and the pager view, so the same instance is registered with both
 * presenters.
 */
class ObservationReportActivity : BaseActivity(), ReportContract.View, PageContract.View {

    private var refreshLayout: SmartRefreshLayout? = null

    /**
     * Backing list shared with the adapter; refreshView changes it in place rather than replacing
     * it, so the adapter keeps the same instance.
     */
    private val mList: MutableList<ObservationReportModel> = mutableListOf()
    private var adapter: ReportAdapter? = null
    override fun getLayoutResource(): Int = R.layout.public_base_ry5

    /**
     * Selected child as of the last initViewChange call; refreshList reads the child from
     * AppManager again instead of using this field.
     */
    private var child: ChildModel? = null
    /**
     * Passed with each request to the report presenter as this screen's page name.
     */
    private var pageName: String = "/app/ObservationReportActivity"

    /**
     * Created on first access, normally the getList call in initView, and registered with this
     * activity and its handler.
     */
    private val pagePresenter: PageContract.Presenter by lazy {
        PagerPresenter().apply { register(this@ObservationReportActivity, handler) }
    }

    private val listPresenter: ReportContract.Presenter by lazy {
        ReportPresenter().apply { register(this@ObservationReportActivity, handler) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        // initView sets the adapter before it triggers the first getList, so results arriving
        // through refreshView have an adapter to notify.
        initView()
        initViewChange()
    }

    private fun initData() {
        refreshLayout = findViewById(R.id.refresh_layout)
        // Load-more asks for the next page (true means append); finishLoadMore(8000) ends the
        // footer animation after 8 seconds at the latest if refreshOnEnd has not already done so.
        refreshLayout?.setOnLoadMoreListener {
            pagePresenter.getList(this@ObservationReportActivity, true)
            it.finishLoadMore(8000)
        }
        // Pull-to-refresh reloads from the start with false, with the same 8 second fallback.
        refreshLayout?.setOnRefreshListener {
            pagePresenter.getList(this@ObservationReportActivity, false)
            it.finishRefresh(8000)
        }
    }

    /**
     * 界面加载布局
     */
    private fun initView() {
        val ry:RecyclerView = findViewById(R.id.baseRy)
        ry.layoutManager = LinearLayoutManager(this@ObservationReportActivity)
        adapter = ReportAdapter(mList, this@ObservationReportActivity)
        ry.adapter = adapter
        // Initial load when the screen opens, not appended.
        pagePresenter.getList(this, false)
    }

    @SuppressLint("SetTextI18n")
    fun initViewChange() {
        child = AppManager.instance.userContract?.child
        val title = findViewById<TextView>(R.id.title)
        title.text = resources.getString(R.string.tv_observation_report) + "·" + child?.name
        val ly1 = findViewById<LinearLayout>(R.id.ly1)
        // All three back controls (ly1, btn_grow_up and tv1) simply finish the activity.
        ly1.setOnClickListener {
            finish()
        }
        val imageButton = findViewById<ImageButton>(R.id.btn_grow_up)
        imageButton.background =
            ContextCompat.getDrawable(this@ObservationReportActivity, R.drawable.bg_circle_check_shadow_f)
        imageButton.setImageResource(R.mipmap.app_back)
        imageButton.setOnClickListener {
            finish()
        }
        val tv1 = findViewById<TextView>(R.id.tv1)
        tv1.text = resources.getString(R.string.tv_back)
        tv1.setOnClickListener {
            finish()
        }

        // Only this organization gets the interdisciplinary report entry
        if (child?.orgCode != "skdy_cd001") {
            findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
            val ly2 = findViewById<LinearLayout>(R.id.ly2)
            ly2.setOnClickListener {
                // Switching child reloads the list from the first page, reruns this method to
                // update the title and buttons for the new child, and posts a sticky MsgEvent on
                // the bus.
                AppManager.instance.userContract?.switchChild {
                    pagePresenter.getList(this@ObservationReportActivity, false)
                    initViewChange()
                    BusUtils.postSticky(MsgEvent())
                }
            }
            val btnAllDynamic = findViewById<ImageButton>(R.id.btn_all_dynamic)
            btnAllDynamic.background =
                ContextCompat.getDrawable(this@ObservationReportActivity, R.drawable.bg_circle_check_shadow_f)
            btnAllDynamic.setImageResource(R.mipmap.app_switch)
            btnAllDynamic.setOnClickListener {
                AppManager.instance.userContract?.switchChild {
                    pagePresenter.getList(this@ObservationReportActivity, false)
                    initViewChange()
                    BusUtils.postSticky(MsgEvent())
                }
            }
            val tv2 = findViewById<TextView>(R.id.tv2)
            tv2.text = resources.getText(R.string.tv_child_change)
            tv2.setOnClickListener {
                AppManager.instance.userContract?.switchChild {
                    pagePresenter.getList(this@ObservationReportActivity, false)
                    initViewChange()
                    BusUtils.postSticky(MsgEvent())
                }
            }
        } else {
            // In this branch btn_all_dynamic, ly2 and tv2 open the interdisciplinary report by
            // route, while the child-switch controls move to ly3, btn_function and tv3.
            findViewById<LinearLayout>(R.id.ly3).visibility = View.VISIBLE
            val btnAllDynamic = findViewById<ImageButton>(R.id.btn_all_dynamic)
            btnAllDynamic.background =
                ContextCompat.getDrawable(this@ObservationReportActivity, R.drawable.bg_circle_check_shadow_t)
            btnAllDynamic.setImageResource(R.mipmap.app_report)
            btnAllDynamic.setOnClickListener {
                Utils.navigation("/app/InterdisciplinaryReportActivity")
            }
            val ly2 = findViewById<LinearLayout>(R.id.ly2)
            ly2.setOnClickListener {
                Utils.navigation("/app/InterdisciplinaryReportActivity")
            }
            val tv2 = findViewById<TextView>(R.id.tv2)
            tv2.text = resources.getText(R.string.tv_interdisciplinary_report)
            tv2.setOnClickListener {
                Utils.navigation("/app/InterdisciplinaryReportActivity")
            }

            val ly3 = findViewById<LinearLayout>(R.id.ly3)
            ly3.setOnClickListener {
                AppManager.instance.userContract?.switchChild {
                    pagePresenter.getList(this@ObservationReportActivity, false)
                    initViewChange()
                    BusUtils.postSticky(MsgEvent())
                }
            }
            val btnFunction = findViewById<ImageButton>(R.id.btn_function)
            btnFunction.background =
                ContextCompat.getDrawable(this@ObservationReportActivity, R.drawable.bg_circle_check_shadow_f)
            btnFunction.setImageResource(R.mipmap.app_switch)
            btnFunction.setOnClickListener {
                AppManager.instance.userContract?.switchChild {
                    pagePresenter.getList(this@ObservationReportActivity, false)
                    initViewChange()
                    BusUtils.postSticky(MsgEvent())
                }
            }
            val tv3 = findViewById<TextView>(R.id.tv3)
            tv3.text = resources.getText(R.string.tv_child_change)
            tv3.setOnClickListener {
                AppManager.instance.userContract?.switchChild {
                    pagePresenter.getList(this@ObservationReportActivity, false)
                    initViewChange()
                    BusUtils.postSticky(MsgEvent())
                }
            }
        }
    }


    override fun refreshCxkView(
        doing: List<InterdisciplinaryReportModel>,
        done: List<InterdisciplinaryReportModel>
    ) {

    }

    /**
     * Replaces the whole list, then redraws every row with notifyDataSetChanged.
     */
    override fun refreshView(list: MutableList<ObservationReportModel>) {
        mList.clear()
        mList.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Stops both the load-more and the refresh animation regardless of isAdd.
     */
    override fun refreshOnEnd(isAdd: Boolean) {
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    override fun back() {
        pagePresenter.pageBack()
    }

    /**
     * Shows a network-error toast, then calls pageBack just as back() does.
     */
    override fun err() {
        Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack()
    }

    /**
     * Adds the current child's id to the pager params (an empty string when there is no child) and
     * passes the append flag, page name and org code (empty when missing) to the report presenter,
     * which is created lazily on this first call.
     */
    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        val child = AppManager.instance.userContract?.child
        pager.params.put("childId", child?.childId ?: "")
        listPresenter.refreshList(this@ObservationReportActivity, isAdd, pageName, child?.orgCode ?: "", pager)
    }
}
