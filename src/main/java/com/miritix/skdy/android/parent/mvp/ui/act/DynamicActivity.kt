/*
 * Shows a child's growth-dynamic screen: a header list with the current child, the user's other
 * children and the child's allergy tags, above a paged list of dynamic entries. Three lazily
 * registered presenters feed it: ChildPresenter fills the header through childDetailInfo
 * callbacks, PagerPresenter holds the paging state and calls refreshList, and refreshList forwards
 * the page to DynamicPresenter, with entries arriving in refreshView. onCreate must call
 * initViewChange, initData, initView and initPage in that order, because initView dereferences
 * dHead and initPage reads childInfo, and both are set in initData. Sticky DynamicEvent posts
 * reload the whole screen or only the list, and tapping another child in the header swaps
 * childInfo and fetches again.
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
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.DynamicEvent
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.mvp.PageContract
import com.miritix.skdy.android.base.mvp.PagerPresenter
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.contract.DynamicContract
import com.miritix.skdy.android.parent.mvp.model.CbModel
import com.miritix.skdy.android.parent.mvp.model.ClassMomentModel
import com.miritix.skdy.android.parent.mvp.model.DynamicDescModel
import com.miritix.skdy.android.parent.mvp.model.DynamicHeadModel
import com.miritix.skdy.android.parent.mvp.model.PageModel
import com.miritix.skdy.android.parent.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.parent.mvp.presenter.DynamicPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.DynamicDescAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.DynamicHeadAdapter
import com.miritix.skdy.android.parent.utils.FamilyRelationUtil
import com.dtb.utils.commons.logger.LoggerPrinter
import com.dtb.utils.commons.toast.Tnormal
import com.dtb.utils.commons.utils.BeanUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 功    能：成长动态详情
 */
class DynamicActivity : BaseActivity(), DynamicContract.View, PageContract.View, ChildContract.View {

    /**
     * Header model shared by reference with DynamicHeadAdapter; its child and list collections are
     * changed in place and the adapter notified, so it is assigned only once, in initData.
     */
    private var dHead: DynamicHeadModel? = null
    /**
     * Backing list handed to DynamicDescAdapter; refreshView swaps its contents in place so the
     * adapter's reference stays valid.
     */
    private val dDesc: MutableList<DynamicDescModel> = mutableListOf()
    private var mainAdapter: DelegateAdapter? = null
    private var dHeadAdapter: DynamicHeadAdapter? = null
    private var descHeadAdapter: DynamicDescAdapter? = null
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * Allergy tags for the shown child, cleared at the start of each load and filled in the
     * childDetailInfo callback.
     */
    private var list: MutableList<CbModel> = mutableListOf()
    /**
     * Header order of children: the current child at index 0, then the others; initChangeData
     * swaps positions within it.
     */
    private val childList: MutableList<ChildModel> = mutableListOf()
    private var childInfo: ChildModel? = null
    /**
     * Sent as the pageName extra to the add and modify screens and passed to
     * listPresenter.refreshList.
     */
    private var pageName: String = "/app/DynamicActivity"
    /**
     * Each presenter is created and registered with this view and handler on first use, which for
     * pagePresenter is the getList call in initPage.
     */
    private val pagePresenter: PageContract.Presenter by lazy {
        val presenter = PagerPresenter()
        presenter.register(this, handler)
        presenter
    }

    private val presenter: ChildContract.Presenter by lazy {
        val presenter = ChildPresenter()
        presenter.register(this, handler)
        presenter
    }

    private val listPresenter: DynamicContract.Presenter by lazy {
        val presenter = DynamicPresenter()
        presenter.register(this, handler)
        presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        initViewChange()
        initData()
        initView()
        initPage()
    }

    override fun getLayoutResource(): Int = R.layout.activity_dynamic

