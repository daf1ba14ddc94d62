/*
 * Shows a paged, pull-to-refresh list of recipes for the selected child, with each recipe expanded
 * into seven weekday entries. The paging presenter starts each load. refreshList, the
 * PageContract.View callback, adds the child's id and org code and passes the request to the
 * recipes presenter. refreshView receives the recipes, fills the shared data list that
 * DailyRecipeAdapter renders, and stops the refresh animations. initData runs before initView, so
 * childModel and the refresh layout are set before initView issues the first load.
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
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.mvp.PageContract
import com.miritix.skdy.android.base.mvp.PagerPresenter
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.DailyRecipesContract
import com.miritix.skdy.android.parent.mvp.model.RecipesModel
import com.miritix.skdy.android.parent.mvp.presenter.DailyRecipesPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.BottomSpaceAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.DailyRecipeAdapter
import com.dtb.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class DailyRecipesActivity : BaseActivity(),DailyRecipesContract.View, PageContract.View {

    override fun getLayoutResource() = R.layout.public_base_ry5
    /**
     * Passed unchanged to the recipes presenter as the page name on every list request.
     */
    private val pageName = "/app/LeaveActivity"
    private var mainAdapter: DelegateAdapter? = null
    private var adapter: DailyRecipeAdapter? = null
    /**
     * DailyRecipeAdapter holds this same list, so refreshView edits it in place rather than
     * replacing it, and the adapter learns of changes only through notifyDataSetChanged.
     */
    private val data = mutableListOf<RecipesModel>()
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * Created on first use and registered with this activity and its handler. The boolean given to
     * getList is true for load-more and false for pull-to-refresh, the initial load and a child
     * switch.
     */
    private val pagePresenter: PageContract.Presenter by lazy {
        PagerPresenter().apply {
            register(this@DailyRecipesActivity,getHandler())
        }
    }
    /**
     * Also lazy, so it is built at the first refreshList call.
     */
    private val listPresenter: DailyRecipesContract.Presenter by lazy {
        DailyRecipesPresenter().apply {
            register(this@DailyRecipesActivity,getHandler())
        }
    }
    /**
     * childModel is read in initData and supplies childId and orgCode for requests, while child is
     * read in onCreate and is used only for the title text.
     */
    private var childModel: ChildModel? = null
    private var child:ChildModel?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        child= AppManager.getInstance().userContract?.child
        initViewChange()
        initData()
        initView()
    }

    private fun initData() {
        childModel = AppManager.getInstance().userContract?.child
        refreshLayout=findViewById(R.id.refresh_layout)
        refreshLayout?.setOnLoadMoreListener {
            pagePresenter.getList(this,true)
            // Ends the load-more state after at most 8000 ms even if no response arrives, while
            // refreshView and refreshOnEnd end it at once when a response does.
            it.finishLoadMore(8000)
        }
        refreshLayout?.setOnRefreshListener {
            pagePresenter.getList(this,false)
            it.finishRefresh(8000)
        }
    }

    private fun initView() {
        val baseRy:RecyclerView=findViewById(R.id.baseRy)
        val manger = VirtualLayoutManager(this)
        // Sections render in the order added: the recipe cards, then a bottom spacer.
        mainAdapter = DelegateAdapter(manger, false)
        val dailyAdapter = DailyRecipeAdapter(data,this)
        adapter = dailyAdapter
        mainAdapter?.addAdapter(dailyAdapter)
        mainAdapter?.addAdapter(BottomSpaceAdapter())
        baseRy.layoutManager = manger
        baseRy.adapter = mainAdapter
        // Initial load, from the first page.
        pagePresenter.getList(this,false)
    }

    private fun initViewChange() {
        val childData = AppManager.getInstance().userContract?.childData
        val title:TextView = findViewById(R.id.title)
        title.text = "${resources.getString(R.string.tv_daily_recipe)}·${child?.name}"
        val ly1: LinearLayout = findViewById(R.id.ly1)
        ly1.visibility = View.INVISIBLE
        val ly3: LinearLayout = findViewById(R.id.ly3)
        // The switch-child row shows only when there is more than one child, and a null child list
        // counts as zero.
        ly3.visibility = if ((childData?.size?:0) > 1) View.VISIBLE else View.INVISIBLE
        val ly2: LinearLayout = findViewById(R.id.ly2)
        ly2.setOnClickListener { finish() }
        ly3.setOnClickListener {
            // ly3, btn_function and tv3 all run this same switch: once the child changes, a sticky
            // MsgEvent is posted and the list reloads from the first page.
            AppManager.getInstance().userContract?.switchChild{
                BusUtils.postSticky(MsgEvent())
                pagePresenter.getList(this,false)
            }
        }
        val btnAllDynamic:ImageButton = findViewById(R.id.btn_all_dynamic)
        btnAllDynamic.background = ContextCompat.getDrawable(this,R.drawable.bg_circle_check_shadow_f)
        btnAllDynamic.setImageResource(R.mipmap.app_back)
        btnAllDynamic.setOnClickListener { finish() }

        val btnSwitchChild:ImageButton = findViewById(R.id.btn_function)
        btnSwitchChild.background = ContextCompat.getDrawable(this,R.drawable.bg_circle_check_shadow_f)
        btnSwitchChild.setImageResource(R.mipmap.app_switch)
        btnSwitchChild.setOnClickListener {
            AppManager.getInstance().userContract?.switchChild{
                BusUtils.postSticky(MsgEvent())
                pagePresenter.getList(this,false)
            }
        }
        val tv2:TextView = findViewById(R.id.tv2)
        tv2.text = resources.getString(R.string.close)
        tv2.setOnClickListener { finish() }
        val tv3:TextView = findViewById(R.id.tv3)
        tv3.text = resources.getText(R.string.tv_child_change)
        tv3.setOnClickListener {
            AppManager.getInstance().userContract?.switchChild{
                BusUtils.postSticky(MsgEvent())
                pagePresenter.getList(this,false)
            }
        }
    }

    /**
     * Replaces the shown recipes with list, rebuilds each model's data as Monday-to-Sunday
     * entries, then dismisses the progress dialog and stops both refresh animations.
     */
    override fun refreshView(list:List<RecipesModel>) {
        data.clear()
        data.addAll(list)
        // Fill in missing weekdays so every recipe lists all seven days
        var i=1
        val l = data.size
        // i runs from 1 and stops once it equals the starting size l. With two models it handles
        // data[0], then data[1], then breaks at i=2; an empty list skips the loop entirely.
        while (i <= data.size){
            val model = data[i - 1]
            // Clearing first keeps repeated refreshes from appending the week a second time to a
            // model the adapter still holds.
            if (model.data==null) model.data=mutableListOf() else model.data?.clear()
            // Placeholder entries carry only the weekday label and true.
            if (model.mondayInfo==null) model.mondayInfo=RecipesModel.RecipesWeekModel("周一",true)
            if (model.tuesdayInfo==null) model.tuesdayInfo=RecipesModel.RecipesWeekModel("周二",true)
            if (model.wednesdayInfo==null) model.wednesdayInfo=RecipesModel.RecipesWeekModel("周三",true)
            if (model.thursdayInfo==null) model.thursdayInfo=RecipesModel.RecipesWeekModel("周四",true)
            if (model.fridayInfo==null) model.fridayInfo=RecipesModel.RecipesWeekModel("周五",true)
            if (model.saturdayInfo==null) model.saturdayInfo=RecipesModel.RecipesWeekModel("周六",true)
            if (model.sundayInfo==null) model.sundayInfo=RecipesModel.RecipesWeekModel("周日",true)
            // These !! cannot fail, because each weekday field was set just above if it was null.
            model.data?.add(model.mondayInfo!!)
            model.data?.add(model.tuesdayInfo!!)
            model.data?.add(model.wednesdayInfo!!)
            model.data?.add(model.thursdayInfo!!)
            model.data?.add(model.fridayInfo!!)
            model.data?.add(model.saturdayInfo!!)
            model.data?.add(model.sundayInfo!!)
            if (i==l)break
            i++
        }
        proDialogDismiss()
        refreshLayout?.finishLoadMore()
        refreshLayout?.finishRefresh()
        adapter?.notifyDataSetChanged()
    }

    override fun refreshOnEnd(isAdd: Boolean) {
        // Ends both animations right away when the presenter reports no further results.
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    override fun back() {
        pagePresenter.pageBack()
    }

    override fun err() {
        // Shows a network error toast, then calls pageBack just as back() does.
        this@DailyRecipesActivity.Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack()
    }

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        val title:TextView = findViewById(R.id.title)
        title.text = "${resources.getString(R.string.tv_daily_recipe)}·${child?.name}"
        // An empty string is sent for childId, and likewise for orgCode, when no child is set.
        pager.params["childId"] = childModel?.childId?:""
        listPresenter.refreshList(this,isAdd,pageName,childModel?.orgCode?:"",pager)
    }

}
