/*
 * Shows a parent's classroom listing on one screen that switches between an online list and an
 * offline list, with pull-to-refresh and load-more. The text of tvChange also serves as the mode
 * flag: when it equals the offline title string the online list is shown, otherwise the offline
 * list. Requests go through pagePresenter.getList on start, refresh, load-more and mode switch.
 * The pager reaches refreshList, which hands it to listPresenter with the child's org code;
 * results come back through refreshOnlineView or refreshOfflineView, which refill the backing
 * lists and rebuild the adapter.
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
import com.miritix.skdy.android.base.mvp.PageContract
import com.miritix.skdy.android.base.mvp.PagerPresenter
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ParentRoomContract
import com.miritix.skdy.android.parent.mvp.model.ParentClassroomOfflineModel
import com.miritix.skdy.android.parent.mvp.model.ParentClassroomOnlineModel
import com.miritix.skdy.android.parent.mvp.presenter.ParentRoomPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.ParentClassroomOfflineAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.ParentClassroomOnlineAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.TvAdapter
import com.dtb.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Implements both contracts, so this one activity receives callbacks from the paging presenter and
 * from the classroom-list presenter.
 */
class ParentClassroomActivity : BaseActivity(), ParentRoomContract.View, PageContract.View {

    private var baseRy: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var tvChange: TextView? = null
    private var childModel: ChildModel? = null
    private var mainAdapter: DelegateAdapter? = null
    /**
     * These list instances are handed to the list adapters, so updates clear and refill them in
     * place instead of replacing them.
     */
    private val onlineData: MutableList<ParentClassroomOnlineModel> = ArrayList()
    private val offlineData: MutableList<ParentClassroomOfflineModel> = ArrayList()
    /**
     * Passed unchanged with every list request as the page key.
     */
    private var pageName = "/app/ParentClassroomActivity"
    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry5
    }

    /**
     * The order matters: initData finds tvChange, initViewChange sets its starting text, and
     * initView's showData reads that text to pick a list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initViewChange()
        initView()
    }

    private fun initData() {
        childModel = AppManager.getInstance().userContract?.child
        refreshLayout = findViewById(R.id.refresh_layout)
        tvChange = findViewById(R.id.tv2)
        // Load-more asks for the next page (isAdd true), while refresh reloads from the start
        // (isAdd false).
        refreshLayout?.setOnLoadMoreListener { mRefreshLayout ->
            pagePresenter.getList(this,true)
            // Ends the indicator after an 8000 ms delay, so it stops even if refreshOnEnd never
            // arrives; refreshOnEnd stops it at once when it does.
            mRefreshLayout.finishLoadMore(8 * 1000)
        }
        refreshLayout?.setOnRefreshListener { mRefreshLayout ->
            pagePresenter.getList(this,false)
            mRefreshLayout.finishRefresh(8 * 1000)
        }
    }

    private fun initView() {
        baseRy = findViewById(R.id.baseRy)
        val virtualLayoutManager = VirtualLayoutManager(this)
        mainAdapter = DelegateAdapter(virtualLayoutManager, false)
        baseRy?.layoutManager = virtualLayoutManager
        showData()
        // tvChange starts with the online label, so this first fetch and first draw use the
        // offline branch.
        pagePresenter.getList(this,false)
    }

    /**
     * Rebuilds the whole delegate adapter on every call: it clears it, adds a title row plus the
     * list for the current mode, and then reattaches it to the RecyclerView.
     */
    private fun showData() {
        mainAdapter?.clear()
        tvChange?.let {
            // Reading the offline title in tvChange means online mode, so the online list is shown
            // here.
            if (it.text == getText(R.string.tv_parent_classroom_offline_title)) {
                mainAdapter?.addAdapter(TvAdapter(getString(R.string.tv_parent_classroom_online)))
                mainAdapter?.addAdapter(ParentClassroomOnlineAdapter(onlineData))
            } else {
                mainAdapter?.addAdapter(TvAdapter(getString(R.string.tv_parent_classroom_offline)))
                mainAdapter?.addAdapter(ParentClassroomOfflineAdapter(offlineData, this))
            }
        }
        mainAdapter?.notifyDataSetChanged()
        baseRy?.adapter = mainAdapter
    }

    /**
     * Replaces the whole online list with the delivered items and redraws, whatever isAdd is.
     */
    override fun refreshOnlineView(list: MutableList<ParentClassroomOnlineModel>, isAdd: Boolean) {
        onlineData.clear()
        onlineData.addAll(list)
        showData()
        proDialogDismiss()
    }

    /**
     * Same as the online case, but for the offline list.
     */
    override fun refreshOfflineView(list: MutableList<ParentClassroomOfflineModel>, isAdd: Boolean) {
        offlineData.clear()
        offlineData.addAll(list)
        showData()
        proDialogDismiss()
    }

    override fun refreshHisOfflineView(list: MutableList<ParentClassroomOfflineModel>, isAdd: Boolean) {
    }

    /**
     * Wires three controls that close the screen, three that switch the mode, and three that open
     * the offline record screen.
     */
    private fun initViewChange() {
        findViewById<TextView>(R.id.title).text = getString(R.string.tv_parent_classroom)
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener{finish()}
        findViewById<TextView>(R.id.tv1).apply {
            text = resources.getText(R.string.tv_back)
            setOnClickListener { finish() }
        }
        findViewById<ImageButton>(R.id.btn_grow_up).apply{
            background = ContextCompat.getDrawable(this@ParentClassroomActivity, R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_back)
            setOnClickListener { finish() }
        }
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { changeData() }
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply{
            background = ContextCompat.getDrawable(this@ParentClassroomActivity, R.drawable.btn_bg2)
            setImageResource(R.mipmap.change_data)
            setOnClickListener { changeData() }
        }
        tvChange?.apply {
            text = resources.getText(R.string.tv_parent_classroom_online)
            setOnClickListener { changeData() }
        }
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener{Utils.navigation("/app/ParentClassroomOfflineRecordActivity")}
        findViewById<ImageButton>(R.id.btn_function).apply{
            setImageResource(R.mipmap.app_history)
            setOnClickListener{Utils.navigation("/app/ParentClassroomOfflineRecordActivity")}
        }
        findViewById<TextView>(R.id.tv3).apply {
            text = resources.getText(R.string.tv_parent_classroom_history_sign_up)
            setOnClickListener{
                Utils.navigation("/app/ParentClassroomOfflineRecordActivity")
            }
        }
    }

    /**
     * Flips the mode label and refetches from the first page. For example, if the label reads the
     * online string, the else branch sets the offline title and hides ly3, so the next refreshList
     * asks for the online list.
     */
    private fun changeData() {
        showProgressDialog("加载中...")
        tvChange?.apply {
            if (text == getText(R.string.tv_parent_classroom_offline_title)) {
                this@ParentClassroomActivity.findViewById<LinearLayout>(R.id.ly3).visibility = View.VISIBLE
                text = resources.getText(R.string.tv_parent_classroom_online)
            } else {
                // INVISIBLE hides the history entry while it still keeps its space in the layout.
                this@ParentClassroomActivity.findViewById<LinearLayout>(R.id.ly3).visibility = View.INVISIBLE
                text = resources.getText(R.string.tv_parent_classroom_offline_title)
            }
            pagePresenter.getList(this@ParentClassroomActivity,false)
        }
    }

    /**
     * Stops both the load-more and refresh indicators immediately and closes the progress dialog
     * opened by changeData.
     */
    override fun refreshOnEnd(isAdd: Boolean) {
        proDialogDismiss()
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    /**
     * Closes the dialog and redraws the current lists before calling pageBack.
     */
    override fun back() {
        proDialogDismiss()
        showData()
        pagePresenter.pageBack()
    }

    /**
     * Closes the dialog and shows a network-error toast before calling pageBack.
     */
    override fun err() {
        proDialogDismiss()
        Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack()
    }

    /**
     * Sends the pager to the online or offline request, using the same tvChange text test as
     * showData. The org code comes from the child read in initData.
     */
    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        tvChange?.let {
            if (it.text == getText(R.string.tv_parent_classroom_offline_title)) {
                listPresenter.refreshOnlineList(this, isAdd, pageName, childModel?.orgCode ?: "", pager)
            } else {
                listPresenter.refreshOfflineList(this, isAdd, pageName, childModel?.orgCode ?: "", pager)
            }
        }
    }

    /**
     * Both presenters are created and registered with this view and handler on first use, which is
     * the first getList call or refreshList.
     */
    private val listPresenter: ParentRoomContract.Presenter by lazy {
        val presenter = ParentRoomPresenter()
        presenter.register(this, handler)
        presenter
    }
    private val pagePresenter: PageContract.Presenter by lazy {
        val presenter = PagerPresenter()
        presenter.register(this, handler)
        presenter
    }

}