    override fun onStart() {
        super.onStart()
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    /**
     * Sticky, so an event posted while the activity was stopped is delivered when onStart
     * registers again; removeStick consumes it so it is not delivered twice. Status 1 reloads
     * header and list, 2 reloads only the first page, any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getList(event: DynamicEvent) {
        BusUtils.removeStick(event)
        when (event.status) {
            1 -> initPage()
            2 -> pagePresenter.getList(this, false)
        }
    }

    private fun initPage() {
        list.clear()
        presenter.childDetailInfo(this, "/app/GardenMaterialActivity", childInfo?.childId
                ?: "", childInfo?.orgCode ?: "") {
            BeanUtils.mergeObject(childInfo, it)
            // Each allergy entry becomes a CbModel whose label comes from
            // FamilyRelationUtil.getName; the header's tag list is then replaced with these.
            it.allergyInfo?.forEach { data ->
                list.add(CbModel(false, FamilyRelationUtil.getName(data)))
            }
            dHead?.list?.clear()
            dHead?.list?.addAll(list)
            dHeadAdapter?.notifyDataSetChanged()
        }
        // Current child first, then every stored child whose childId differs, so the current one
        // is not listed twice; stored A, B, C with current B gives B, A, C.
        childList.clear()
        childInfo?.let { childList.add(it) }
        val data = AppManager.getInstance().userContract?.getChildData() ?: listOf()
        data.forEach {
            if (it.childId != childInfo?.childId) {
                childList.add(it)
            }
        }
        dHead?.child?.clear()
        dHead?.child?.addAll(childList)
        dHead?.list?.addAll(list)
        // The R.id.line divider is hidden while no entries are loaded; initChangeData and
        // refreshView repeat this check.
        if (dDesc.size == 0) {
            findViewById<View>(R.id.line).visibility = View.GONE
        } else {
            findViewById<View>(R.id.line).visibility = View.VISIBLE
        }
        dHeadAdapter?.notifyDataSetChanged()

        // false asks for the first page, as pull-to-refresh does; load-more passes true.
        pagePresenter.getList(this, false)
    }

    /**
     * Called by the header adapter with the tapped child and its index in childList. The tapped
     * child moves to index 0 and the previous child takes the tapped index, others keep their
     * places: tapping C at 2 in A, B, C gives C, B, A. Tapping index 0 leaves the order unchanged,
     * since the tapped child is then the current one.
     */
    private fun initChangeData(childModel: ChildModel, position: Int) {
        list.clear()

        presenter.childDetailInfo(this, "/app/GardenMaterialActivity", childModel.childId
                ?: "", childModel.orgCode ?: "") {
            BeanUtils.mergeObject(childModel, it)
            it.allergyInfo?.forEach { data ->
                list.add(CbModel(false, FamilyRelationUtil.getName(data)))
            }
            dHead?.list?.clear()
            dHead?.list?.addAll(list)
            dHeadAdapter?.notifyDataSetChanged()
        }
        dHead?.child?.clear()
        // the selected child goes first, the previously current child takes its position
        childList.forEachIndexed { index, _ ->
            if (0 == index) {
                dHead?.child?.add(childModel)
            } else if (index == position) {
                childInfo?.let { dHead?.child?.add(it) }
            } else {
                dHead?.child?.add(childList[index])
            }
        }
        // childList is resynced from the header so the next switch swaps from the new order.
        childList.clear()
        dHead?.child?.let { childList.addAll(it) }
        dHead?.list?.addAll(list)
        if (dDesc.size == 0) {
            findViewById<View>(R.id.line).visibility = View.GONE
        } else {
            findViewById<View>(R.id.line).visibility = View.VISIBLE
        }
        dHeadAdapter?.notifyDataSetChanged()
        // Set only after the loop, which still needs the previous child; the list request below
        // reads this value in refreshList for childId and orgCode.
        childInfo = childModel
        // Posted sticky, so a subscriber that registers later still receives it.
        BusUtils.postSticky(MsgEvent(0, 1, null))
        pagePresenter.getList(this, false)
    }

    private fun initData() {
        dHead = DynamicHeadModel()
        // May be null; requests then send empty strings for childId and orgCode.
        childInfo = AppManager.getInstance().userContract?.getChild()

        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout?.setOnLoadMoreListener {
            pagePresenter.getList(this, true)
            // SmartRefreshLayout closes the indicator after 8000 ms at the latest; refreshOnEnd
            // closes it sooner once the request ends.
            it.finishLoadMore(8000)
        }
        refreshLayout?.setOnRefreshListener {
            pagePresenter.getList(this, false)
            it.finishRefresh(8000)
        }
    }

    private fun initView() {

        val tempRy = findViewById<RecyclerView>(R.id.headRy)
        tempRy.layoutManager = LinearLayoutManager(this)
        // Relies on initData having created dHead; calling initView before it would throw here.
        dHeadAdapter = DynamicHeadAdapter(dHead!!)
        dHeadAdapter?.setOnListener { model, i ->
            initChangeData(model, i)
        }
        tempRy.adapter = dHeadAdapter


        val layoutManager = VirtualLayoutManager(this)
        val backRy = findViewById<RecyclerView>(R.id.baseRy)
        mainAdapter = DelegateAdapter(layoutManager, false)
        descHeadAdapter = DynamicDescAdapter(dDesc, this)
        // The listener gives an unused value, a type string choosing the action, a text and the
        // sender's record.
        descHeadAdapter?.setOnListener { _, type, data, info ->

            when (type) {
                "活动" -> {
                    // Navigation starts first and the model is posted sticky afterwards, so the
                    // opened screen can still take it when it registers.
                    Utils.navigation(this, "/app/DynamicDescActivity")
                    val temp = ClassMomentModel()
                    // Staff (personType 1) are titled by duty and name, with two duty names shown
                    // under substitute labels; everyone else by family relation text from
                    // guardRelations (0 when null) and name.
                    temp.className = if (info?.personType == 1) {
                        when (info.dutyName) {
                            "保健主管" -> String.format(getString(R.string.stv_title), "健康主管", info.name)
                            "保健医生" -> String.format(getString(R.string.stv_title), "托育教师", info.name)
                            else -> String.format(getString(R.string.stv_title), info.dutyName, info.name)
                        }
                    } else {
                        String.format(getString(R.string.stv_title), FamilyRelationUtil.getFamilyRelationText(info?.guardRelations
                                ?: 0), info?.name)
                    }
                    temp.senderName = childInfo?.className
                    temp.grownTreeFamilyId = info?.grownTreeFamilyId
                    temp.headPath = info?.head
                    temp.crtTime = info?.crtTime
                    temp.orgCode = childInfo?.orgCode
                    temp.childId = childInfo?.childId
                    temp.personType = info?.personType
                    temp.content = ClassMomentModel.Content()
                    temp.content.des = data
                    info?.grownTree?.path?.let { temp.content.path.addAll(it) }
                    BusUtils.postSticky(temp)
                }
                "calendar" -> {
                    // Opens the same detail screen, but passes only orgCode as an extra and posts
                    // no model.
                    Utils.start("/app/DynamicDescActivity").withString("orgCode", childInfo?.orgCode
                            ?: "").navigation(this)
                    LoggerPrinter.log(4, null, Unit.toString())
                }
                else -> {
                    Tnormal(data)
                }
            }
        }
        mainAdapter?.addAdapter(descHeadAdapter)
        backRy.layoutManager = layoutManager
        backRy.adapter = mainAdapter
    }

    private fun initViewChange() {
        // Controls come in three groups: ly1, tv1 and btn_grow_up close the screen; ly2, tv2 and
        // btn_all_dynamic open AddGrowUpActivity; ly3, tv3 and btn_function open MdyDataActivity.
        // childId and orgCode are read at click time, so after a child switch they target the new
        // child.
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            Utils.start("/app/AddGrowUpActivity").withString("childId", childInfo?.childId)
                    .withString("orgCode", childInfo?.orgCode)
                    .withString("pageName", pageName)
                    .navigation(this)
        }
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            Utils.start("/app/MdyDataActivity").withString("childId", childInfo?.childId)
                    .withString("orgCode", childInfo?.orgCode)
                    .withString("pageName", pageName)
                    .navigation(this)
        }

