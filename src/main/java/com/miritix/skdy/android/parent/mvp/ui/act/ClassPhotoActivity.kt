/*
 * Shows a paged list of album entries for the current child and opens a detail screen when one is
 * tapped. The page presenter drives paging and calls back into refreshList. That adds the child id
 * to the pager and passes it to the list presenter, which delivers the entries to refreshView.
 * refreshView merges each entry's videos and pictures into one image list for the adapter and
 * closes the refresh and load-more spinners. Switching child reloads the first page.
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
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.mvp.PageContract
import com.miritix.skdy.android.base.mvp.PagerPresenter
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ClassPhotoContract
import com.miritix.skdy.android.parent.mvp.model.ClassPhotoModel
import com.miritix.skdy.android.parent.mvp.presenter.ClassPhotoPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.ClassPhotoAdapter
import com.dtb.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 功能介绍：班级相册
 */

class ClassPhotoActivity : BaseActivity(), ClassPhotoContract.View, PageContract.View {

    /**
     * Set from inside initView's adapter block, so it is null until initView runs; refreshView's
     * notifications are skipped before then.
     */
    private var adapter: ClassPhotoAdapter? = null

    private var childModel: ChildModel? = null

    private var refreshLayout: SmartRefreshLayout? = null

    /**
     * The same list instance is given to the adapter, so refreshView changes it in place rather
     * than replacing it.
     */
    private var data = mutableListOf<ClassPhotoModel>()

    /**
     * Passed unchanged as the page name on every list request.
     */
    private var pageName = "/app/LeaveActivity"

    /**
     * Created on first use and registered with this view and the activity's handler; the first use
     * is the getList call at the end of initView.
     */
    internal val pagePresenter : PageContract.Presenter by lazy {
        PagerPresenter().apply {
            register(this@ClassPhotoActivity,handler)
        }
    }

    private val listPresenter : ClassPhotoContract.Presenter by lazy {
        ClassPhotoPresenter().apply {
            register(this@ClassPhotoActivity,handler)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this@ClassPhotoActivity)
        initViewChange()
        initData()
        initView()
    }

    private fun initData() {
        childModel = AppManager.instance.userContract?.getChild()
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout?.setOnLoadMoreListener {
            pagePresenter.getList(this@ClassPhotoActivity, true)
            // Caps the spinner at 8000 ms; refreshView or refreshOnEnd close it sooner when a
            // response arrives.
            it.finishLoadMore(8000)
        }
        refreshLayout?.setOnRefreshListener {
            pagePresenter.getList(this@ClassPhotoActivity, false)
            it.finishRefresh(8000)
        }
    }

    private fun initView(){
        findViewById<RecyclerView>(R.id.baseRy).run {
            layoutManager = LinearLayoutManager(this@ClassPhotoActivity)
            adapter = ClassPhotoAdapter(data).apply {
                this@ClassPhotoActivity.adapter = this
                setOnListener {
                    Utils.navigation(this@ClassPhotoActivity,"/app/ClassPhotoDetailActivity")
                    // Posted as sticky right after navigation starts, so the detail screen can
                    // still receive the tapped entry when it subscribes later.
                    BusUtils.postSticky(data[it])
                }
            }
        }
        // Loads the first page (isAdd false) once the adapter is attached.
        pagePresenter.getList(this,false)
    }

    private fun initViewChange() {
        val children = AppManager.instance.userContract?.getChildData()
        findViewById<TextView>(R.id.title).text = "${resources.getString(R.string.tv_class_album)}·${childModel?.name}"
        findViewById<LinearLayout>(R.id.ly1).visibility = View.INVISIBLE
        // The switch-child area is shown only with two or more children; a null child list counts
        // as zero.
        findViewById<LinearLayout>(R.id.ly3).visibility = if ((children?.size ?: 0) > 1) View.VISIBLE else View.INVISIBLE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv2).run {
            text = resources.getText(R.string.tv_back)
            setOnClickListener { finish() }
        }
        //返回
        findViewById<ImageButton>(R.id.btn_all_dynamic).run {
            background = ContextCompat.getDrawable(this@ClassPhotoActivity, R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_back)
            setOnClickListener { finish() }
        }
        //切换孩子
        findViewById<ImageButton>(R.id.btn_function).run {
            background = ContextCompat.getDrawable(this@ClassPhotoActivity, R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_switch)
            setOnClickListener {
                // The reload runs only inside the switchChild callback, after the switch
                // completes; the sticky MsgEvent is posted first.
                AppManager.instance.userContract?.switchChild{
                    BusUtils.postSticky(MsgEvent())
                    pagePresenter.getList(this@ClassPhotoActivity,false)
                }
            }
        }
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            AppManager.instance.userContract?.switchChild{
                BusUtils.postSticky(MsgEvent())
                pagePresenter.getList(this@ClassPhotoActivity,false)
            }
        }
        findViewById<TextView>(R.id.tv3).run {
            text = this@ClassPhotoActivity.resources.getText(R.string.tv_child_change)
            setOnClickListener {
                AppManager.instance.userContract?.switchChild{
                    BusUtils.postSticky(MsgEvent())
                    pagePresenter.getList(this@ClassPhotoActivity,false)
                }
            }
        }
    }



    override fun getLayoutResource(): Int  = R.layout.public_base_ry5

    /**
     * Replaces the shown data with the whole received list, then rebuilds each entry's imgPath
     * from scratch.
     */
    override fun refreshView(list: MutableList<ClassPhotoModel>) {
        data.clear()
        data.addAll(list)
        data.forEach {
            if (it.imgPath == null) it.imgPath = mutableListOf()
            // Cleared so repeated refreshes do not keep appending the same media.
            it.imgPath.clear()
            // Videos go first with type 2 and pictures follow with type 1; for example, 2 videos
            // and 3 pictures give five entries, the first two of type 2.
            it.videos.forEach {  v->
                it.imgPath.add(ImgModel(v,2))
            }
            it.pic.forEach {  v->
                it.imgPath.add(ImgModel(v,1))
            }
        }
        proDialogDismiss()
        refreshLayout?.finishLoadMore()
        refreshLayout?.finishRefresh()
        adapter?.notifyDataSetChanged()
        adapter?.notifyDataSetChanged()
    }

    override fun refreshOnEnd(isAdd: Boolean) {
        // Called when paging ends without new data; it stops both spinners without changing the
        // list.
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    override fun back() { pagePresenter.pageBack() }

    /**
     * Shows a network-error toast, then hands control back to the page presenter the same way
     * back() does.
     */
    override fun err() { Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack() }

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        // Rewrites the title on every page request, using whatever childModel holds at that
        // moment.
        findViewById<TextView>(R.id.title).text = "${resources.getString(R.string.tv_class_album)}·${childModel?.name}"
        // Adds the child id to the pager parameters, or an empty string when no child is set,
        // before the request is delegated.
        pager.params.put("childId",childModel?.childId ?: "")
        listPresenter.refreshList(this,isAdd,pageName,childModel?.orgCode ?: "",pager)
    }
}
