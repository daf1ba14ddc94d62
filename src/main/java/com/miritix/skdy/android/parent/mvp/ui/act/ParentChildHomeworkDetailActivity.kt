/*
 * Shows one child's homework in a list and offers buttons that either close the page or move on to
 * recording a video for it. A HomeworkModel arrives as a sticky bus event and is merged into the
 * single model instance that the list adapter holds. It then triggers a network fetch, whose
 * result is written into that same instance before the list is refreshed. Button labels and
 * actions are chosen from model.status when the views are set up. A routed status of 1 or 2 then
 * overrides them, so every visible button only closes the page.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.model.HomeworkModel
import com.miritix.skdy.android.parent.mvp.ui.adapter.BottomSpaceAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.ParentChildHomeworkDetailAdapter
import com.dtb.utils.commons.utils.BeanUtils
import com.dtb.utils.commons.utils.dip2px

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 孩子作业 完成作业
 */
class ParentChildHomeworkDetailActivity : BaseActivity() {

    /**
     * Key handed to handler.createNetWork when initPage builds the request.
     */
    private val pageName = "/app/ParentChildHomeworkDetailActivity"

    /**
     * Read from the "pageType" intent extra and left at -1 when absent; 1 selects
     * public_base_ry_son1, any other value public_base_ry_son4.
     */
    @Autowired
    @JvmField
    var pageType: Int = -1

    /**
     * Routed status from the "status" extra, separate from model.status; 1 or 2 makes
     * initViewChange hand over to initViewChange1.
     */
    @Autowired
    @JvmField
    var status: Int = -1

    /**
     * One instance for the whole screen; incoming data is merged into it rather than replacing it,
     * so the adapter's reference stays current.
     */
    private var model: HomeworkModel = HomeworkModel()
    private var child: ChildModel? = null