        val tvBack = findViewById<TextView>(R.id.tv1)
        tvBack.text = resources.getText(R.string.tv_back)
        tvBack.setOnClickListener { finish() }

        val tvAddData = findViewById<TextView>(R.id.tv3)
        tvAddData.text = resources.getString(R.string.tv_mfy_data)
        tvAddData.setOnClickListener {
            Utils.start("/app/MdyDataActivity").withString("childId", childInfo?.childId)
                    .withString("orgCode", childInfo?.orgCode)
                    .withString("pageName", pageName)
                    .navigation(this)
        }

        val tvAddNote = findViewById<TextView>(R.id.tv2)
        tvAddNote.text = resources.getString(R.string.tv_grow_up_note)
        tvAddNote.setOnClickListener {
            Utils.start("/app/AddGrowUpActivity").withString("childId", childInfo?.childId)
                    .withString("orgCode", childInfo?.orgCode)
                    .withString("pageName", pageName)
                    .navigation(this)

        }
        findViewById<TextView>(R.id.title).visibility = View.GONE


        val btnBack = findViewById<ImageButton>(R.id.btn_grow_up)
        btnBack.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        btnBack.setImageResource(R.mipmap.app_back)
        btnBack.setOnClickListener { finish() }

        val btnEdit = findViewById<ImageButton>(R.id.btn_function)
        btnEdit.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        btnEdit.setImageResource(R.mipmap.app_edit)
        btnEdit.setOnClickListener {
            Utils.start("/app/MdyDataActivity").withString("childId", childInfo?.childId)
                    .withString("orgCode", childInfo?.orgCode)
                    .withString("pageName", pageName)
                    .navigation(this)
        }

