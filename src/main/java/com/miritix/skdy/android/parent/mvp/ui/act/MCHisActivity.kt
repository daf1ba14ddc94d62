/*
 * Shows a paged history of morning checks for the child held by the app-wide user contract, and
 * lets the user switch child or leave. Pull-to-refresh, load-more and the first load all go
 * through the paging presenter's getList. The refreshList callback adds the child id to the pager
 * parameters and passes the request to the list presenter. The refreshView, refreshOnEnd, back and
 * err callbacks then fill the shared mList, close the refresh indicators, or call pageBack.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.VirtualLayoutManager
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
import com.miritix.skdy.android.parent.mvp.contract.MCContract
import com.miritix.skdy.android.parent.mvp.presenter.MCPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.McHisAdapter
import com.dtb.utils.commons.logger.Linfo
import com.dtb.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MCHisActivity : BaseActivity(), MCContract.View, PageContract.View {
    private var adapter: McHisAdapter? = null
    private var childModel: ChildModel? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var pageName = "/app/MCHisActivity"
    var mList = mutableListOf<String>()
    /**
     * Created lazily on first use and registered with this activity and its handler, so it is not
     * built until the first getList call in onCreate.
     */
    private val pagePresenter: PageContract.Presenter by lazy {
        PagerPresenter().apply { register(this@MCHisActivity, this@MCHisActivity.handler) }
    }
    private val listPresenter: MCContract.Presenter by lazy {
        MCPresenter().apply { register(this@MCHisActivity, this@MCHisActivity.handler) }
    }

    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry5
    }

    /**
     * initData must run before initView, because initView reads childModel for the title and makes
     * the first getList call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        initViewChange()
        initData()
        initView()
    }

    private fun initData() {
        childModel = AppManager.instance.userContract?.child
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout?.apply {
            // The 8000 passed to finishLoadMore and finishRefresh is a delay in milliseconds that
            // closes the indicator as a fallback; refreshOnEnd closes both at once when loading
            // ends.
            setOnLoadMoreListener {
                pagePresenter.getList(this@MCHisActivity, true)
                it.finishLoadMore(8000)
            }
            setOnRefreshListener {
                pagePresenter.getList(this@MCHisActivity, false)
                it.finishRefresh(8000)
            }
        }

    }

    private fun initView() {
        val layoutManager = VirtualLayoutManager(this@MCHisActivity)
        findViewById<RecyclerView>(R.id.baseRy).apply {
            // The adapter gets mList itself, and refreshView changes that list in place instead of
            // assigning a new one.
            this@MCHisActivity.adapter = McHisAdapter(mList, this@MCHisActivity).apply {
                setOnListener {
                    // Each item is a date string, which is passed with status 1 to the detail
                    // screen.
                    Utils.start("/app/MCSonActivity")
                        .withString("date", it)
                        .withInt("status",1)
                        .navigation(this@MCHisActivity)
                    Linfo("晨检详情")
                }
            }
            this.layoutManager = layoutManager
            this.adapter = this@MCHisActivity.adapter
        }

        findViewById<TextView>(R.id.title).apply {
            // Uses "--" in the title when there is no child model or it has no name.
            val s = String.format(
                getString(R.string.stv_morning_check_his),
                childModel?.name ?: "--"
            )
            text = s
        }
        // Loads the first page (isAdd false) once the list and title are ready.
        pagePresenter.getList(this@MCHisActivity, false)
    }

    /**
     * Sets up the shared header layout: it hides ly1, makes ly2, the back button and tv2 each
     * close the screen, and gives three controls the same switch-child action.
     */
    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly1).apply {
            visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.ly2).apply {
            setOnClickListener {
                finish()
            }
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
            setImageResource(R.mipmap.app_back)
            setOnClickListener {
                finish()
            }
        }
        findViewById<TextView>(R.id.tv2).apply {
            text = resources.getText(R.string.tv_back)
            setOnClickListener {
                finish()
            }
        }
        findViewById<ImageButton>(R.id.btn_function).apply {
            background = ContextCompat.getDrawable(this@MCHisActivity, R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_switch)
            setOnClickListener {
                // After the child changes, this posts a sticky MsgEvent, rebuilds the title from
                // the childModel field, and reloads from the first page.
                AppManager.instance.userContract?.switchChild {
                    BusUtils.postSticky(MsgEvent())
                    updateTitle()
                    pagePresenter.getList(this@MCHisActivity, false)
                }
            }
        }
        findViewById<LinearLayout>(R.id.ly3).apply {
            setOnClickListener {
                AppManager.instance.userContract?.switchChild {
                    BusUtils.postSticky(MsgEvent())
                    updateTitle()
                    pagePresenter.getList(this@MCHisActivity, false)
                }
            }
        }
        findViewById<TextView>(R.id.tv3).apply {
            text = resources.getText(R.string.tv_child_change)
            setOnClickListener {
                AppManager.instance.userContract?.switchChild {
                    BusUtils.postSticky(MsgEvent())
                    updateTitle()
                    pagePresenter.getList(this@MCHisActivity, false)
                }
            }
        }
    }

    private fun updateTitle() {
        // Builds the same title as initView from the childModel field as it is now.
        findViewById<TextView>(R.id.title).text = String.format(
            getString(R.string.stv_morning_check_his),
            childModel?.name ?: "--"
        )
    }

    /**
     *刷新
     * @param list List<String>
     */
    override fun refreshView(list: List<String>) {
        // Replaces the whole contents of the list with the received list, whether it is a refresh
        // or a load-more, then redraws every row.
        this.mList.clear()
        this.mList.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    /**
     * 刷新执行结束
     * @param isAdd Boolean
     */
    override fun refreshOnEnd(isAdd: Boolean) {
        refreshLayout?.apply {
            finishLoadMore()
            finishRefresh()
        }
    }

    override fun back() {
        // Passes the back step to the paging presenter's pageBack.
        pagePresenter.pageBack()
    }
    /**
     * 错误
     */
    override fun err() {
        Terror("网络异常，请稍后再试！")
        // Shows a network-error toast, then calls pageBack the same way back does.
        pagePresenter.pageBack()
    }

    /**
     * 刷新
     * @param isAdd Boolean
     * @param pager PostPagerBean
     */
    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        // Adds childId, or "" when there is no child model, only when pager.params is not null,
        // and then requests the page from the list presenter under pageName.
        pager.params?.put("childId", childModel?.childId ?: "")
        listPresenter.refreshList(this@MCHisActivity, isAdd, pageName, pager)
    }
}
