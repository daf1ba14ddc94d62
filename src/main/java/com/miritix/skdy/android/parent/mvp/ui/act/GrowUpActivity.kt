/*
 * Shows a paged list of class moments for the current child and lets the user open one. Loading
 * always starts with pagePresenter.getList, which is called on create, on pull-to-refresh and on
 * load-more. refreshList adds the child id to the pager and passes the request to listPresenter.
 * refreshView then replaces the shared mList in place and notifies the adapter. A progress dialog
 * shown in onCreate stays up until refreshView or err dismisses it.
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
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.mvp.PageContract
import com.miritix.skdy.android.base.mvp.PagerPresenter
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.GrowUpContract
import com.miritix.skdy.android.parent.mvp.model.ClassMomentModel
import com.miritix.skdy.android.parent.mvp.presenter.GrowUpPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.GrowUpAdapter
import com.dtb.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout

//成长动态
class GrowUpActivity : BaseActivity(),GrowUpContract.View,PageContract.View{

    /**
     * Passed to listPresenter.refreshList as the page identifier for every request.
     */
    private var pageName = "/app/GrowUpActivity"

    private var childModel : ChildModel? = null

    /**
     * Both presenters are built and registered with this view and the base handler on first
     * access, so the first getList call in initView creates this one.
     */
    private val pagePresenter : PageContract .Presenter by lazy {
        val pres = PagerPresenter()
        pres.register(this,handler)
        pres
    }

    private val listPresenter : GrowUpContract.Presenter by lazy {
        val pres = GrowUpPresenter()
        pres.register(this,handler)
        pres
    }

    private  var refreshLayout : SmartRefreshLayout? = null

    private var adapter: GrowUpAdapter? = null

    /**
     * The adapter receives this instance, so refreshView clears and refills it rather than
     * assigning a new list.
     */
    var mList: MutableList<ClassMomentModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Header setup runs before initView, which starts the first load.
        initViewChange()
        showProgressDialog("加载中...")
        initData()
        initView()
    }

    override fun getLayoutResource() =
            R.layout.public_base_ry5

    private fun initData(){
        // Read once here; if there is no child, refreshList later sends empty strings for childId
        // and orgCode.
        childModel =AppManager.instance.getUserContract()?.child

        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout?.setOnLoadMoreListener {
            pagePresenter.getList(this,true)
            // The 8000 ms delay only closes the footer as a fallback; refreshOnEnd closes it as
            // soon as loading ends.
            it.finishLoadMore(8000)
        }
        refreshLayout?.setOnRefreshListener {
            // false asks for the first page again, while load-more passes true to append.
            pagePresenter.getList(this,false)
            it.finishRefresh(8000)
        }
    }

    private fun initView(){
        val list = findViewById<RecyclerView>(R.id.baseRy)
        list.layoutManager = LinearLayoutManager(this)
        adapter =  GrowUpAdapter(mList,this)
        // position indexes mList directly, so it relies on the adapter showing this same list in
        // the same order.
        adapter?.setOnListener {position ->
            Utils.navigation(this,"/app/DescActivity")
            BusUtils.postSticky(mList[position])
        }
        list.adapter = adapter

        pagePresenter.getList(this,false)

    }

    private fun  initViewChange(){
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        // INVISIBLE keeps the space for ly1, while ly3 is removed from the layout.
        findViewById<LinearLayout>(R.id.ly1).visibility = View.INVISIBLE

        // ly2, the back button and tv2 all just close the screen.
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }


        val btnDynamic = findViewById<ImageButton>(R.id.btn_all_dynamic)
        val btnBackground = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        btnDynamic.background = btnBackground
        btnDynamic.setImageResource(R.mipmap.app_back)
        btnDynamic.setOnClickListener { finish() }

        val textTitle = findViewById<TextView>(R.id.title)
        val textBackground = resources.getString(R.string.tv_class_dynamics)
        textTitle.text = textBackground

        val tv2Dynamic = findViewById<TextView>(R.id.tv2)
        val tv2Text= resources.getText(R.string.tv_back)
        tv2Dynamic.text = tv2Text
        tv2Dynamic.setOnClickListener { finish() }

    }

    override fun refreshView( list: MutableList<ClassMomentModel>) {
        this.mList.clear()
        this.mList.addAll(list)
        // A full notify, because the whole list content is swapped and not a single range.
        this.adapter?.notifyDataSetChanged()

        proDialogDismiss()
    }

    override fun read() {
        // The page reloads from its first page after posting the event.
        BusUtils.postSticky((MsgEvent(0,1,null)))
        pagePresenter.getList(this,false)
    }

    override fun refreshOnEnd(isAdd: Boolean) {
        // isAdd is ignored, and both the refresh header and the load-more footer are closed
        // whichever one was active.
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    override fun back() {
        pagePresenter.pageBack()
    }

    /**
     * A network failure shows a toast, steps the pager back with pageBack and drops the dialog so
     * the screen is not left blocked.
     */
    override fun err() {
        Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack()
        proDialogDismiss()
    }

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        // Writes into the pager's own params map, so the child id travels with every page request.
        pager.params["childId"] = childModel?.childId?:""
        listPresenter.refreshList(this,isAdd,pageName,childModel?.orgCode?:"",pager)
    }

}