        val btnAdd = findViewById<ImageButton>(R.id.btn_all_dynamic)
        btnAdd.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_t)
        btnAdd.setImageResource(R.mipmap.app_grow_up_add)
        btnAdd.setOnClickListener {
            Utils.start("/app/AddGrowUpActivity").withString("childId", childInfo?.childId)
                    .withString("orgCode", childInfo?.orgCode)
                    .withString("pageName", pageName)
                    .navigation(this)
        }

    }

    /**
     * Replaces all entries with the given list; entries missing from it disappear, so loading more
     * needs the full accumulated list.
     */
    override fun refreshView(list: MutableList<DynamicDescModel>) {
        dDesc.clear()
        dDesc.addAll(list)
        if (dDesc.size == 0) {
            findViewById<View>(R.id.line).visibility = View.GONE
        } else {
            findViewById<View>(R.id.line).visibility = View.VISIBLE
        }
        descHeadAdapter?.notifyDataSetChanged()
    }

    override fun refreshOnEnd(isAdd: Boolean) {
        // Closes both the load-more and refresh indicators whatever isAdd is, ending the 8000 ms
        // fallback early.
        refreshLayout?.finishLoadMore()?.finishRefresh()
    }

    /**
     * back and err both hand control to pagePresenter.pageBack.
     */
    override fun back() {
        pagePresenter.pageBack()
    }

    override fun err() {
        pagePresenter.pageBack()
    }

    /**
     * Called by pagePresenter with the page and limit to fetch; packs them with the current
     * childId (empty when there is none) into a PageModel and forwards it to listPresenter with
     * orgCode and pageName.
     */
    override fun refreshList(isAdd: Boolean, pager: PostPagerBean) {
        val temp = PageModel()
        temp.page = pager.page
        temp.limit = pager.limit
        temp.params.put("childId", childInfo?.childId ?: "")
        listPresenter.refreshList(this, isAdd, pageName, childInfo?.orgCode
                ?: "", temp)
    }

}
