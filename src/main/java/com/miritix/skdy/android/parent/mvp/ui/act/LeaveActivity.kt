/*
 * Shows a paged list of leave records for the current child and opens a follow-up screen when a
 * row is tapped. Two presenters work together. `pagePresenter.getList` starts a load, and the
 * pager calls back `refreshList` with a `PostPagerBean`. This activity adds the child id to that
 * bean and passes it to `listPresenter`, which answers through `refreshView` and `refreshOnEnd`.
 * Pull-to-refresh, switching the child and a sticky `LeaveUpEvent` reload with `false`, and
 * load-more passes `true`.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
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
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.LeaveContract
import com.miritix.skdy.android.parent.mvp.model.LeaveModel
import com.miritix.skdy.android.parent.mvp.model.LeaveUpEvent
import com.miritix.skdy.android.parent.mvp.presenter.LeavePresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.LeaveAdapter
import com.dtb.utils.commons.logger.Linfo
import com.dtb.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LeaveActivity : BaseActivity(), LeaveContract.View, PageContract.View {
    private var childModel: ChildModel? = null
    /**
     * Built lazily on first use and registered with this activity and `handler`, so the first
     * `getList` call creates it.
     */
    private val pagePresenter: PageContract.Presenter by lazy {
        PagerPresenter().apply {
            register(this@LeaveActivity, handler)
        }
    }
    private val listPresenter: LeaveContract.Presenter by lazy {
        LeavePresenter().apply {
            register(this@LeaveActivity, handler)
        }
    }
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * The adapter holds this same list object, so updates must change its contents in place rather
     * than assign a new list.
     */
    var mList: MutableList<LeaveModel> = mutableListOf()
    private var adapter: LeaveAdapter? = null
    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry5
    }

    /**
     * `initData` must run before `initView`, because `initView` starts the first load and the
     * `refreshList` callback reads `childModel` set in `initData`.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initData()
        initView()
    }

    private fun initData() {
        childModel = AppManager.instance.userContract?.child
        refreshLayout =
            findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.apply {
                setOnLoadMoreListener { refreshLayout ->
                    pagePresenter.getList(this@LeaveActivity, true)
                    // The 8000 ms delay is a fallback that closes the spinner if no answer
                    // arrives; `refreshOnEnd` closes it earlier when the presenter reports back.
                    refreshLayout.finishLoadMore(8 * 1000)
                }
            }
        refreshLayout?.setOnRefreshListener {
            pagePresenter.getList(this@LeaveActivity, false)
            it.finishRefresh(8 * 1000)
        }
    }

    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener { finish() }
        findViewById<ImageButton>(R.id.btn_grow_up)!!.apply {
            background = ContextCompat.getDrawable(this@LeaveActivity, R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_back)
            setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.tv1)!!.apply {
            text = resources.getText(R.string.tv_back)
            setOnClickListener { finish() }
        }

        // The `ly2`, `btn_all_dynamic` and `tv2` views all open the same leave-request screen,
        // just as the three back views all call `finish`.
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            Utils.navigation(this@LeaveActivity, "/app/LeaveSubActivity")
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic)!!.apply {
            setImageResource(R.mipmap.app_add)
            setOnClickListener {
                Utils.navigation(this@LeaveActivity, "/app/LeaveSubActivity")
            }
        }
        findViewById<TextView>(R.id.tv2)!!.apply {
            text = resources.getText(R.string.tv_leave)
            setOnClickListener {
                Utils.navigation(this@LeaveActivity, "/app/LeaveSubActivity")
            }
        }

        // Switching the child reloads the list
        findViewById<ImageButton>(R.id.btn_function)!!.apply {
            background = ContextCompat.getDrawable(this@LeaveActivity, R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_switch)
            setOnClickListener {
                AppManager.instance.userContract?.switchChild {
                    pagePresenter.getList(this@LeaveActivity, false)
                }
            }
        }
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            AppManager.instance.userContract?.switchChild {
                pagePresenter.getList(this@LeaveActivity, false)
            }
        }
        findViewById<TextView>(R.id.tv3)!!.apply {
            text = resources.getText(R.string.tv_child_change)
            setOnClickListener {
                AppManager.instance.userContract?.switchChild {
                    pagePresenter.getList(this@LeaveActivity, false)
                }
            }
        }
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.baseRy)!!.apply {
            layoutManager = LinearLayoutManager(this@LeaveActivity)
            this@LeaveActivity.adapter = LeaveAdapter(mList).apply {
                setOnListener {
                    // Status 2 or 3 opens the error screen with the record's own ids and
                    // `backStatus`. Any other status opens the detail screen with the current
                    // child's `orgCode`, or an empty string if there is no child.
                    if (it.status == 2 || it.status == 3) {
                        Utils.start("/app/LeaveErrSonActivity")
                            .withString("backId", it.backId)
                            .withString("orgCode", it.orgCode)
                            .withString("childName", it.name)
                            .withString("date", it.crtTime)
                            .withInt("status", it.backStatus)
                            .navigation(this@LeaveActivity)
                    } else {
                        Utils.start("/app/LeaveDetailActivity")
                            .withString("orgCode", childModel?.orgCode ?: "")
                            .withString("leaveUserId", it.leaveUserId)
                            .navigation(this@LeaveActivity)
                    }
                    Linfo("")
                }
            }
            this.adapter = this@LeaveActivity.adapter
        }
        // Loads the first page once the adapter is attached.
        pagePresenter.getList(this, false)
    }

    override fun refreshView(list: MutableList<LeaveModel>) {
        // Replaces everything shown with the incoming list, so whatever `list` holds on load-more
        // is the full set displayed.
        mList.clear();mList.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    override fun refreshOnEnd(isAdd: Boolean) {
        // Ignores `isAdd` and closes both the load-more and refresh indicators, cancelling the
        // 8-second fallbacks.
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    override fun back() {
        pagePresenter.pageBack()
    }

    /**
     * Shows a network error toast, then calls `pageBack` just as `back()` does.
     */
    override fun err() {
        Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack()
    }

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        // Fills the title pattern with the leave-note label and the child's name. If `childModel`
        // is null, `String.format` inserts the text "null".
        findViewById<TextView>(R.id.title)!!.text =
            String.format(
                getString(R.string.stv_title),
                resources.getString(R.string.tv_leave_note), childModel?.name
            )
        // Every pager request is tagged with the child id, or an empty string when no child is
        // set.
        pager.params.apply {
            put("childId", childModel?.childId ?: "")
        }
        listPresenter.refreshList(this, isAdd, pageName, childModel?.orgCode ?: "", pager)
    }

    /**
     * Passed to `listPresenter` as this screen's page name with each `refreshList` call.
     */
    private var pageName = "/app/LeaveActivity"
    override fun onStart() {
        super.onStart()
        // The bus is subscribed only between `onStart` and `onStop`. A sticky event posted while
        // stopped is delivered when this registers again.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getMsgEvent(event: LeaveUpEvent) {
        // Removes the sticky event so it is not delivered again on the next `onStart`, then
        // reloads the list without `isAdd`.
        BusUtils.removeStick(event)
        pagePresenter.getList(this, false)
    }
}
