/*
 * Shows the current user's child's family-day entries in one vlayout list with two sections,
 * entries open for sign-up and entries already joined, each under a text header. First display,
 * pull-to-refresh, load-more and a sticky FamilyDayUp bus event all request a page through the
 * pager presenter. The PageContract.View callback refreshList adds the child id and org code and
 * passes the pager to the FamilyDayPresenter. Its results arrive in refreshView, which rebuilds
 * both sections from the two backing lists.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.annotation.SuppressLint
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
import com.miritix.skdy.android.base.model.FamilyDayUp
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.mvp.PageContract
import com.miritix.skdy.android.base.mvp.PagerPresenter
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.FamilyDayContract
import com.miritix.skdy.android.parent.mvp.model.FamilyDayModel
import com.miritix.skdy.android.parent.mvp.presenter.FamilyDayPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.FamilyDayAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.TvAdapter
import com.dtb.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyDayActivity : BaseActivity(), FamilyDayContract.View, PageContract.View {

    /**
     * Bound in initData; its load-more and refresh listeners drive paging, and refreshOnEnd stops
     * both spinners.
     */
    private var refreshLayout: SmartRefreshLayout? = null

    /**
     * Holds the headers and section adapters in display order; it is emptied and refilled on every
     * result.
     */
    private var mainAdapter: DelegateAdapter? = null

    private var adapter1: FamilyDayAdapter? = null

    private var adapter2: FamilyDayAdapter? = null

    /**
     * Backing list for adapter1 (type 1, open for sign-up); it is passed to adapter1 in initView
     * and afterwards only changed in place.
     */
    private val data1 = mutableListOf<FamilyDayModel.Detail>()

    /**
     * Backing list for adapter2 (type 2, already joined); it is passed and changed the same way.
     */
    private val data2 = mutableListOf<FamilyDayModel.Detail>()

    private var data: FamilyDayModel? = null

    /**
     * Read from the user contract in initData; when null, childId and orgCode are sent as empty
     * strings.
     */
    private var childModel: ChildModel? = null

    /**
     * Sent to the FamilyDayPresenter as the page identifier with every list request.
     */
    private var pageName = "/app/FamilyDayActivity"

    /*****************************  初始化方法  *****************************/


    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry5
    }

    /**
     * initViewChange and initData only find views and attach listeners, so they run first;
     * initView runs last because it makes the first list request once the adapters exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initData()
        initView()
    }

    private fun initData() {
        childModel = AppManager.instance.getUserContract()?.child
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout?.setOnLoadMoreListener {
            pagePresenter.getList(this@FamilyDayActivity, true) //加载更多
            // The 8000 ms delay stops the spinner even if no answer comes; refreshOnEnd stops it
            // sooner when the request ends.
            it.finishLoadMore(8000)
        }
        refreshLayout?.setOnRefreshListener {
            pagePresenter.getList(this@FamilyDayActivity, false) //刷新列表
            // The same 8000 ms stop applies to pull-to-refresh.
            it.finishRefresh(8000)
        }
    }

    private fun initView() {
        val virtualLayoutManager = VirtualLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(R.id.baseRy)
        mainAdapter = DelegateAdapter(virtualLayoutManager, false)
        adapter1 = FamilyDayAdapter(data1,1)
        adapter2 = FamilyDayAdapter(data2,2)
        // Both lists are still empty here, so nothing is added yet; sections appear only after the
        // first refreshView.
        changeAdapter()
        recyclerView.layoutManager = virtualLayoutManager
        recyclerView.adapter = mainAdapter
        // First page request; false asks for a fresh load rather than an appended page.
        pagePresenter.getList(this, false)
    }

    /**
     * Adds a header and its section only for a non-empty list, so an empty category shows no
     * header. addAdapter appends, so mainAdapter must be cleared before each call or sections
     * repeat. Example: 3 open entries and 0 joined entries give two sub-adapters, the sign-up
     * header then adapter1.
     */
    private fun changeAdapter() {
        if (data1.size > 0) {
            mainAdapter?.addAdapter(TvAdapter(resources.getString(R.string.tv_family_day_sign_up_ing))) // 报名中Title
            mainAdapter?.addAdapter(adapter1) // 报名中
        }
        if (data2.size > 0) {
            mainAdapter?.addAdapter(TvAdapter(resources.getString(R.string.tv_family_day_participation))) // 已参与Title
            mainAdapter?.addAdapter(adapter2) // 已参与
        }
    }

    private fun initViewChange() {
        val title = findViewById<TextView>(R.id.title) //标题
        title.text = resources.getString(R.string.tv_family_day)

        //左边布局
        val ly1 = findViewById<LinearLayout>(R.id.ly1) //左边布局
        // The left and right areas are hidden; the middle area, the back-image button and the
        // close text all finish the screen.
        ly1.visibility = View.GONE

        //右边布局
        val ly3 = findViewById<LinearLayout>(R.id.ly3) //右边布局
        ly3.visibility = View.GONE

        //中间布局
        val ly2 = findViewById<LinearLayout>(R.id.ly2) //中间布局
        ly2.setOnClickListener { finish() }

        //初始化按钮
        val btnInit =
            findViewById<ImageButton>(R.id.btn_all_dynamic) //初始化按钮
        btnInit.background =
            ContextCompat.getDrawable(
                this,
                R.drawable.bg_circle_check_shadow_f
            )
        btnInit.setImageResource(R.mipmap.app_back)
        btnInit.setOnClickListener { finish() }
        //初始化按钮
        val tvInit = findViewById<TextView>(R.id.tv2) //初始化按钮
        tvInit.text = resources.getText(R.string.close)
        //添加点击事件
        tvInit.setOnClickListener { finish() }
    }

    /*****************************  业务逻辑层  *****************************/
    @SuppressLint("NotifyDataSetChanged")
    override fun refreshView(
        isAdd: Boolean,
        applying: MutableList<FamilyDayModel.Detail>,
        applyed: MutableList<FamilyDayModel.Detail>
    ) {
        // The sub-adapters are dropped first because changeAdapter re-adds them; otherwise each
        // result would stack duplicate sections.
        mainAdapter?.clear()
        // On a fresh load (isAdd false) both lists are replaced. On a load-more page the open
        // entries are appended while the joined list is replaced. Example: 10 open entries plus a
        // page of 5 give 15, while the joined section shows only the latest page's entries.
        if (!isAdd) data1.clear()
        data2.clear()
        data1.addAll(applying)
        data2.addAll(applyed)
        changeAdapter()
        // The outer adapter is notified after its sections change. The loading dialog is then
        // closed and each section is notified of its new contents.
        mainAdapter?.notifyDataSetChanged()
        proDialogDismiss()
        adapter1?.notifyDataSetChanged()
        adapter2?.notifyDataSetChanged()
    }

    override fun refreshOnEnd(isAdd: Boolean) {
        // Ends both spinners at once; finishLoadMore returns the layout, so finishRefresh can be
        // chained onto it.
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }


    override fun back() {
        // Delegates to the pager presenter's pageBack.
        pagePresenter.pageBack()
    }

    override fun err() {
        // Shows a network-error toast, then calls pageBack as back does.
        Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack()
    }


    /*****************************  presenter层 && 生命周期 && 辅助方法 *****************************/


    private val listPresenter: FamilyDayContract.Presenter by lazy {
        // Created on first use and registered with this view and the activity handler; refreshList
        // is its only caller.
        val presenter = FamilyDayPresenter()
        presenter.register(this@FamilyDayActivity, handler)
        presenter
    }

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        // The child id goes into the pager's query params, while the org code and pageName are
        // passed as separate arguments.
        pager.params["childId"] = childModel?.childId ?: ""
        listPresenter.refreshList(this, isAdd, pageName, childModel?.orgCode ?: "", pager)
    }

    /**
     * Created on first use, at initView's first getList call, and registered with this view and
     * the handler.
     */
    private val pagePresenter: PageContract.Presenter by lazy {
        val presenter = PagerPresenter()
        presenter.register(this@FamilyDayActivity, handler)
        presenter
    }

    override fun onStart() {
        super.onStart()
        // The screen is registered only while started, so a sticky event posted while it is
        // stopped is delivered here on the next start.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    /**
     * Runs on the main thread when a FamilyDayUp arrives, including a sticky one delivered at
     * registration. The event is removed before the list reloads from a fresh page.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun upData(event: FamilyDayUp) {
        BusUtils.removeStick(event)
        pagePresenter.getList(this@FamilyDayActivity, false) //刷新列表
    }

}
