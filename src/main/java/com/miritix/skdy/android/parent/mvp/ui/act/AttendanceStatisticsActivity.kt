/*
 * Shows a paged list of attendance statistics for the currently selected child and opens a detail
 * page when an item's listener fires. The paging presenter owns page state and calls back
 * refreshList with a pager. That method adds the child id and passes the request to the attendance
 * presenter, which answers through refreshView. refreshOnEnd closes the pull indicators. On a
 * failure, err shows a toast and steps the pager back. Pull to refresh, switching child and the
 * first load all request page one, while load more requests the next page.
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
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.AttendContract
import com.miritix.skdy.android.parent.mvp.model.AttendanceStatisticsModel
import com.miritix.skdy.android.parent.mvp.presenter.AttendPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.AttendAdapter
import com.dtb.utils.commons.logger.Linfo
import com.dtb.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 考勤统计页面
 */
class AttendanceStatisticsActivity : BaseActivity(), AttendContract.View, PageContract.View {
    private val mList: MutableList<AttendanceStatisticsModel> = ArrayList()
    private var pageName: String = "/app/AttendanceStatisticsActivity"
    private var refreshLayout: SmartRefreshLayout? = null
    private var adapter: AttendAdapter? = null
    private var childModel: ChildModel? = null
    /**
     * Created and registered with this activity and its handler on first access, so every call
     * through it reaches this view as the callback target.
     */
    internal val pagePresenter: PageContract.Presenter by lazy {
        PagerPresenter().apply {
            register(this@AttendanceStatisticsActivity, handler)
        }
    }
    private val listPresenter: AttendContract.Presenter by lazy {
        AttendPresenter().apply {
            register(this@AttendanceStatisticsActivity, handler)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        // initData must run before initView, because initView requests the first page and
        // refreshList then reads childModel.
        initData()
        initView()
    }

    private fun initData() {
        // Read once here, so a null child leaves the later childId and orgCode values as empty
        // strings.
        childModel = AppManager.instance.userContract?.child
        //刷新
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout?.setOnLoadMoreListener { refreshLayout ->
            this.pagePresenter.getList(this, true)
            // The delay closes the indicator after 8000 ms if refreshOnEnd has not already closed
            // it.
            refreshLayout.finishLoadMore(8000)
        }
        refreshLayout?.setOnRefreshListener { refreshLayout ->
            this.pagePresenter.getList(this, false)
            refreshLayout.finishRefresh(8000)
        }
    }

    private fun initView() {
        val manager = LinearLayoutManager(this)
        val baseRy: RecyclerView = findViewById(R.id.baseRy)
        baseRy.layoutManager = manager
        // The adapter holds mList itself, so refreshView updates the list in place rather than
        // replacing it.
        adapter = AttendAdapter(mList, this)
        adapter?.setOnListener { childId, month ->
            Utils.start("/app/AttendanceStatisticsDetailActivity").also {
                // orgCode falls back to an empty string when no child was loaded.
                it.withString("childId", childId).withString("orgCode", childModel?.orgCode ?: "")
                    .withString("month", month)
                    .navigation((this))
            }
            Linfo("")
        }
        baseRy.adapter = adapter
        pagePresenter.getList(this, false)

    }

    private fun initViewChange() {
        // INVISIBLE hides ly1 but keeps its layout space, unlike GONE.
        findViewById<LinearLayout>(R.id.ly1).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            finish()
        }
        val btnAllDynamic = findViewById<ImageButton>(R.id.btn_all_dynamic)
        btnAllDynamic.background =
            ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        btnAllDynamic.setImageResource(R.mipmap.app_back)
        btnAllDynamic.setOnClickListener {
            finish()
        }

        val tv2 = findViewById<TextView>(R.id.tv2)
        tv2.text = resources.getString(R.string.close)
        tv2.setOnClickListener {
            finish()
        }

        val btnFunction = findViewById<ImageButton>(R.id.btn_function)
        btnFunction.background =
            ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        btnFunction.setImageResource(R.mipmap.app_switch)
        btnFunction.setOnClickListener {
            // After the child switch, the list reloads from the first page (isAdd false).
            AppManager.instance.userContract?.switchChild {
                pagePresenter.getList(this, false)
            }
        }

        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            AppManager.instance.userContract?.switchChild {
                pagePresenter.getList(this, false)
            }
        }

        findViewById<TextView>(R.id.tv3).apply {
            text = resources.getText(R.string.tv_child_change)
            setOnClickListener {
                AppManager.instance.userContract?.switchChild {
                    pagePresenter.getList(this@AttendanceStatisticsActivity, false)
                }
            }
        }
    }

    override fun getLayoutResource(): Int =
        R.layout.public_base_ry5

    /**
     * The whole list is replaced on every update, including load more, so the presenter must
     * supply the full accumulated list.
     */
    override fun refreshView(list: MutableList<AttendanceStatisticsModel>) {
        mList.clear()
        mList.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    /**
     * isAdd is not used, so both the load-more and refresh indicators are closed at once.
     */
    override fun refreshOnEnd(isAdd: Boolean) {
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    override fun back() {
        pagePresenter.pageBack()
    }

    /**
     * pageBack undoes the page step that failed, so a retry asks for the same page again.
     */
    override fun err() {
        Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack()
    }

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        // Adds the child id to the pager parameters before each request, or an empty string when
        // there is no child.
        pager.params.put("childId", childModel?.childId ?: "")
        findViewById<TextView>(R.id.title).text = String.format(
            getString(R.string.stv_title),
            resources.getString(R.string.tv_attendance_statistics),
            childModel?.name
        )
        // pageName and the child's orgCode go with the pager, and isAdd tells the presenter
        // whether this is a next-page request.
        listPresenter.refreshList(this, isAdd, pageName, childModel?.orgCode ?: "", pager)
    }
}
