/*
 * Lists the current child's medication records in one RecyclerView, split into an ongoing section
 * and a history section, each with its own title row, all joined by a DelegateAdapter. Every
 * reload goes through pagePresenter.getList: the first load in initView, pull-to-refresh,
 * load-more, switching child and a received MedicationEvent all use it. The pager presenter
 * answers with refreshList, which adds the child id and asks listPresenter for records. The
 * records come back in refreshView, which sorts them by status into data1 and data2 and rebuilds
 * the sections.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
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
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.MedicationContract
import com.miritix.skdy.android.parent.mvp.model.MedicationEvent
import com.miritix.skdy.android.parent.mvp.model.MedicineModel
import com.miritix.skdy.android.parent.mvp.presenter.MedicationPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.IndexTitleAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.MedicationAdapter
import com.dtb.utils.commons.logger.Linfo
import com.dtb.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MedicationActivity : BaseActivity(), MedicationContract.View, PageContract.View {
    private var adapter1: MedicationAdapter? = null
    private var adapter2: MedicationAdapter? = null
    private var childModel: ChildModel? = null
    private var mainAdapter: DelegateAdapter? = null
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * refreshView only clears and refills these lists and never reassigns them, so the instances
     * handed to adapter1 and adapter2 in initView stay the ones filled here.
     */
    private var data1: MutableList<MedicineModel> = mutableListOf()
    private var data2: MutableList<MedicineModel> = mutableListOf()
    override fun getLayoutResource(): Int = R.layout.public_base_ry5
    /**
     * Passed to listPresenter.refreshList with every request.
     */
    private var pageName: String = "/app/MedicationActivity"
    /**
     * Created and registered with this view and the base handler on first use, which is the
     * getList call at the end of initView.
     */
    private val pagePresenter: PageContract.Presenter by lazy {
        PagerPresenter().apply {
            register(this@MedicationActivity, handler)
        }
    }
    private val listPresenter: MedicationContract.Presenter by lazy {
        MedicationPresenter().apply {
            register(this@MedicationActivity, handler)
        }
    }

    /**
     * initData must run before initView, because initView ends with the first getList call and the
     * refresh layout has to be found first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initData()
        initView()
    }

    private fun initData() {
        childModel = AppManager.getInstance().userContract?.child
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pagePresenter.getList(this@MedicationActivity, true)
                // The 8000 ms delay only caps how long the footer spins; refreshView and
                // refreshOnEnd close it sooner with the no-argument call.
                refreshLayout.finishLoadMore(8000)
            }
        })
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pagePresenter.getList(this@MedicationActivity, false)
                refreshLayout.finishRefresh(8000)
            }
        })
    }

    /**
     * Appends a title row and its adapter only for a non-empty section, so callers must clear
     * mainAdapter first or the sections repeat. For example, statuses 0, 2 and 5 give one ongoing
     * and two history records, so four adapters are added; if every record is status 1, only two
     * are added.
     */
    private fun changeAdapter() {
        if (data1.size > 0) {
            mainAdapter?.addAdapter(IndexTitleAdapter(resources.getString(R.string.tv_ongoing), null))
            mainAdapter?.addAdapter(adapter1)
        }
        if (data2.size > 0) {
            mainAdapter?.addAdapter(IndexTitleAdapter(resources.getString(R.string.tv_history_medication), null))
            mainAdapter?.addAdapter(adapter2)
        }
    }

    private fun initView() {
        val rcView: RecyclerView = findViewById(R.id.baseRy)
        val virtualLayoutManager = VirtualLayoutManager(this)
        mainAdapter = DelegateAdapter(virtualLayoutManager, false)
        adapter1 = MedicationAdapter(data1, this)
        // Opens the detail screen with the record id, the child's org code (an empty string when
        // there is no child) and the page type. The record is then posted as a sticky event, so it
        // is still held after the new screen starts.
        adapter1?.setOnListener { data, type, checkId ->
            Utils.start("/app/MedicationSonActivity").withString("medcineId", checkId)
                    .withString("orgCode", childModel?.orgCode
                            ?: "").withInt("pageType", type)
                    .navigation(this@MedicationActivity)
            BusUtils.postSticky(data)
            Linfo("跳转")
        }
        adapter2 = MedicationAdapter(data2, this)
        adapter2?.setOnListener { data, type, checkId ->
            Utils.start("/app/MedicationSonActivity").withString("medcineId", checkId)
                    .withString("orgCode", childModel?.orgCode
                            ?: "").withInt("pageType", type)
                    .navigation(this@MedicationActivity)
            BusUtils.postSticky(data)
            Linfo("跳转")
        }
        // Both lists are still empty here, so this adds nothing; sections appear only after
        // refreshView.
        changeAdapter()
        rcView.layoutManager = virtualLayoutManager
        rcView.adapter = mainAdapter
        // First page load, with isAdd false.
        pagePresenter.getList(this@MedicationActivity, false)
    }

    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { Utils.navigation("/app/MedicationCreateActivity") }
        findViewById<ImageButton>(R.id.btn_grow_up)?.let { btn ->
            btn.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
            btn.setImageResource(R.mipmap.app_back)
            btn.setOnClickListener { finish() }
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic)?.let { btn ->
            btn.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_t)
            btn.setImageResource(R.mipmap.app_add)
            btn.setOnClickListener { Utils.navigation("/app/MedicationCreateActivity") }
        }
        findViewById<TextView>(R.id.tv1)?.let {
            it.text = resources.getText(R.string.close)
            it.setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.tv2)?.let {
            it.text = resources.getText(R.string.tv_create_medication)
            it.setOnClickListener { Utils.navigation("/app/MedicationCreateActivity") }
        }
        findViewById<ImageButton>(R.id.btn_function)?.let { btn ->
            btn.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
            btn.setImageResource(R.mipmap.app_switch)
            // After the child is switched, the list is reloaded from the first page.
            btn.setOnClickListener { AppManager.getInstance().getUserContract()?.switchChild { pagePresenter.getList(this@MedicationActivity, false) } }
        }
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener { AppManager.getInstance().getUserContract()?.switchChild { pagePresenter.getList(this@MedicationActivity, false) } }
        findViewById<TextView>(R.id.tv3)?.let {
            it.text = resources.getText(R.string.tv_child_change)
            it.setOnClickListener { AppManager.getInstance().getUserContract()?.switchChild { pagePresenter.getList(this@MedicationActivity, false) } }
        }
    }

    /**
     * Called with the whole list. Status 0 or 1 lands in data1, shown under the ongoing title; any
     * other value lands in data2, the history.
     */
    override fun refreshView(list: MutableList<MedicineModel>) {
        data1.clear()
        data2.clear()
        // status 0 or 1 goes to the ongoing list, everything else to history
        list.forEach {
            if (it.status == 0 || it.status == 1) {
                data1.add(it)
            } else {
                data2.add(it)
            }
        }
        this.proDialogDismiss()
        // Closes both indicators at once, whichever gesture started the request.
        refreshLayout?.finishLoadMore()
        refreshLayout?.finishRefresh()
        // Removes the old title and section adapters before changeAdapter adds them again for the
        // new counts.
        mainAdapter?.clear()
        changeAdapter()
        mainAdapter?.notifyDataSetChanged()
    }

    override fun refreshOnEnd(isAdd: Boolean) {
        // Ends both indicators and leaves the shown records as they are.
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    override fun back() {
        pagePresenter.pageBack()
    }

    /**
     * Shows a network error toast, then calls pageBack just as back() does.
     */
    override fun err() {
        Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack()
    }

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        // The title is built anew on each request from the medication label and the current
        // child's name.
        findViewById<TextView>(R.id.title)?.text = String.format(getString(R.string.stv_title), resources.getString(R.string.tv_medication_apply), childModel?.name)
        // Every request carries the child id, or an empty string when no child is set.
        pager.params.put("childId", childModel?.childId
                ?: "")
        listPresenter.refreshList(this@MedicationActivity, isAdd, pageName, childModel?.orgCode
                ?: "", pager)
    }

    override fun onStart() {
        // Registers on start and unregisters on stop, so events are handled only while the screen
        // is visible. A sticky event posted in between is delivered at the next register.
        super.onStart()
        //注册event
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)

    }

    /**
     * Removes the sticky event first, so the next onStart does not deliver it again, then reloads
     * from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getMsgEvent(model: MedicationEvent) {
        BusUtils.removeStick(model)
        pagePresenter.getList(this@MedicationActivity, false)
    }
}
