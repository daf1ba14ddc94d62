/*
 * A screen for editing one child's gender, remark, birth date and allergens, and for starting
 * leave requests. onCreate wires the buttons, picks the child whose childId matches from
 * AppManager's user data, and builds one checkbox model per allergen. It then asks the presenter
 * for the child's details to tick the saved allergens, and fills the header for one to three
 * children. Every save trigger calls upInfo to copy the form into childInfo, then sends it with
 * mdfChildInfo. The checkbox list and allergyKey are paired by index, both when ticks are loaded
 * and when they are written back.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.DynamicEvent
import com.miritix.skdy.android.base.model.LeavingApply
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.CbModel
import com.miritix.skdy.android.parent.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.parent.mvp.presenter.setDatePicker1
import com.miritix.skdy.android.parent.mvp.ui.adapter.AllergyAdapter
import com.bumptech.glide.Glide
import com.dtb.utils.commons.toast.Tnormal
import de.hdodenhof.circleimageview.CircleImageView

class MdyDataActivity : BaseActivity() , ChildContract.View{

    override fun getLayoutResource(): Int {
        return R.layout.activity_mdy_data
    }

    //过敏原列表
    private var adapter: AllergyAdapter? = null
    //过敏日期
    private var allergy: TextView? = null
    private var birth: TextView? = null
    /**
     * One checkbox model per allergy_list entry. Entry i pairs with allergyKey[i]. The adapter
     * gets this same list object, so ticks set in initPage show after notifyDataSetChanged, and
     * upInfo reads isCheck from it.
     */
    private var list: MutableList<CbModel> = ArrayList()
    /**
     * Starts as the user contract's child and is replaced by the matching childData entry. Edits
     * are written into this object, and it is the object sent on save.
     */
    private var childInfo: ChildModel? = null //子女详情
    private var childList:MutableList<ChildModel> = ArrayList() //子女列表
    /**
     * Allergen keys from allergy_key, matched by position to list. They are compared with the
     * server's allergyInfo and written back into it.
     */
    private var allergyKey: MutableList<String> = ArrayList()
    // filled from the "childId" intent extra by MdyDataActivity$$ARouter$$Autowired
    @JvmField var childId = ""

    /**
     * Created on first access, when it registers this activity and its handler. initPage's detail
     * request is the first use during onCreate.
     */
    private val presenter : ChildContract.Presenter by lazy{
        ChildPresenter().apply {
            register(this@MdyDataActivity,this@MdyDataActivity.handler)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before initData, which compares children against childId.
        Utils.inject(this)
        initViewChange()
        initData()
        initPage()
        // initPage fills list before initView builds the adapter over it. If the detail callback
        // arrives before the adapter exists, the ticks still sit in list and show once it is
        // bound.
        initView()
    }

    private fun initData(){
        allergy = findViewById(R.id.allergy)
        // Stays the default child when no childData entry matches. childList is then empty, so
        // initView shows an error and finishes.
        childInfo = AppManager.instance.userContract?.child
        childList.clear()
        allergyKey.clear()
        // Null childData counts as empty. If several entries share childId, each is added and
        // childInfo ends as the last one, so two matches take the two-child layout.
        for (it in AppManager.instance.userContract?.childData?: ArrayList()){
            if (it.childId==childId){
                childInfo = it
                childList.add(it)
            }
        }
        allergyKey.addAll(resources.getStringArray(R.array.allergy_key))
    }

    private fun initPage(){
        list.clear()
        for (it in resources.getStringArray(R.array.allergy_list)){
            list.add(CbModel(false,it))
        }
        // Null childId or orgCode is sent as an empty string.
        presenter.childDetailInfo(this,
            "/app/GardenMaterialActivity",
            childInfo?.childId?:"",childInfo?.orgCode?:""){
            // With no allergyDate the plain tv_allergy label is shown; otherwise the date is
            // formatted into stv_allergy.
            allergy?.text = if (it.allergyDate.isNullOrEmpty()){
                getString(R.string.tv_allergy)}else{
                String.format(getString(R.string.stv_allergy),it.allergyDate?:"")
            }
            // For each saved allergen, the loop scans allergyKey and ticks the model at the same
            // index. Example: keys [k0,k1,k2] and allergyInfo [k2] tick list[2] only. Values not
            // in allergyKey tick nothing, and earlier ticks are never cleared here.
            it.allergyInfo?.let { info ->
                info.forEach{ a ->
                    var index = 0
                    allergyKey.forEach {key ->
                        if (key == a)
                            list[index].isCheck = true
                        index ++
                    }
                }
                // Refreshes only when allergyInfo is non-null; the adapter may still be null at
                // this point.
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Fills the main form from childList[0]; initView calls it only when the list is non-empty.
     */
    private fun initOneChild() {
        val child = childList[0]
        //设置性别
        if (child.sex!=1){
            // Any sex other than 1, including null, selects woman.
            findViewById<RadioButton>(R.id.woman).isChecked = true
        }else{
            findViewById<RadioButton>(R.id.man).isChecked = true
        }
        findViewById<ImageView>(R.id.child_icon).loadImgUrlWithManager(
            Glide.with(this),
            child.headPath,ImgOption.userOption
        )
        findViewById<TextView>(R.id.tv_name).text = child.name
        findViewById<TextView>(R.id.tv_class_name).text = child.className
        // A null birth is passed as an empty string.
        findViewById<TextView>(R.id.tv_birthday).text = TimeUtils.parseTime61(child.birth?:"")
        findViewById<EditText>(R.id.et_remarks).setText(child.remark ?: "")

        //初始化过敏原列表
        val allergyRy: MyRecyclerView? = findViewById(R.id.allergyRy)
        // Three allergen checkboxes per row.
        val manager = GridLayoutManager(this,3)
        allergyRy?.layoutManager = manager
        adapter = AllergyAdapter(this.list,2)
        allergyRy?.adapter = adapter
    }

    /**
     * Inside with, name, age, sex and headPath refer to childList[1]. initOneChild fills the main
     * form from the first child, then slot 2 shows the second child's name, sex icon and avatar.
     */
    private fun initTwoChild() = with(childList[1]){
        initOneChild()
        findViewById<TextView>(R.id.child_name2).apply{
            visibility = View.VISIBLE
            // Name and age joined by a middle dot plus the 岁 suffix, e.g. age 4 gives "…·4岁".
            text = "${name}·${age}岁"
        }
        findViewById<ImageView>(R.id.child_sex2).apply {
            visibility = View.VISIBLE//性别icon
            if (sex!=1){
                setBackgroundResource(R.mipmap.app_gender_woman_h)
            }else{
                setBackgroundResource(R.mipmap.app_gender_man_h)
            }
        }

        findViewById<LinearLayout>(R.id.changeLy2).apply {
            visibility = View.VISIBLE
            setOnClickListener{ }
        }
        findViewById<CircleImageView>(R.id.child_icon2).apply {
            visibility = View.VISIBLE//头像
            loadImgUrlWithManager(
                Glide.with(this@MdyDataActivity),
                headPath,ImgOption.userOption
            )
        }
    }

    /**
     * Same pattern as initTwoChild, one slot further: the chained calls fill the main form and
     * slots 2 and 3, using childList[2] here.
     */
    private fun initThreeChild() = with(childList[2]){
        initTwoChild()
        findViewById<TextView>(R.id.child_name3).apply{
            visibility = View.VISIBLE
            text = "${name}·${age}岁"
        }
        findViewById<ImageView>(R.id.child_sex3).apply {
            visibility = View.VISIBLE//性别icon
            if (sex!=1){
                setBackgroundResource(R.mipmap.app_gender_woman_h)
            }else{
                setBackgroundResource(R.mipmap.app_gender_man_h)
            }
        }

        findViewById<LinearLayout>(R.id.changeLy3).apply {
            visibility = View.VISIBLE
            setOnClickListener{ }
        }
        findViewById<CircleImageView>(R.id.child_icon3).apply {
            visibility = View.VISIBLE//头像
            loadImgUrlWithManager(
                Glide.with(this@MdyDataActivity),
                headPath,ImgOption.userOption
            )
        }
    }

    private fun initView() {
        //多孩子切换, 根据 childList.size 显示列出孩子图像
        when(childList.size) {
            0 -> {
                // finish does not return, so the birthday listener below is still attached.
                showErr("未获取到幼儿信息")
                finish()
            }
            1 -> initOneChild()
            2 ->initTwoChild()
            // Sizes above 3 match no branch and leave the form unfilled.
            3 ->initThreeChild()
        }

        //出生日前
        birth = findViewById(R.id.tv_birthday)
        birth?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (birth!=null){
                    // The picker is seeded with the shown date plus " 00:00". The picked value
                    // gets ":00" appended before it is stored in childInfo.birth and redisplayed,
                    // so the birth date reaches the server only through childInfo, not through
                    // upInfo.
                    birth!!.setDatePicker1(true,"${birth?.text?.toString()?:""} 00:00"){
                        childInfo?.birth = "$it:00"
                        birth?.text = TimeUtils.parseTime61("$it:00")
                    }
                }
            }
        })
    }

    private fun initViewChange(){
        // Hidden, although a goTo listener is still set on it below.
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE

        //底部背景
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {finish() }
        //底部提交
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            // upInfo must run first so the request carries the edited remark, sex and allergens.
            // ly2, btn_all_dynamic and tv2 repeat this same sequence, so a change here belongs in
            // all three.
            upInfo()
            presenter.mdfChildInfo(
                this,"/app/GardenMaterialActivity",
                childInfo!!){
                Tnormal(this, getString(R.string.hint_success))
                // Posted only after mdfChildInfo's success callback runs, then the screen closes.
                BusUtils.postSticky(DynamicEvent())
                finish()
            }
        }
        //返回
        findViewById<ImageButton>(R.id.btn_grow_up).apply {
            background = ContextCompat.getDrawable(this@MdyDataActivity,R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_back)
            setOnClickListener { finish() }
        }

        //提交
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            setImageResource(R.mipmap.app_commit)
            setOnClickListener {
                upInfo()
                presenter.mdfChildInfo(
                    this@MdyDataActivity,"/app/GardenMaterialActivity",
                    childInfo!!){
                    Tnormal(this@MdyDataActivity, getString(R.string.hint_success))
                    BusUtils.postSticky(DynamicEvent())
                    finish()
                }
            }
        }

        //保存
        findViewById<TextView>(R.id.tv2).apply {
            text = this@MdyDataActivity.resources.getString(R.string.tv_check_mfy)
            setOnClickListener {
                upInfo()
                presenter.mdfChildInfo(
                    this@MdyDataActivity,"/app/GardenMaterialActivity",
                    childInfo!!){
                    Tnormal(this@MdyDataActivity, getString(R.string.hint_success))
                    BusUtils.postSticky(DynamicEvent())
                    finish()
                }
            }
        }

        //返回
        findViewById<TextView>(R.id.tv1).apply {
            text = this@MdyDataActivity.resources.getText(R.string.tv_back)
            setOnClickListener { finish() }
        }

        //请假
        findViewById<TextView>(R.id.tv3).apply {
            text = this@MdyDataActivity.resources.getText(R.string.tv_leaving)
            setOnClickListener { goTo() }
        }
        // ly3, tv3 and btn_function all start the same leave check.
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener{ goTo() }
        findViewById<ImageButton>(R.id.btn_function).apply {
            background = ContextCompat.getDrawable(this@MdyDataActivity,R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.err_red)
            setOnClickListener { goTo() }
        }
    }

    /**
     * Asks whether the child already has a leave application. With none, the LeavingActivity route
     * opens.
     */
    private fun goTo() {
        presenter.childHasLeave(this,"/app/GardenMaterialActivity",
            childInfo?.childId?:"",childInfo?.orgCode?:""){
            if (it.leavaApply==null) {
                Utils.navigation(this,"/app/LeavingActivity")
            }else{
                when (it.leavaApply?.status) {
                    // Statuses 4, 5 and 6 show their message, then fall through to the
                    // LeavingActivity navigation after the when.
                    4 -> Tnormal(this, getString(R.string.err_leaving_status4))
                    5 -> Tnormal(this, getString(R.string.err_leaving_status5))
                    6 -> Tnormal(this, getString(R.string.err_leaving_status6))
                    else -> {
                        // Any other status copies the child's avatar path, class name and id into
                        // the application. The app then opens LeavingGoingActivity and posts the
                        // application as a sticky LeavingApply.
                        it.leavaApply?.apply {
                            childPath = it.child?.headPath
                            className = it.child?.className
                            childId = it.child?.childId
                        }
                        Utils.navigation(this,"/app/LeavingGoingActivity")
                        BusUtils.postSticky(LeavingApply(it.leavaApply))
                        // Returns from the callback so the LeavingActivity navigation below is
                        // skipped.
                        return@childHasLeave
                    }
                }
                Utils.navigation(this,"/app/LeavingActivity")
            }
        }
    }

    /**
     * Copies form state into childInfo before any save; does nothing when childInfo is null.
     */
    internal fun upInfo(){
        childInfo?.remark = findViewById<EditText>(R.id.et_remarks).text.toString()
        // man checked gives 1; otherwise 2.
        childInfo?.sex = if (findViewById<RadioButton>(R.id.man).isChecked) 1 else 2
        //修改孩子过敏原
        childInfo?.allergyInfo?.clear()
        // Whether allergyInfo was null or was just emptied by clear, the condition holds, so a
        // fresh ArrayList is assigned every time.
        if (childInfo?.allergyInfo?.isEmpty() != false) childInfo?.allergyInfo = ArrayList()
        var index = 0
        // Adds the key at each ticked position, e.g. ticks at 0 and 2 give [allergyKey[0],
        // allergyKey[2]]. This relies on allergyKey having an entry for every index of list.
        list.forEach {
            if (it.isCheck)
                childInfo?.allergyInfo?.add(allergyKey[index])
            index++
        }
    }
}
