/*
 * Shows the detail of one family-day activity: a grid of its videos and pictures, plus a
 * participant list with payment and refund totals in a bottom dialog. The activity id arrives as a
 * sticky String on the event bus, so registration in onCreate comes before request(), which
 * returns at once while the id is still empty. The presenter's activity callback stores the
 * Detail, builds the media grid in initView and schedules requestApply 300 ms later. requestApply
 * fills the cost and absence counters that bottomDialog reads.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.img.checkUrl
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.ImgCheckEvent
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.SpaceItemDecoration
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ActivityContract
import com.miritix.skdy.android.parent.mvp.model.FamilyDayModel
import com.miritix.skdy.android.parent.mvp.presenter.ActivityPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.FamilyDayMemberAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.StaggeredAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.TvAdapter
import com.miritix.skdy.android.parent.utils.StaggeredUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dtb.utils.commons.logger.LoggerPrinter
import com.dtb.utils.commons.utils.dip2px

import me.shaohui.bottomdialog.BottomDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @description 亲子日
 * @packagename com.miritix.skdy.android.parent.mvp.ui.act
 */
class FamilyDayDetailActivity : BaseActivity(), ActivityContract.View {

    /**
     * Grid that shows mDataList, found in initView rather than in onCreate.
     */
    var baseRy: RecyclerView? = null

    /**
     * Detail returned by the presenter's activity call, which is the source of the media files,
     * the title, the end time and the per-person payment amounts.
     */
    var model: FamilyDayModel.Detail? = null
    /**
     * Apply info from applyInfo; requestApply skips the network call once it is non-null.
     */
    var apply: FamilyDayModel.ApplyModel? = null
    /**
     * Sum of childPayment for every child plus adultPayment for every parent in apply. Nothing
     * resets it, so the totals build up on the activity.
     */
    var cost: Int = 0
    /**
     * Part of cost owed to members whose status is not 1. It decides whether the refund row and
     * its apply button show in the dialog.
     */
    var backCost: Int = 0
    /**
     * Children with status other than 1, shown in the title tip and the refund text.
     */
    var childNum: Int = 0
    var parentNum: Int = 0

    /**
     * Current child from AppManager, set in initViewChange; its orgCode goes into both presenter
     * requests, or an empty string if it is null.
     */
    private var childModel: ChildModel? = null

    /**
     * Set only by the sticky bus subscriber model(id).
     */
    private var activityId: String? = null

    //间距
    private var n = 4
    /**
     * Spacing factor passed to StaggeredUtils.logic together with the row width.
     */
    private var u = 0.2f
    /**
     * Scaled items keyed by their index in mDataList, filled as Glide finishes each load.
     */
    val mTemp: MutableMap<Int, ImgModel> = mutableMapOf()
    val mList: MutableList<ImgModel> = mutableListOf()
    /**
     * Videos first, then pictures, as built by getList; the grid adapter and the click handler
     * index into it.
     */
    val mDataList: MutableList<ImgModel> = mutableListOf()

    /**
     * Only the pictures of mDataList (type 1), in the same order, so the image viewer can page
     * through pictures without the videos.
     */
    private val mImgList: MutableList<ImgModel> = mutableListOf()