    private var adapter: ParentChildHomeworkDetailAdapter? = null
    private var mainAdapter: DelegateAdapter? = null

    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry_son1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        // Chosen only after injection, so pageType already holds the routed value.
        if (pageType == 1) {
            setContentView(R.layout.public_base_ry_son1)
        } else {
            setContentView(R.layout.public_base_ry_son4)
        }
        // Subscribes getModel to the sticky HomeworkModel event.
        BusUtils.register(this)
        initViewChange()
        initView()
    }

    fun initView() {
        val baseRy = findViewById<RecyclerView>(R.id.baseRy)
        val layoutManager = VirtualLayoutManager(this)
        // false is the hasConsistItemType flag, so sub-adapters do not share item view types.
        mainAdapter = DelegateAdapter(layoutManager, false)

        adapter = ParentChildHomeworkDetailAdapter(
            model,
            resources.displayMetrics.widthPixels - dip2px(40f),
            this
        )
        mainAdapter?.addAdapter(adapter)
        // Appended after the homework items to leave space at the bottom of the list.
        mainAdapter?.addAdapter(BottomSpaceAdapter())

        baseRy.layoutManager = layoutManager
        baseRy.adapter = mainAdapter
        // Returns to the first item 300ms later, once the list has had time to lay out.
        baseRy.postDelayed({
            layoutManager.scrollToPositionWithOffset(0, 0)
        }, 300)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getModel(model: HomeworkModel) {
        // Re-read here because initPage needs childId and orgCode.
        child = AppManager.getInstance().userContract?.child

        // Copies the event into the existing model rather than replacing it, then drops the sticky
        // event so it is not delivered again. initPage then uses the merged homeworkId.
        BeanUtils.mergeObject(this.model, model)
        BusUtils.removeStick(model)
        initPage()
    }

    fun initViewChange() {
        child = AppManager.getInstance().userContract?.child

        // Both texts use model values present when this runs; later merges in getModel do not
        // re-run this method.
        findViewById<TextView>(R.id.tv_name).text =
            resources.getString(R.string.stv_homework).format(child?.name)
        findViewById<TextView>(R.id.tv_hint).text =
            resources.getString(R.string.stv_homework_deadline).format(model.endTime)
        // Shown only when model.status is 1.
        findViewById<LinearLayout>(R.id.ly1).visibility =
            if (model.status == 1) LinearLayout.VISIBLE else LinearLayout.GONE
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            finish()
        }
        // model.status 1 leads to recording, any other value closes; btn_all_dynamic and tv2
        // follow the same rule.
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            if (model.status != 1) {
                finish()
            } else {
                toVideo()
            }
        }
        // INVISIBLE keeps the slot's space in the layout, unlike GONE.
        findViewById<LinearLayout>(R.id.ly3).visibility = LinearLayout.INVISIBLE
        findViewById<ImageButton>(R.id.btn_grow_up).apply {
            background = ContextCompat.getDrawable(
                this@ParentChildHomeworkDetailActivity,
                R.drawable.bg_circle_check_shadow_f
            )
            setImageResource(R.mipmap.app_back)
            setOnClickListener { finish() }
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            // The icon and background match the click action below: back and close, or commit and
            // record.
            if (model.status != 1) {
                background =
                    ContextCompat.getDrawable(
                        this@ParentChildHomeworkDetailActivity,
                        R.drawable.bg_circle_check_shadow_f
                    )
                setImageResource(R.mipmap.app_back)
            } else {
                background =
                    ContextCompat.getDrawable(
                        this@ParentChildHomeworkDetailActivity,
                        R.drawable.bg_circle_check_shadow_t
                    )
                setImageResource(R.mipmap.app_commit)
            }
            setOnClickListener {
                if (model.status != 1) {
                    finish()
                } else {
                    toVideo()
                }
            }
        }
        findViewById<TextView>(R.id.tv2).apply {
            text =
                if (model.status == 1) this@ParentChildHomeworkDetailActivity.resources.getString(R.string.tv_parent_child_homework_commit) else {
                    this@ParentChildHomeworkDetailActivity.resources.getString(R.string.close)
                }
            setOnClickListener {
                if (model.status != 1) {
                    finish()
                } else {
                    toVideo()
                }
            }
        }
        findViewById<TextView>(R.id.tv1).apply {
            text = this@ParentChildHomeworkDetailActivity.resources.getText(R.string.tv_back)
            setOnClickListener { finish() }
        }
        // Runs last, so its listeners and labels replace the ones set above.
        if (status == 1 || status == 2) {
            initViewChange1()
        }
    }

    /**
     * 去拍摄界面
     */
    private fun toVideo() {
        // Opens the recording screen, then posts the model.
        Utils.navigation(
            this@ParentChildHomeworkDetailActivity, "/app/ParentChildHomeworkVideoActivity"
        )
        // Sticky, so the next screen receives it even though it registers after this post.
        // Wrapping it in a list makes it a different event type from the HomeworkModel handled by
        // getModel.
        BusUtils.postSticky(mutableListOf(model))
    }

    override fun onDestroy() {
        super.onDestroy()
        BusUtils.unregister(this)
    }

    /**
     * 获取主页数据
     */
    private fun initPage() {
        val rx = handler.createNetWork(pageName)
        // With no network handle, nothing is fetched and no error is shown.
        if (rx != null) {
            rx.setObservable(
                MainApiService.homeWorkSubInfo(
                    child?.childId ?: "", model.homeworkId ?: "", child?.orgCode ?: ""
                )
            )
            rx.setDisposable(object : BaseCallSubscriber<HomeworkModel.SubModel>() {
                override fun onSuccess(base: BaseResponse<HomeworkModel.SubModel>?) {
                    // Writes into the instance the adapter renders, so notifyDataSetChanged is
                    // enough to show the result.
                    model.setData(base?.data)
                    adapter?.notifyDataSetChanged()
                }

                override fun onError(code: Int?, base: BaseResponse<HomeworkModel.SubModel>?) {
                    super.onError(code, base)
                    // The message may be null when there is no response body.
                    showErr(base?.msg)
                }
            })

            rx.start()
        }
    }

    /**
     * 隐藏 ly1、ly3，其余按钮都改为关闭页面
     */
    fun initViewChange1() {
        // Both are hidden but keep their space, leaving ly2 as the only visible bottom action.
        findViewById<LinearLayout>(R.id.ly1).visibility = LinearLayout.INVISIBLE
        findViewById<LinearLayout>(R.id.ly3).visibility = LinearLayout.INVISIBLE
        findViewById<LinearLayout>(R.id.ly2).apply {
            visibility = LinearLayout.VISIBLE
            setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.tv2).apply {
            text = this@ParentChildHomeworkDetailActivity.resources.getString(R.string.close)
            setOnClickListener { finish() }
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            background = ContextCompat.getDrawable(
                this@ParentChildHomeworkDetailActivity,
                R.drawable.bg_circle_check_shadow_f
            )
            setImageResource(R.mipmap.app_back)
            setOnClickListener { finish() }
        }
    }
}
