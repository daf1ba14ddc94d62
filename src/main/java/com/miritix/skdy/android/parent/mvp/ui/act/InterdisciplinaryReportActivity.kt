/*
 * Shows the current child's interdisciplinary reports as two sections, in-progress and finished,
 * in a RecyclerView driven by a vlayout DelegateAdapter. onCreate wires the header, then the
 * refresh listeners, then the list, and the last step triggers the first pagePresenter.getList.
 * refreshList adds the childId to the pager and forwards it to listPresenter.refreshCxkList.
 * refreshCxkView takes the two result lists, refills the shared data and endData lists in place
 * and rebuilds the section adapters. Three separate click classes start a child switch, and each
 * uses a callback that reloads and retitles through this activity.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.mvp.PageContract
import com.miritix.skdy.android.base.mvp.PagerPresenter
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ReportContract
import com.miritix.skdy.android.parent.mvp.model.InterdisciplinaryReportModel
import com.miritix.skdy.android.parent.mvp.model.ObservationReportModel
import com.miritix.skdy.android.parent.mvp.presenter.ReportPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.InterdisciplinaryReportAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.TvAdapter
import com.dtb.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class InterdisciplinaryReportActivity : BaseActivity(), ReportContract.View, PageContract.View {
    /**
     * Set only in initViewChange; the switch callbacks read it to build the title.
     */
    internal var child: ChildModel? = null

    /**
     * Lazy, so the first getList call creates the presenter and registers it with this view and
     * handler. It is internal so the switch callbacks can call getList.
     */
    internal val pagePresenter: PageContract.Presenter by lazy {
        val p = PagerPresenter()
        p.register(this, handler)
        p
    }
    /**
     * Created on first use in refreshList.
     */
    private val listPresenter: ReportContract.Presenter by lazy {
        val p = ReportPresenter()
        p.register(this, handler)
        p
    }

    /**
     * Null until initView runs, which is why changeAdapter and refreshCxkView use safe calls.
     */
    private var mainAdapter: DelegateAdapter? = null
    /**
     * Both adapters wrap the data and endData list objects themselves, so those lists must be
     * mutated in place, never reassigned.
     */
    private lateinit var adapter1: InterdisciplinaryReportAdapter
    private lateinit var adapter2: InterdisciplinaryReportAdapter
    private var refreshLayout: SmartRefreshLayout? = null
    private val data: MutableList<InterdisciplinaryReportModel> = ArrayList()
    private val endData: MutableList<InterdisciplinaryReportModel> = ArrayList()

    private var pageName: String = "/app/InterdisciplinaryReportActivity"

    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry5
    }


    /**
     * initViewChange must run first so child is set before the title is built. initView runs last
     * because its getList starts loading only after the refresh listeners exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initData()
        initView()
    }

    private fun initData() {
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.also {
            it?.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pagePresenter.getList(this@InterdisciplinaryReportActivity, true)
                    // The argument is a delay in milliseconds, so the footer closes after at most
                    // 8 seconds; refreshOnEnd closes it sooner.
                    refreshLayout.finishLoadMore(8000)
                }
            })
        }
        refreshLayout.also {
            it?.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pagePresenter.getList(this@InterdisciplinaryReportActivity, false)
                    refreshLayout.finishRefresh(8000)
                }
            })
        }
    }

    private fun initView() {
        val baseRecyclerView: RecyclerView = findViewById(R.id.baseRy)
        val mLayoutManager = VirtualLayoutManager(this)
        mainAdapter = DelegateAdapter(mLayoutManager, false)

        adapter1 = InterdisciplinaryReportAdapter(data, this)
        adapter2 = InterdisciplinaryReportAdapter(endData, this, 1)

        // Both lists are still empty here, so nothing is added; sections appear only after
        // refreshCxkView.
        changeAdapter()

        //绑定VirtualLayoutManager
        baseRecyclerView.layoutManager = mLayoutManager
        //绑定adapter到RecyclerView.Adapter
        baseRecyclerView.adapter = mainAdapter

        pagePresenter.getList(this, false)
    }

    /**
     * Each non-empty list gets a header TvAdapter followed by its list adapter, and an empty
     * list's section is left out entirely. For example, 3 doing and 0 done gives just two
     * sub-adapters. Nothing is removed here, so callers must clear mainAdapter first or headers
     * repeat.
     */
    private fun changeAdapter() {
        if (data.size > 0) {
            mainAdapter?.addAdapter(TvAdapter(getString(R.string.tv_interdisciplinary_report_ing)))
            mainAdapter?.addAdapter(adapter1)
        }
        if (endData.size > 0) {
            mainAdapter?.addAdapter(TvAdapter(getString(R.string.tv_interdisciplinary_report_end)))
            mainAdapter?.addAdapter(adapter2)
        }
    }

    /**
     * Sets up the header: three back paths (ly2, btn_all_dynamic, tv2) all call finish, and three
     * child-switch paths (ly3, btn_function, tv3) each use their own listener class.
     */
    private fun initViewChange() {
        // Read once; a null userContract or child leaves this null.
        child = AppManager.getInstance().userContract?.getChild()
        val title = findViewById<TextView>(R.id.title)
        title.text =
            resources.getString(R.string.tv_interdisciplinary_report) +
                    '·' + child?.name
        val title2 = findViewById<LinearLayout>(R.id.ly1)
        val title3 = findViewById<LinearLayout>(R.id.ly3)
        title2.visibility = View.INVISIBLE
        title3.visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            finish()
        }
        title3.setOnClickListener(ChildSwitchClick(this))
        val backButton = findViewById<ImageButton>(R.id.btn_all_dynamic)
        backButton.background =
            ResourcesCompat.getDrawable(resources, R.drawable.bg_circle_check_shadow_f, null)
        backButton.setImageResource(R.mipmap.app_back)
        backButton.setOnClickListener {
            finish()
        }
        val changeButton = findViewById<ImageButton>(R.id.btn_function)
        changeButton.background =
            ResourcesCompat.getDrawable(resources, R.drawable.bg_circle_check_shadow_f, null)
        changeButton.setImageResource(R.mipmap.app_switch)
        changeButton.setOnClickListener(ChildSwitchButtonClick(this))
        val title4 = findViewById<TextView>(R.id.tv2)
        title4.text = resources.getText(R.string.tv_back)
        title4.setOnClickListener { finish() }
        val title5 = findViewById<TextView>(R.id.tv3)
        title5.text = resources.getText(R.string.tv_child_change)
        title5.setOnClickListener(ChildSwitchLabelClick(this))
    }

    /**
     * isAdd is ignored; both the load-more and refresh indicators are closed, cutting the 8-second
     * timeout short.
     */
    override fun refreshOnEnd(isAdd: Boolean) {
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    override fun back() {
        pagePresenter.pageBack()
    }

    /**
     * Shows a network-error toast, then asks the pager to step back the same way back does.
     */
    override fun err() {
        Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack()
    }

    /**
     * childId is re-read from userContract on every request rather than from the child field. It
     * falls back to an empty string when there is no contract or child.
     */
    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        pager.params.put(
            "childId",
            AppManager.getInstance().userContract?.getChild()?.childId ?: ""
        )
        listPresenter.refreshCxkList(this, isAdd, pageName, pager)
    }

    override fun refreshView(list: MutableList<ObservationReportModel>) {

    }

    /**
     * Lists are cleared and refilled in place because adapter1 and adapter2 hold these exact list
     * objects. mainAdapter.clear drops every sub-adapter so changeAdapter can rebuild the sections
     * without duplicating headers.
     */
    override fun refreshCxkView(doing: List<InterdisciplinaryReportModel>, done: List<InterdisciplinaryReportModel>) {
        this.data.clear()
        this.data.addAll(doing)
        this.endData.clear()
        this.endData.addAll(done)
        mainAdapter?.clear()
        changeAdapter()
        // The notify call is needed because the sub-adapter set changed.
        mainAdapter?.notifyDataSetChanged()
    }
}