    var adapter: StaggeredAdapter? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_family_day_detail
    }

    /**
     * Built on first use, which is the first request() with a non-empty id. It registers this view
     * and the base handler once.
     */
    private val presenter: ActivityContract.Presenter by lazy {
        ActivityPresenter().also {
            it.register(this, handler)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusUtils.register(this)
        initViewChange()
        request()
    }

    /**
     * Turns the Detail's file lists into ImgModel items with type 2 for videos and type 1 for
     * pictures. Labels count from 1 within each kind, so two videos and three pictures give v1,
     * v2, p1, p2, p3. A null model, files or list adds nothing.
     */
    private fun getList(): MutableList<ImgModel> {
        val list = mutableListOf<ImgModel>()
        model?.apply {
            files?.apply {
                videos?.let {
                    for (i in 1..it.size) {
                        list.add(ImgModel(it[i - 1], "v$i", 2))
                    }
                }
            }
        }
        model?.apply {
            files?.apply {
                pics?.let {
                    for (i in 1..it.size) {
                        list.add(ImgModel(it[i - 1], "p$i", 1))
                    }
                }
            }
        }
        return list
    }

    /**
     * Loads each item through Glide and scales it to a fixed row height of screen height / n,
     * keeping the aspect ratio. For a 2000 px screen, h is 500, so an 800x400 image gets width
     * 1000. When the callback for the last index fires, the collected mTemp goes through
     * StaggeredUtils.logic into mList.
     */
    private fun refreshList() {
        val minWidth =
            resources.displayMetrics.widthPixels - dip2px(28f).toFloat()
        val h = resources.displayMetrics.heightPixels / n
        for ((index, model) in mDataList.withIndex()) {
            val url = checkUrl(model.path, "")
            Glide.with(this)
                .load(url)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        val old_w = resource.intrinsicWidth
                        val old_h = resource.intrinsicHeight
                        val w = (old_w * h) / old_h
                        model.width = w.toFloat()
                        model.height = h.toFloat()
                        mTemp[index] = model
                        // Hands over to the layout step when the item at the last index is ready.
                        if (index == mDataList.size - 1) {
                            mList.addAll(StaggeredUtils.logic(minWidth, mTemp, u))
                            adapter?.notifyDataSetChanged()
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                })
        }
    }

    /**
     * Does nothing until the sticky bus event has set activityId.
     */
    private fun request() {
        if (activityId.isNullOrEmpty()) return
        presenter.activity(
            this@FamilyDayDetailActivity,
            "/app/FamilyDayApplyActivity",
            activityId ?: "",
            childModel?.orgCode ?: ""
        ) {
            model = it
            // applyInfo is delayed 300 ms on the handler, so the grid is set up first. Its
            // callback closes the progress dialog.
            handler.postDelayed({ requestApply() }, 300)
            initView()
        }
    }

    /**
     * Fills mDataList and mImgList from model, sets the title and end time, and attaches a
     * 3-column grid. Each call appends to the lists again.
     */
    fun initView() {
        mDataList.addAll(getList())
        for (model in mDataList) {
            if (model.type == 1) {
                mImgList.add(model)
            }
        }
        findViewById<TextView>(R.id.tv_title).text = model?.activityName
        findViewById<TextView>(R.id.tv_family_day_time_value).text = model?.endTime
        baseRy = findViewById<RecyclerView>(R.id.baseRy)
        val minWidth =
            resources.displayMetrics.widthPixels - dip2px(40f)
        adapter = StaggeredAdapter(mDataList, minWidth)
        // Type 1 opens the picture viewer; any other type opens the video player with that item's
        // path.
        adapter?.setOnListener { position, type ->
            if (type != 1) {
                Utils.start("/app/VideoCheckActivity")
                    .withString("path", mDataList[position].path)
                    .navigation(this@FamilyDayDetailActivity)
                LoggerPrinter.log(4, null, Unit.toString())
            } else {
                // Maps the grid position to the picture's place in mImgList by matching path; the
                // last match wins, and with no match the grid position is kept. With v1, v2, p1,
                // p2, tapping position 3 (p2) gives index 1.
                var index = position
                var index1 = 0
                mImgList.forEach {
                    if (it.path == mDataList[position].path) {
                        index = index1
                    }
                    index1++
                }
                Utils.start("/app/ImgCheckActivity")
                    .withInt("index", index)
                    .navigation(this@FamilyDayDetailActivity)
                // The picture list goes over the bus as a sticky event, so it is still there when
                // ImgCheckActivity registers.
                BusUtils.postSticky(ImgCheckEvent(index, mImgList))
            }
        }
        baseRy?.apply {
            layoutManager = GridLayoutManager(this@FamilyDayDetailActivity, 3)
            // Item animations are turned off for this grid.
            itemAnimator = null
            adapter = this@FamilyDayDetailActivity.adapter
            addItemDecoration(
                SpaceItemDecoration(
                    0,
                    dip2px(12f),
                    0,
                    dip2px(8f)
                )
            )
        }
    }

    /**
     * Loads participant info once. It then tallies the costs: each child adds childPayment and
     * each parent adds adultPayment to cost, and those with status other than 1 also add to
     * backCost and the absence counts. With childPayment 50, adultPayment 30, two children of
     * which one has status 0, and one parent with status 1: cost is 130, childNum is 1 and
     * backCost is 50.
     */
    fun requestApply() {
        if (apply != null) {
            return
        }
        presenter.applyInfo(
            this,
            "/app/FamilyDayApplyActivity",
            activityId ?: "",
            childModel?.orgCode ?: ""
        ) {
            proDialogDismiss()
            apply = it
            // Nothing is counted when childs or paymentAmount is null.
            apply?.let { it ->
                apply?.childs?.let { c ->
                    model?.paymentAmount?.let { pay ->
                        for (v in c) {
                            cost += pay.childPayment
                            if (v.status != 1) {
                                childNum++
                                backCost += pay.childPayment
                            }
                        }
                    }
                }
            }
            apply?.let { it ->
                apply?.parent?.let { c ->
                    model?.paymentAmount?.let { pay ->
                        for (v in c) {
                            cost += pay.adultPayment
                            if (v.status != 1) {
                                parentNum++
                                backCost += pay.adultPayment
                            }
                        }
                    }
                }
            }
            // Tip built from the counters filled just above, so it shows this response's absences.
            findViewById<TextView>(R.id.tv_title_tip).text =
                "有${parentNum}名家长和${childNum}名幼儿未到场，可在“参加名单”中申请退款"
        }
    }

    // 参加名单底部弹窗
    private fun bottomDialog() {
        // Builds the participant dialog. All findViewById calls inside bindView search the
        // dialog's view, so ids such as ly1, ly2 and btn_grow_up here refer to the dialog layout,
        // not to the activity's bottom bar.
        val dialog = BottomDialog.create(supportFragmentManager)
        dialog.setViewListener(object : BottomDialog.ViewListener {
            override fun bindView(v: View?) {
                v?.apply {
                    (findViewById(R.id.tv_title) as TextView).text =
                        this@FamilyDayDetailActivity.getString(R.string.tv_family_day_participant_list)
                    (findViewById(R.id.tv_family_day_cost_member) as TextView).text =
                        if (model?.paymentAmount == null) {
                            ""
                        } else if (model?.paymentAmount?.childPayment == 0 && model?.paymentAmount?.adultPayment == 0) {
                            "免费参加"
                        } else if (model?.paymentAmount?.childPayment != 0 && model?.paymentAmount?.adultPayment == 0) {
                            "幼儿${model?.paymentAmount?.childPayment}/人   家长免费参加"
                        } else if (model?.paymentAmount?.childPayment == 0 && model?.paymentAmount?.adultPayment != 0) {
                            "家长${model?.paymentAmount?.adultPayment}/人   幼儿免费参加"
                        } else if (model?.paymentAmount?.childPayment != 0 && model?.paymentAmount?.adultPayment == 0) {
                            "免费参加"
                        } else {
                            "家长${model?.paymentAmount?.adultPayment}/人   幼儿${model?.paymentAmount?.childPayment}/人"
                        }
                    (findViewById(R.id.tv_family_day_cost) as TextView).text = "${cost}.00元"
                    (findViewById(R.id.tv_family_day_cost_back) as TextView).apply {
                        // The refund line and its apply button show only when someone counted as
                        // absent has an amount owed.
                        this.visibility = if (backCost > 0) View.VISIBLE else View.GONE
                        text = "有${parentNum}名家长和${childNum}名幼儿未到场，可申请退款 $backCost" + ".00元"
                    }
                    (findViewById(R.id.tv_family_day_back_cost_apply) as TextView).apply {
                        this.visibility = if (backCost > 0) View.VISIBLE else View.GONE
                        setOnClickListener {

                        }
                    }
                    (findViewById(R.id.rv_family_day_member) as RecyclerView).apply {
                        val virtualLayoutManager =
                            VirtualLayoutManager(this@FamilyDayDetailActivity)

                        // A child header with its member list, then a parent header with its
                        // member list, stacked in one RecyclerView through DelegateAdapter. Null
                        // lists become empty.
                        val delegateAdapter = DelegateAdapter(virtualLayoutManager, false)

                        val isShow = true
                        val headAdapter1 =
                            TvAdapter(this@FamilyDayDetailActivity.getString(R.string.tv_family_day_child))
                        delegateAdapter.addAdapter(headAdapter1)

                        val adapter1 =
                            FamilyDayMemberAdapter(
                                apply?.childs ?: arrayListOf(),
                                1,
                                isShow
                            ) {}
                        delegateAdapter.addAdapter(adapter1)

                        val headAdapter =
                            TvAdapter(this@FamilyDayDetailActivity.getString(R.string.tv_family_day_parent))
                        delegateAdapter.addAdapter(headAdapter)

                        val adapter = FamilyDayMemberAdapter(
                            apply?.parent ?: arrayListOf(),
                            1,
                            isShow
                        ) {}
                        delegateAdapter.addAdapter(adapter)

                        layoutManager = virtualLayoutManager
                        this.adapter = delegateAdapter
                    }
                    (findViewById(R.id.ly1) as LinearLayout).visibility = LinearLayout.GONE
                    (findViewById(R.id.ly3) as LinearLayout).visibility = LinearLayout.GONE
                    (findViewById(R.id.ly2) as LinearLayout).setOnClickListener {
                        dialog.dismiss()
                    }
                    (findViewById(R.id.btn_grow_up) as ImageButton).apply {
                        setOnClickListener {
                            dialog.dismiss()
                        }
                    }
                    (findViewById(R.id.btn_all_dynamic) as ImageButton).apply {
                        background = ContextCompat.getDrawable(
                            this@FamilyDayDetailActivity,
                            R.drawable.bg_circle_check_shadow_f
                        )
                        setImageResource(R.mipmap.app_back)
                        setOnClickListener {
                            dialog.dismiss()
                        }
                    }
                    (findViewById(R.id.tv2) as TextView).apply {
                        text =
                            this@FamilyDayDetailActivity.resources.getText(R.string.tv_back)
                        setOnClickListener {
                            dialog.dismiss()
                        }
                    }
                }
            }
        })
            .setLayoutRes(R.layout.item_family_day_member_show)
            .setDimAmount(0.5f)
            .setCancelOutside(false)
            .show()
    }

    /**
     * Reads the current child, then wires the activity's bottom bar: ly1, btn_grow_up and tv1
     * finish the activity, while ly2, btn_all_dynamic and tv2 open the participant dialog. ly3 is
     * hidden.
     */
    private fun initViewChange() {
        childModel = AppManager.getInstance().userContract?.child

        val ly1 = findViewById(R.id.ly1) as LinearLayout
        ly1.setOnClickListener {
            finish()
        }

        val ly3 = findViewById(R.id.ly3) as LinearLayout
        ly3.visibility = LinearLayout.GONE

        val ly2 = findViewById(R.id.ly2) as LinearLayout
        ly2.setOnClickListener {
            bottomDialog()
        }

        (findViewById(R.id.btn_grow_up) as ImageButton).apply {
            background =
                ContextCompat.getDrawable(
                    this@FamilyDayDetailActivity,
                    R.drawable.bg_circle_check_shadow_f
                )
            setImageResource(R.mipmap.app_back)
            setOnClickListener {
                finish()
            }
        }
        (findViewById(R.id.btn_all_dynamic) as ImageButton).apply {
            background =
                ContextCompat.getDrawable(
                    this@FamilyDayDetailActivity,
                    R.drawable.bg_circle_check_shadow_t
                )
            setImageResource(R.mipmap.app_commit)
            setOnClickListener {
                bottomDialog()
            }
        }
        (findViewById(R.id.tv1) as TextView).apply {
            text = resources.getText(R.string.tv_back)
            setOnClickListener {
                finish()
            }
        }
        (findViewById(R.id.tv2) as TextView).apply {
            text = resources.getText(R.string.tv_family_day_participant_list)
            setOnClickListener {
                bottomDialog()
            }
        }
    }

    /**
     * Receives the activity id as a sticky String on the main thread. Removing the sticky copy
     * keeps a later subscriber from getting a stale id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun model(id: String) {
        activityId = id
        BusUtils.removeStick(id)
    }

    override fun onDestroy() {
        // Unregisters from the bus, which BusUtils.register in onCreate set up.
        BusUtils.unregister(this)
        super.onDestroy()
    }

}
