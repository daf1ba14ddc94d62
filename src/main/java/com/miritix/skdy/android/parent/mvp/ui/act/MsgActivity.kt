/*
 * Shows a paged message list for the selected child. Tapping a message marks it read on the server
 * if it is unread, and every tap opens a bottom-sheet detail dialog. Loading uses two presenters.
 * The paging presenter's getList leads to the refreshList callback, which adds the child to the
 * pager and passes it to the message presenter. That presenter's results come back through
 * refreshView and refreshOnEnd. Pull-to-refresh, a child switch and a read confirmation each
 * reload from the first page by calling getList with isAdd false.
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
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgResWithManager
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.mvp.PageContract
import com.miritix.skdy.android.base.mvp.PagerPresenter
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.MsgContract
import com.miritix.skdy.android.parent.mvp.model.MsgModel
import com.miritix.skdy.android.parent.mvp.presenter.MsgPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.MsgAdapter
import com.bumptech.glide.Glide
import com.dtb.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import de.hdodenhof.circleimageview.CircleImageView
import me.shaohui.bottomdialog.BottomDialog

class MsgActivity : BaseActivity(), MsgContract.View, PageContract.View {
    /**
     * Backing list shared with MsgAdapter; refreshView replaces its contents in place, so the
     * adapter keeps the same list reference.
     */
    private val mList = mutableListOf<MsgModel>()
    private var adapter: MsgAdapter? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var childModel: ChildModel? = null
    var bottomDialog: BottomDialog? = null
    /**
     * Base page tag; the read request appends a random number from 0 to 100 to it, for example
     * "/app/MsgActivity42".
     */
    private var pageName = "/app/MsgActivity"

    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry5
    }

    /**
     * Built and registered with this view and the handler on first access, which happens in
     * initView or in a refresh listener.
     */
    val pagePresenter: PageContract.Presenter by lazy {
        PagerPresenter().apply { register(this@MsgActivity, handler) }
    }
    private val listPresenter: MsgContract.Presenter by lazy {
        MsgPresenter().apply { register(this@MsgActivity, handler) }
    }

    /**
     * initData must run before initView, because initView starts the first load and refreshList
     * reads childModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initData()
        initView()
    }

    private fun initData() {
        // Read once here; refreshList puts this child's childId and orgCode into every list
        // request.
        childModel = AppManager.instance.userContract?.child
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout?.setOnLoadMoreListener {
            pagePresenter.getList(this, true)
            // The 8000 ms delay limits how long the spinner can stay; refreshOnEnd finishes it as
            // soon as the load ends.
            it.finishLoadMore(8000)
        }
        refreshLayout?.setOnRefreshListener {
            pagePresenter.getList(this, false)
            it.finishRefresh(8000)
        }
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.baseRy).run {
            layoutManager = LinearLayoutManager(this@MsgActivity)
            adapter = MsgAdapter(mList, this@MsgActivity).apply {
                // The read request is sent only when readed is not 1, with a null messageId sent
                // as an empty string; the detail dialog opens either way.
                listener = {
                    if (it.readed != 1) listPresenter.read(
                        this@MsgActivity,
                        pageName + (0..100).random(),
                        it.messageId ?: ""
                    )
                    showDesc(it)
                }
            }.also { this@MsgActivity.adapter = it }
        }
        // First page load, with isAdd false.
        pagePresenter.getList(this, false)
    }

    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly1).visibility = View.INVISIBLE
        // The switch-child row shows only when there is more than one child; a null childData
        // counts as zero. INVISIBLE still keeps its layout space.
        if ((AppManager.instance.userContract?.childData?.size ?: 0) > 1) {
            findViewById<LinearLayout>(R.id.ly3).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ly3).visibility = View.INVISIBLE
        }
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }
        findViewById<ImageButton>(R.id.btn_all_dynamic).run {
            background = ContextCompat.getDrawable(
                this@MsgActivity,
                R.drawable.bg_circle_check_shadow_f
            )
            setImageResource(R.mipmap.app_back)
            setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.tv2).run {
            text = resources.getString(R.string.close)
            setOnClickListener { finish() }
        }
        findViewById<ImageButton>(R.id.btn_function).run {
            background = ContextCompat.getDrawable(
                this@MsgActivity,
                R.drawable.bg_circle_check_shadow_f
            )
            setImageResource(R.mipmap.app_switch)
            setOnClickListener {
                // After switchChild calls back, a sticky MsgEvent is posted and the list reloads
                // from the first page; the two handlers below do the same.
                AppManager.instance.userContract?.switchChild {
                    BusUtils.postSticky(MsgEvent())
                    pagePresenter.getList(this@MsgActivity, false)
                }
            }
        }
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            AppManager.instance.userContract?.switchChild {
                BusUtils.postSticky(MsgEvent())
                pagePresenter.getList(this@MsgActivity, false)
            }
        }
        findViewById<TextView>(R.id.tv3).run {
            text = resources.getText(R.string.tv_child_change)
            setOnClickListener {
                AppManager.instance.userContract?.switchChild {
                    BusUtils.postSticky(MsgEvent())
                    pagePresenter.getList(this@MsgActivity, false)
                }
            }
        }
    }

    /**
     * Replaces the whole list with the one passed in, then redraws every row.
     */
    override fun refreshView(list: MutableList<MsgModel>) {
        mList.clear()
        mList.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Once the server marks the message read, a sticky MsgEvent is posted and the first page
     * reloads so the read flag updates.
     */
    override fun read() {
        //后台已读
        BusUtils.postSticky(MsgEvent())
        pagePresenter.getList(this, false)
    }

    override fun refreshOnEnd(isAdd: Boolean) {
        // Ends both loading animations whatever isAdd is.
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    override fun back() {
        pagePresenter.pageBack()
    }

    /**
     * Shows a network error toast, then rolls the page state back through pageBack, as back does.
     */
    override fun err() {
        Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack()
    }

    /**
     * childId falls back to an empty string when no child is set. The title is filled with the
     * child's name, and the request goes out with the child's orgCode.
     */
    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        pager.params.put("childId", childModel?.childId ?: "")
        findViewById<TextView>(R.id.title).text =
            String.format(getString(R.string.stv_msg_title), childModel?.name)
        listPresenter.refreshList(this, isAdd, pageName, childModel?.orgCode ?: "", pager)
    }

    /**
     * Each call creates a new dialog and stores it in bottomDialog, so the close button inside it
     * can dismiss that instance.
     */
    private fun showDesc(data: MsgModel) {
        bottomDialog = BottomDialog.create(supportFragmentManager)
            .setViewListener { view ->
                //对子View进行赋值等操作
                view.findViewById<TextView>(R.id.sender).text = data.teacherName
                view.findViewById<TextView>(R.id.message).text = data.message
                view.findViewById<TextView>(R.id.sender_time).text = data.messageTime
                view.findViewById<TextView>(R.id.type).text =
                    if (data.type == 0) getString(R.string.tv_msg_type0) else getString(R.string.tv_msg_type1)
                // Type 0 loads the sender's headPath as the avatar; any other type shows a fixed
                // icon. The type label above uses the same split.
                if (data.type == 0) {
                    view.findViewById<CircleImageView>(R.id.img)?.loadImgUrlWithManager(
                        Glide.with(this),
                        data.headPath,
                        ImgOption.userOption
                    )
                } else {
                    view.findViewById<CircleImageView>(R.id.img)
                        ?.loadImgResWithManager(Glide.with(this), R.mipmap.app_msg_oa)
                }
                view.findViewById<TextView>(R.id.tv_close).setOnClickListener {
                    bottomDialog?.dismiss()
                }
            }
            .setLayoutRes(R.layout.dialog_show_msg)    //布局
            .setDimAmount(0.5f)            //Dialog window背景透明度（0-1）
            .setCancelOutside(false)//点击dialog外是否消失
        bottomDialog?.show()
    }
}
