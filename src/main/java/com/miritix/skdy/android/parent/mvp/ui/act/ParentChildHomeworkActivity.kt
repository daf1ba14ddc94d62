/*
 * Lists the selected child's parent–child homework in one RecyclerView, split into an ongoing
 * section and a records section. The paging presenter drives loads through getList and pageBack.
 * refreshList turns its page and limit into a PageModel for the homework presenter, whose results
 * arrive in refreshView to be sorted into data1 and data2. Tapping an item fetches that homework's
 * submission info before opening the detail screen. Switching child updates the title and reloads.
 * onCreate must read the child before the view setup, because the title and every request read it.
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
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.mvp.PageContract
import com.miritix.skdy.android.base.mvp.PagerPresenter
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.HwContract
import com.miritix.skdy.android.parent.mvp.model.HomeworkModel
import com.miritix.skdy.android.parent.mvp.model.PageModel
import com.miritix.skdy.android.parent.mvp.presenter.HwPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.BottomSpaceAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.ParentChildHomeworkAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.TvAdapter
import com.necer.datepicker.DateFormatUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.Calendar

class ParentChildHomeworkActivity : BaseActivity(), PageContract.View,
    HwContract.View {

    /**
     * Read once in onCreate and never reassigned here. When it is null, the title shows "null" and
     * requests send empty strings for the child id and org code.
     */
    private var child: ChildModel? = null
    private var mainAdapter: DelegateAdapter? = null
    private var adapter1: ParentChildHomeworkAdapter? = null
    private var adapter2: ParentChildHomeworkAdapter? = null
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * data1 holds ongoing homework for adapter1 and data2 holds records for adapter2. refreshView
     * clears and refills both in place, then notifies the adapters.
     */
    private var data1 = mutableListOf<HomeworkModel>()
    private var data2 = mutableListOf<HomeworkModel>()
    /**
     * Tag passed both to listPresenter.refreshList and to handler.createNetWork, so both kinds of
     * request are created under the same page name.
     */
    private var pageName: String="/app/ParentChildHomeworkActivity"

    /**
     * Both presenters are created lazily and registered with this view and the shared handler on
     * first use. The first use is the getList call at the end of initView.
     */
    private val listPresenter: HwContract.Presenter by lazy {
        HwPresenter().apply {
            register(this@ParentChildHomeworkActivity, handler)
        }
    }
    private val pagePresenter: PageContract.Presenter by lazy {
        PagerPresenter().apply {
            register(this@ParentChildHomeworkActivity, handler)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        child = AppManager.instance.userContract?.child
        initViewChange()
        initData()
        initView()
    }

    private fun initData() {
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more passes true and pull-to-refresh passes false. The 8000 ms delayed
                // finish is a fallback that stops the indicator if no result arrives first;
                // refreshView and refreshOnEnd finish it sooner.
                pagePresenter.getList(this@ParentChildHomeworkActivity, true)
                refreshLayout.finishLoadMore(8000)
            }
        })
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pagePresenter.getList(this@ParentChildHomeworkActivity, false)
                refreshLayout.finishRefresh(8000)
            }
        })
    }

    private fun initView() {
        val title: TextView = findViewById(R.id.title)
        title.text = "${resources.getString(R.string.tv_mutual_education)}·${child?.name}"
        val baseRy: RecyclerView = findViewById(R.id.baseRy)
        val layoutManager = VirtualLayoutManager(this)
        mainAdapter = DelegateAdapter(layoutManager, false)
        // Adapter order fixes the on-screen order: ongoing header, ongoing items, records header,
        // record items, then bottom spacing.
        mainAdapter?.addAdapter(TvAdapter(resources.getString(R.string.tv_parent_child_homework_ing)))
        adapter1 = ParentChildHomeworkAdapter(1, data1, this)
        // Both sections route taps to initPage; only the tapped HomeworkModel is used.
        adapter1?.setOnListener { _, _, dataVar -> initPage(dataVar) }
        mainAdapter?.addAdapter(adapter1)
        mainAdapter?.addAdapter(TvAdapter(resources.getString(R.string.tv_parent_child_homework_record)))
        adapter2 = ParentChildHomeworkAdapter(2, data2, this)
        adapter2?.setOnListener { _, _, dataVar -> initPage(dataVar) }
        mainAdapter?.addAdapter(adapter2)
        mainAdapter?.addAdapter(BottomSpaceAdapter())
        baseRy.layoutManager = layoutManager
        baseRy.adapter = mainAdapter
        // Initial load, sent as a refresh rather than a load-more.
        pagePresenter.getList(this, false)
    }

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        val model = PageModel().apply {
            page = pager.page
            limit = pager.limit
            // The child id travels as a query parameter and the org code as a separate argument;
            // both fall back to "" when no child is set.
            params["childId"] = child?.childId ?: ""
        }
        listPresenter.refreshList(this, isAdd, pageName, child?.orgCode ?: "", model)
    }

    /**
     * Each call rebuilds both sections from the given list alone, so whatever was shown before is
     * replaced.
     */
    override fun refreshView(list: List<HomeworkModel>) {
        data1.clear()
        data2.clear()
        // Ongoing homework past its end time is listed with the records
        list.forEach { data ->
            if (data.status == 1) {
                // For example, with status 1 and an endTime earlier today, now is after the end,
                // so the item goes to data2. With an endTime tomorrow it goes to data1. Any status
                // other than 1 goes to data2 without parsing the date.
                val nowCL = Calendar.getInstance()
                val endCL = Calendar.getInstance().apply {
                    timeInMillis = DateFormatUtils.str2Long(data.endTime, true)
                }
                if (nowCL.after(endCL)) {
                    data2.add(data)
                } else {
                    data1.add(data)
                }
            } else {
                data2.add(data)
            }

        }
        // The dialog and both indicators are closed before the adapters redraw, so a refresh and a
        // load-more are each ended whichever one started the request.
        proDialogDismiss()
        refreshLayout?.finishLoadMore()
        refreshLayout?.finishRefresh()
        adapter1?.notifyDataSetChanged()
        adapter2?.notifyDataSetChanged()
    }

    override fun refreshOnEnd(isAdd: Boolean) {
        // finishLoadMore returns the layout, so the chained call also ends a pull-to-refresh.
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    override fun back() {
        // back and err both step the pager back through pageBack, for a load that ends without
        // data or with an error.
        pagePresenter.pageBack()
    }

    override fun err() {
        pagePresenter.pageBack()
    }

    /**
     * ly2, the back button and tv2 all close the screen. ly3, btn_function and tv3 all switch the
     * child, then refresh the title, post a sticky MsgEvent(0, 1, null) and reload as a refresh.
     */
    private fun initViewChange() {
        val title: TextView = findViewById(R.id.title)
        title.text = "${resources.getString(R.string.tv_mutual_education)}·${child?.name}"

        val layout1: LinearLayout = findViewById(R.id.ly1)
        // INVISIBLE, not GONE, so ly1 still takes its space in the layout.
        layout1.visibility = View.INVISIBLE
        val layout2: LinearLayout = findViewById(R.id.ly2)
        layout2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                this@ParentChildHomeworkActivity.finish()
            }

        })
        val layout3: LinearLayout = findViewById(R.id.ly3)
        layout3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                AppManager.instance.userContract?.switchChild {
                    updateTitle()
                    BusUtils.postSticky(MsgEvent(0, 1, null))
                    pagePresenter.getList(this@ParentChildHomeworkActivity, false)
                }
            }

        })
        val backBtn: ImageButton = findViewById(R.id.btn_all_dynamic)
        backBtn.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        backBtn.setImageResource(R.mipmap.app_back)
        backBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                this@ParentChildHomeworkActivity.finish()
            }

        })
        val btn: ImageButton = findViewById(R.id.btn_function)
        btn.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        btn.setImageResource(R.mipmap.app_switch)
        btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                AppManager.instance.userContract?.switchChild {
                    updateTitle()
                    BusUtils.postSticky(MsgEvent(0, 1, null))
                    pagePresenter.getList(this@ParentChildHomeworkActivity, false)
                }
            }

        })
        val tv2: TextView = findViewById(R.id.tv2)
        tv2.text = resources.getString(R.string.close)
        tv2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                this@ParentChildHomeworkActivity.finish()
            }

        })
        val tv3: TextView = findViewById(R.id.tv3)
        tv3.text = resources.getText(R.string.tv_child_change)
        tv3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                AppManager.instance.userContract?.switchChild {
                    updateTitle()
                    BusUtils.postSticky(MsgEvent(0, 1, null))
                    pagePresenter.getList(this@ParentChildHomeworkActivity, false)
                }
            }

        })
    }


    /**
     * Same title format as initView, rebuilt from the child field.
     */
    private fun updateTitle() {
        findViewById<TextView>(R.id.title).text = "${resources.getString(R.string.tv_mutual_education)}·${child?.name}"
    }

    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry5
    }


    /**
     * The request carries child id, homework id and org code, each "" when null. If createNetWork
     * returns null, the safe calls skip setup and start, and nothing happens on the tap.
     */
    private fun initPage(homeworkModel: HomeworkModel) {
        handler.createNetWork(pageName)?.apply {
            setObservable(
                MainApiService.homeWorkSubInfo(
                    child?.childId ?: "",
                    homeworkModel.homeworkId ?: "",
                    child?.orgCode ?: ""
                )
            )
            setDisposable(object : BaseCallSubscriber<HomeworkModel.SubModel>() {
                override fun onSuccess(basR: BaseResponse<HomeworkModel.SubModel>?) {
                    Utils.start("/app/ParentChildHomeworkDetailActivity").apply {
                        withInt("pageType", homeworkModel.status)
                        // The detail screen gets the homework status as pageType and the
                        // submission status as status. It gets -1 when the response or its data is
                        // null.
                        withInt("status", basR?.data?.status ?: -1)
                    }.navigation(this@ParentChildHomeworkActivity)
                    // Posted after navigation is requested, so the detail screen can pick up the
                    // tapped homework as a sticky event.
                    BusUtils.postSticky(homeworkModel)
                }

                override fun onError(code: Int?, basR: BaseResponse<HomeworkModel.SubModel>?) {
                    // Runs the base subscriber's error handling first, then shows the response
                    // message, which may be null.
                    super.onError(code, basR)
                    showErr(basR?.msg)
                }
            })
        }?.start()
    }
}
