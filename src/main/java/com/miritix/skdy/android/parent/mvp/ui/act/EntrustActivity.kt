/*
 * Shows the current child's entrust records in a pull-to-refresh list, grouped into new, current
 * and history sections. A vlayout DelegateAdapter stacks a title adapter and an EntrustAdapter for
 * each non-empty group. The list is reloaded through pagePresenter.getList on first display, on
 * pull or load-more, after switching child, and when a sticky ReEntrustEvent arrives. The view
 * callbacks split the work: refreshList adds the child id to the pager and hands the request to
 * listPresenter, refreshView regroups the returned records and rebuilds the sections, and
 * refreshOnEnd stops the refresh spinners.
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
import com.miritix.skdy.android.parent.mvp.contract.EntrustContract
import com.miritix.skdy.android.parent.mvp.model.EntrustModel
import com.miritix.skdy.android.parent.mvp.model.ReEntrustEvent
import com.miritix.skdy.android.parent.mvp.presenter.EntrustPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.EntrustAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.IndexTitleAdapter
import com.dtb.utils.commons.logger.Linfo
import com.dtb.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EntrustActivity : BaseActivity(), EntrustContract.View, PageContract.View {

    /**
     * Page key passed to listPresenter.refreshList along with each pager request.
     */
    private val pageName = "/app/EntrustActivity"
    private var refreshLayout : SmartRefreshLayout? = null

    /**
     * Read once in initData; supplies childId, name and orgCode to every refreshList call, with ""
     * used when it is null.
     */
    private var childModel: ChildModel? = null

    //主适配
    private var mainAdapter : DelegateAdapter? = null

    /**
     * Only newAdapter is built with the second constructor argument true; the other two pass
     * false.
     */
    private var newAdapter: EntrustAdapter? = null
    private var nowAdapter: EntrustAdapter? = null
    private var hisAdapter: EntrustAdapter? = null

    /**
     * These lists are handed to the adapters by reference, so refreshView clears and refills them
     * in place; assigning new lists would leave the adapters showing the old ones.
     */
    public var newList: MutableList<EntrustModel> = mutableListOf()
    public var nowList: MutableList<EntrustModel> = mutableListOf()
    public var hisList: MutableList<EntrustModel> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData runs before initView so refreshLayout and childModel are set before initView
        // starts the first load.
        initViewChange()
        initData()
        initView()
    }

    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry5
    }

    private fun initData() {
        childModel = AppManager.getInstance().userContract?.getChild()

        refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // Load-more asks for an appended page (true); finishLoadMore(8000) ends the spinner after
        // 8000 ms if refreshOnEnd has not already ended it.
        refreshLayout?.setOnLoadMoreListener{
            pagePresenter.getList(this,true)
            it.finishLoadMore(8000)
        }
        // Pull-to-refresh reloads from the first page (false), with the same 8000 ms spinner
        // fallback.
        refreshLayout?.setOnRefreshListener{
            pagePresenter.getList(this,false)
            it.finishRefresh(8000)
        }
    }


    private fun initView()
    {
        //创建VirtualLayoutManager对象
        val layoutManager = VirtualLayoutManager(this)

        val mRv = findViewById<RecyclerView>(R.id.baseRy)

        mainAdapter =  DelegateAdapter(layoutManager,false);

        newAdapter = EntrustAdapter(newList,true,this)
        nowAdapter = EntrustAdapter(nowList,false,this)
        hisAdapter = EntrustAdapter(hisList,false,this)

        // Each item click opens EntrustSonActivity with the entrust id and pageType, which
        // defaults to 0 when null, then posts the clicked item as a sticky event so the opened
        // screen can still receive it after it starts; the three listeners differ only in the
        // order of the extras.
        newAdapter?.setOnListener{
            it,pageType,entrustId ->
            Utils.start("/app/EntrustSonActivity")
                .withInt("pageType",pageType ?: 0)
                .withString("entrustId",entrustId)
                .navigation(this)
            BusUtils.postSticky(it)
            Linfo("跳转")
        }

        nowAdapter?.setOnListener{
            it,pageType,entrustId ->
            Utils.start("/app/EntrustSonActivity")
                .withString("entrustId",entrustId)
                .withInt("pageType",pageType ?: 0)
                .navigation(this)
            BusUtils.postSticky(it)
            Linfo("跳转")
        }

        hisAdapter?.setOnListener{
            it,pageType,entrustId ->
            Utils.start("/app/EntrustSonActivity")
                .withString("entrustId",entrustId)
                .withInt("pageType",pageType ?: 0)
                .navigation(this)
            BusUtils.postSticky(it)
            Linfo("跳转")
        }

        // The lists are still empty here, so this call adds no sections; they appear once
        // refreshView fills the lists.
        changeAdapter()

        mRv.layoutManager = layoutManager
        mRv.adapter = mainAdapter

        // First load, requesting the first page rather than an appended one.
        pagePresenter.getList(this,false)
    }

    /**
     * Three groups of controls share behaviour: ly1, tv1 and btn_grow_up close the screen; ly2,
     * tv2 and btn_all_dynamic open the create screen; ly3, tv3 and btn_function switch child and
     * reload the first page.
     */
    private fun initViewChange()
    {
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            toAdd()
        }


        findViewById<ImageButton>(R.id.btn_grow_up).apply {
            background = ContextCompat.getDrawable(
                this@EntrustActivity,
                R.drawable.bg_circle_check_shadow_f
            )
            setImageResource(R.mipmap.app_back)
            setOnClickListener { finish() }
        }

        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            background = ContextCompat.getDrawable(
                this@EntrustActivity,
                R.drawable.bg_circle_check_shadow_t
            )
            setImageResource(R.mipmap.app_add)
            setOnClickListener { toAdd() }
        }


        findViewById<TextView>(R.id.tv2).apply {
            text = resources.getString(R.string.tv_entrust_create)
            setOnClickListener {
                toAdd()
            }
        }

        findViewById<TextView>(R.id.tv1).apply {
            text = resources.getText(R.string.tv_back)
            setOnClickListener {
                finish()
            }
        }


        findViewById<ImageButton>(R.id.btn_function).apply {
            background = ContextCompat.getDrawable(
                this@EntrustActivity,
                R.drawable.bg_circle_check_shadow_f
            )
            setImageResource(R.mipmap.app_switch)
            setOnClickListener {
                //切换学生
                AppManager.getInstance().userContract?.let {
                    // The reload runs only inside the switchChild callback, and nothing happens if
                    // userContract is null.
                    it.switchChild {
                        pagePresenter.getList(this@EntrustActivity,false)
                    }
                }
            }
        }

        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            //切换学生
            AppManager.getInstance().userContract?.let {
                it.switchChild {
                    pagePresenter.getList(this,false)
                }
            }
        }

        findViewById<TextView>(R.id.tv3).apply {
            text = resources.getText(R.string.tv_child_change)
            setOnClickListener {
                //切换学生
                AppManager.getInstance().userContract?.let {
                    it.switchChild {
                        pagePresenter.getList(this@EntrustActivity,false)
                    }
                }
            }

        }
    }

    /**
     * Appends a title plus section adapter for each non-empty list, in the order new, now,
     * history. For example, with 2 new, 0 current and 1 history record it adds four adapters:
     * title, new, title, history. addAdapter appends, so the caller must clear mainAdapter first.
     */
    private fun changeAdapter()
    {
        if(newList.size>0)
        {
            mainAdapter?.addAdapter(IndexTitleAdapter(resources.getString(R.string.tv_new_entrust),null))
            mainAdapter?.addAdapter(newAdapter)
        }
        if(nowList.size>0)
        {
            mainAdapter?.addAdapter(IndexTitleAdapter(resources.getString(R.string.tv_now_entrust),null))
            mainAdapter?.addAdapter(nowAdapter)
        }
        if(hisList.size>0)
        {
            mainAdapter?.addAdapter(IndexTitleAdapter(resources.getString(R.string.tv_his_entrust),null))
            mainAdapter?.addAdapter(hisAdapter)
        }
    }

    private fun toAdd()
    {
        // Opens the create screen with 1 as the third argument.
        Utils.navigation(this, "/app/EntrustCreateActivity", 1)
    }

    override fun refreshView(list: List<EntrustModel>) {
        // Clearing first is needed because changeAdapter only appends; without it every refresh
        // would stack another copy of each section.
        mainAdapter?.clear()
        newList.clear()
        nowList.clear()
        hisList.clear()
        // sort entries into sections by status: 0, 1, or 2/3; others are skipped
        list.map {
            // The list that map returns is discarded; map is used only to walk the records.
            when(it.status)
            {
                0->newList.add(it)
                1->nowList.add(it)
                2,3->hisList.add(it)
                else->Unit
            }

        }

        changeAdapter()

        // The lists and sub-adapters changed together, so the whole list is redrawn.
        mainAdapter?.notifyDataSetChanged()
    }

    /**
     * Ends both load-more and refresh whatever isAdd is; finishLoadMore() returns the layout,
     * which lets finishRefresh() be chained.
     */
    override fun refreshOnEnd(isAdd: Boolean) {
        refreshLayout?.let {
            it.finishLoadMore().finishRefresh()
        }
    }

    override fun back() {
        pagePresenter.pageBack()
    }

    /**
     * A network failure shows a toast and then steps the pager back the same way as back().
     */
    override fun err() {
        Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack()
    }

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        // When no child is known, the request goes out with an empty childId.
        pager.params.put("childId", childModel?.childId ?: "");
        // The title is formatted from the exhortation label and the child's name, which may be
        // null.
        findViewById<TextView>(R.id.title).setText(String.format(getString(R.string.stv_title),resources.getString(R.string.tv_exhortation),childModel?.name));
        listPresenter.refreshList(this,isAdd,pageName,childModel?.orgCode ?: "",pager);
    }

    /**
     * Events are received only between onStart and onStop; a sticky event posted while the screen
     * is stopped is delivered on the next register.
     */
    override fun onStart() {
        super.onStart()
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun getEvent(event: ReEntrustEvent) {
        // The sticky event is removed so the next onStart does not deliver it again and trigger a
        // second reload.
        BusUtils.removeStick(event)
        pagePresenter.getList(this,false);//刷新界面
    }


    /***************************presenter*******************************/
    private val listPresenter: EntrustContract.Presenter by lazy {
        // Created on first access and registered with this view and handler before use; the same
        // applies to pagePresenter below.
        val presenter = EntrustPresenter()
        presenter.register(this,handler)
        presenter
    }

    internal val pagePresenter: PageContract.Presenter by lazy {
        val presenter = PagerPresenter()
        presenter.register(this,handler)
        presenter
    }
}
