/*
 * Shows a parent's history of offline classroom sign-ups in a paged, pull-to-refresh list.
 * onCreate sets up the title bar, then the refresh listeners and the child record, then the
 * RecyclerView, which also asks the pager presenter for the first page. The pager presenter calls
 * back refreshList with page info, and refreshList hands the request to the room presenter
 * together with the child's org code. That presenter answers through refreshHisOfflineView, which
 * fills the shared data list the adapter reads. refreshOnEnd, back and err close the progress
 * dialog, and back and err also call pageBack on the pager presenter.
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

import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.mvp.PageContract
import com.miritix.skdy.android.base.mvp.PagerPresenter
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ParentRoomContract
import com.miritix.skdy.android.parent.mvp.model.ParentClassroomOfflineModel
import com.miritix.skdy.android.parent.mvp.model.ParentClassroomOnlineModel
import com.miritix.skdy.android.parent.mvp.presenter.ParentRoomPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.ParentClassroomOfflineRecordAdapter
import com.dtb.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Description：家长课堂 - 报名记录
 */
class ParentClassroomOfflineRecordActivity : BaseActivity(),ParentRoomContract.View,PageContract.View {


    /**
     * Backing list handed to the adapter by reference, so it is changed in place and never
     * reassigned.
     */
    private val data = mutableListOf<ParentClassroomOfflineModel>()
    private var adapter: ParentClassroomOfflineRecordAdapter? = null
    /**
     * Read in initData; its orgCode scopes every history request, falling back to an empty string
     * when there is no child.
     */
    private var childModel: ChildModel? = null
    private var refreshLayout: SmartRefreshLayout? = null
    override fun getLayoutResource(): Int  = R.layout.public_base_ry5

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        // initData must run before initView, since initView issues the first request and
        // refreshList reads childModel.
        initData()
        initView()
    }

    private fun initData() {
        childModel = AppManager.getInstance().userContract?.child
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout?.run {
            // Load more and pull-to-refresh both go through the pager presenter, with isAdd true
            // and false respectively; the 8000 ms argument only schedules a delayed finish, while
            // refreshOnEnd stops the indicator as soon as a request ends.
            setOnLoadMoreListener {
                pagePresenter.getList(this@ParentClassroomOfflineRecordActivity, true)
                it.finishLoadMore(8000)
            }
            setOnRefreshListener {
                pagePresenter.getList(this@ParentClassroomOfflineRecordActivity, false)
                it.finishRefresh(8000)
            }
        }
    }


    private fun initView() {
        val recyclerView = findViewById<RecyclerView>(R.id.baseRy)
        val manager = LinearLayoutManager(this)
        adapter = ParentClassroomOfflineRecordAdapter(data, this, 2)
        recyclerView.run {
            layoutManager = manager
            adapter = this@ParentClassroomOfflineRecordActivity.adapter
        }
        // The initial load is requested as a refresh rather than an append.
        pagePresenter.getList(this, false)
    }
    private fun initViewChange() {
        val title: TextView = findViewById(R.id.title)
        title.text = getString(R.string.tv_parent_classroom_offline_record_sign_up)
        val one = findViewById<LinearLayout>(R.id.ly1)
        one.visibility = View.INVISIBLE
        val two = findViewById<LinearLayout>(R.id.ly2)
        two.setOnClickListener { finish() }
        val three = findViewById<LinearLayout>(R.id.ly3)
        three.visibility = View.INVISIBLE
        val backgroundIb = findViewById<ImageButton>(R.id.btn_all_dynamic)
        backgroundIb.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        backgroundIb.setImageResource(R.mipmap.app_back)
        backgroundIb.setOnClickListener { finish() }
        val backTv = findViewById<TextView>(R.id.tv2)
        backTv.text = resources.getText(R.string.tv_back)
        backTv.setOnClickListener { finish() }
    }
    /**
     * 模板页面
     * 用于加载线下课堂历史数据内容，控制分页逻辑
     */
    private val pagePresenter:PageContract.Presenter by lazy {
        // Created on first use and registered with this activity and the shared handler, so its
        // paging callbacks reach back, err, refreshList and refreshOnEnd here.
        PagerPresenter().apply {
            register(this@ParentClassroomOfflineRecordActivity,handler)
        }
    }
    /**
     * Passed with every history request to the room presenter.
     */
    private var pageName:String = "/app/ParentClassroomOfflineRecordActivity"
    override fun back() {
        proDialogDismiss()
        pagePresenter.pageBack()
    }
    override fun err() {
        proDialogDismiss()
        Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack()
    }
    override fun refreshList(isAdd: Boolean,pager: PostPagerBean) {
        // Bridges paging to the data request: the pager supplies isAdd and the page info, and the
        // room presenter does the fetch.
        listPresenter.refreshHisOfflineList(this,isAdd,pageName,childModel?.orgCode?:"",pager)
    }
    override fun refreshOnEnd(isAdd: Boolean) {
        proDialogDismiss()
        // Stops whichever indicator is running, load-more or refresh, without waiting for the 8000
        // ms fallback.
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }
    /**
     * 家长课堂
     * 用于加载线下历史课堂和线上课堂的内容
     */
    private val listPresenter: ParentRoomContract.Presenter by lazy {
        // Created lazily and registered with the same handler, so its results arrive through the
        // refresh view callbacks below.
        ParentRoomPresenter().apply {
            register(this@ParentClassroomOfflineRecordActivity,handler)
        }
    }
    /**
     * Online and current offline results are not shown on this screen, so these two callbacks do
     * nothing.
     */
    override fun refreshOnlineView(list: MutableList<ParentClassroomOnlineModel>, isAdd: Boolean) {
    }

    override fun refreshOfflineView(list: MutableList<ParentClassroomOfflineModel>, isAdd: Boolean) {
    }

    override fun refreshHisOfflineView(list: MutableList<ParentClassroomOfflineModel>, isAdd: Boolean) {
        // Clearing before adding makes the list mirror exactly the delivered list; the whole
        // adapter is then redrawn.
        data.clear()
        data.addAll(list)
        adapter?.notifyDataSetChanged()
    }

}
