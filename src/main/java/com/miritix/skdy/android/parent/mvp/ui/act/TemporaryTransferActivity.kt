/*
 * Shows a paged list of temporary transfer records for the selected child, with header buttons to
 * go back, add a transfer, or switch child. Loading runs in two stages. PagerPresenter.getList
 * calls back into refreshList with a PostPagerBean. There the child id is put into the pager
 * params and the title is set, and TemporaryTransferPresenter is then asked for the list.
 * refreshView replaces the rows, refreshOnEnd stops the spinners, and back and err step the pager
 * back. A sticky TmpEvent, received only between onStart and onStop, reloads the first page.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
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
import com.miritix.skdy.android.parent.mvp.contract.TemporaryTransferContract
import com.miritix.skdy.android.parent.mvp.model.TempTransferModel
import com.miritix.skdy.android.parent.mvp.model.TmpEvent
import com.miritix.skdy.android.parent.mvp.presenter.TemporaryTransferPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.TemporaryTransferAdapter
import com.dtb.utils.commons.logger.LoggerPrinter
import com.dtb.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TemporaryTransferActivity : BaseActivity(),
    TemporaryTransferContract.View, PageContract.View {

    private var adapter: TemporaryTransferAdapter? = null
    /**
     * The adapter holds this same list instance, so refreshView changes it in place; assigning a
     * new list here would leave the adapter showing the old one.
     */
    var mList: MutableList<TempTransferModel> = mutableListOf()

    private var refreshLayout: SmartRefreshLayout? = null
    override fun getLayoutResource(): Int = R.layout.public_base_ry5

    /**
     * Passed as pageName on every listPresenter.refreshList call.
     */
    private var pageName: String = "/app/TemporaryTransferActivity"

    /**
     * Lazy, so registration with this activity and its handler happens on first use, once the
     * activity exists. The list presenter below works the same way.
     */
    private val pagePresenter: PageContract.Presenter by lazy {
        PagerPresenter().also { it.register(this, handler) }
    }

    private val listPresenter: TemporaryTransferContract.Presenter by lazy {
        TemporaryTransferPresenter().also { it.register(this, handler) }
    }

    private var childModel: ChildModel? = null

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
        // May be null; later uses fall back to an empty string for orgCode and childId.
        childModel = AppManager.instance.userContract?.child

        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout?.let {
            // Load more passes true to append the next page, while pull-to-refresh passes false to
            // start over. finishLoadMore(8000) stops the spinner after at most 8000 ms even if no
            // reply comes, and refreshOnEnd can stop it sooner.
            it.setOnLoadMoreListener {
                pagePresenter.getList(this, true)
                it.finishLoadMore(8000)
            }
        }
        refreshLayout?.let {
            it.setOnRefreshListener {
                pagePresenter.getList(this, false)
                it.finishRefresh(8000)
            }
        }
    }

    /**
     * Each header slot has a layout, an image button and a label, and all three get the same
     * action, so a tap anywhere in the slot works.
     */
    private fun initViewChange() {
        // 返回
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            finish()
        }
        findViewById<ImageButton>(R.id.btn_grow_up).also {
            it.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
            it.setImageResource(R.mipmap.app_back)
            it.setOnClickListener {
                finish()
            }
        }
        findViewById<TextView>(R.id.tv1).also {
            it.text = resources.getText(R.string.tv_back)
            it.setOnClickListener {
                finish()
            }
        }
        // 添加
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            Utils.start("/app/TemporaryTransferAddActivity").navigation(this)
        }

        findViewById<ImageButton>(R.id.btn_all_dynamic).also {
            it.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg2, null)
            it.setImageResource(R.mipmap.temp_transfer_f)
            it.setOnClickListener {
                Utils.start("/app/TemporaryTransferAddActivity").navigation(this)
            }
        }

        findViewById<TextView>(R.id.tv2).also {
            it.text = resources.getText(R.string.tv_add_transfer)
            it.setOnClickListener {
                Utils.start("/app/TemporaryTransferAddActivity").navigation(this)
            }
        }


        findViewById<ImageButton>(R.id.btn_function).also {
            it.background =
                ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
            it.setImageResource(R.mipmap.app_switch)
            it.setOnClickListener {
                // After the child is switched, the list reloads from the first page.
                AppManager.instance.userContract?.let {
                    it.switchChild {
                        pagePresenter.getList(this, false)
                    }
                }
            }
        }

        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            AppManager.instance.userContract?.let {
                it.switchChild {
                    pagePresenter.getList(this, false)
                }
            }
        }
        findViewById<TextView>(R.id.tv3).also {
            it.text = resources.getText(R.string.tv_child_change)
            it.setOnClickListener {
                AppManager.instance.userContract?.let {
                    it.switchChild {
                        pagePresenter.getList(this, false)
                    }
                }
            }
        }

    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.baseRy).also {
            it.layoutManager = LinearLayoutManager(this)
            adapter = TemporaryTransferAdapter(mList).apply {
                // The listener's second argument is the record id string, sent as tmpId with the
                // child's orgCode, or an empty string when there is no child.
                setOnListener { _, data ->

                    Utils.start("/app/TemporaryTransferDetailActivity")
                        .withString("tmpId", data)
                        .withString("orgCode",childModel?.orgCode?:"")
                        .navigation(this@TemporaryTransferActivity)
                    LoggerPrinter.log(4, null, "")
                }
            }
            it.adapter = adapter
        }

        pagePresenter.getList(this, false)
    }

    /**
     * The whole data set is replaced, so a full notify is used rather than range updates.
     */
    override fun refreshView(list: List<TempTransferModel>) {
        this.mList.clear()
        this.mList.addAll(list)
        this.adapter?.notifyDataSetChanged()
    }

    override fun refreshOnEnd(isAdd: Boolean) {
        // finishLoadMore returns the layout, so both spinners are stopped whatever isAdd is.
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    override fun back() {
        pagePresenter.pageBack()
    }

    /**
     * Shows a network error toast, then undoes the page step through pageBack, like back does.
     */
    override fun err() {
        Terror("网络异常，请稍后再试！")
        pagePresenter.pageBack()
    }

    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        // Set on every request, including load more, so each page is filtered by the current
        // child.
        pager.params["childId"] = childModel?.childId ?: ""
        findViewById<TextView>(R.id.title).also {
            it.text = String.format(
                getString(R.string.stv_title),
                resources.getString(R.string.tv_temporary_transfer),
                childModel?.name
            )
        }
        listPresenter.refreshList(this, isAdd, pageName = pageName, childModel?.orgCode?:"", pager)
    }

    /**
     * Sticky, so a TmpEvent posted while this activity was stopped, for example from the add
     * screen, is delivered once registration resumes in onStart. Removing it stops the event from
     * being delivered again at the next registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getList(event: TmpEvent) {
        //移除 粘性事件
        BusUtils.removeStick(event)
        pagePresenter.getList(this, false)
    }

    override fun onStart() {
        super.onStart()
        // Registration is tied to onStart and onStop, so events arrive only while the activity is
        // visible.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }


}
