/*
 * Shows a parent the kindergarten materials on record for one of their children, as a sectioned
 * list. onCreate sets up the title bar, reads the children from the app-wide user contract and
 * requests the first child's details, then stacks sub-adapters in a DelegateAdapter. The child
 * picker appears only when there are two or more children. The presenter's detail callback hands
 * the returned ChildModel to childInfo, which rebuilds the shared data list as four sections and
 * refreshes the material adapter. Picking another child in the picker repeats the request for that
 * child.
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
import com.dtb.utils.commons.utils.mergeObject
import com.miritix.skdy.android.base.model.CertificateFile
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.contract.GardenMaterialDetailContract
import com.miritix.skdy.android.parent.mvp.model.GardenMaterialModel
import com.miritix.skdy.android.parent.mvp.model.child.BasicModel
import com.miritix.skdy.android.parent.mvp.model.child.FamilyModel
import com.miritix.skdy.android.parent.mvp.model.child.GuardianModel
import com.miritix.skdy.android.parent.mvp.model.child.HouseholdRegisterModel
import com.miritix.skdy.android.parent.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.BottomSpaceAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.ChildCheckAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.GardenMaterialAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.TvAdapter

/**
 * 描述　: 园所资料
 */
class GardenMaterialActivity : BaseActivity(), ChildContract.View {

    /**
     * Cleared and refilled in place by childInfo, and cleared when a picked child has no id; the
     * material adapter is built from this list and notified after each change.
     */
    private val data: MutableList<GardenMaterialModel> = ArrayList()
    private var adapter: GardenMaterialAdapter? = null
    private var mainAdapter: DelegateAdapter? = null
    /**
     * Filled by request before initView reads it, so onCreate must keep that order; the first
     * entry is the child shown at start.
     */
    private var childList = mutableListOf<ChildModel>()

    /**
     * Created on the first getChildInfo call and registered with this activity and handler before
     * any request is made.
     */
    private val presenter: ChildContract.Presenter by lazy {
        ChildPresenter().apply { register(this@GardenMaterialActivity, handler) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        request()
        initView()
    }

    /**
     * The progress dialog opened here is closed by childInfo once details arrive, or directly when
     * the first child has no id. With no children the error is shown and finish is called, yet
     * onCreate still runs initView, which then adds only the empty material list.
     */
    private fun request() {
        showProgressDialog("数据加载中...")
        childList.addAll(AppManager.instance.userContract?.childData ?: arrayListOf())
        if (childList.size < 1) {
            showErr(resources.getString(R.string.message_child_no_data))
            finish()
        } else {
            val model: ChildModel = childList[0]
            // let yields the Unit result of getChildInfo, so the elvis branch runs only when
            // childId is null; a null orgCode is sent as an empty string.
            model.childId?.let {
                getChildInfo(it, model.orgCode ?: "")
            } ?: proDialogDismiss()
        }

    }

    private fun initView() {
        val view = findViewById<RecyclerView>(R.id.baseRy)
        val layoutManager = VirtualLayoutManager(this)
        mainAdapter = DelegateAdapter(layoutManager, false)

        // The first child is marked checked to match the child that request asked for.
        if (childList.size > 0) {
            childList[0].isCheck = true
            // With two or more children the order is prompt title, child picker, blank spacer,
            // materials title; a single child gets only a blank spacer before the materials.
            // Adapters appear top to bottom in the order they are added.
            if (childList.size > 1) {
                mainAdapter?.addAdapter(TvAdapter(resources.getString(R.string.tv_choice_child)))
                val childCheckAdapter = ChildCheckAdapter(childList)
                //注册监听事件
                childCheckAdapter.setOnListener {
                    // it is the tapped position; every flag is cleared before the picked one is
                    // set, so exactly one child stays checked.
                    val model: ChildModel = childList[it]
                    //防止重复请求
                    if (!model.isCheck) {
                        for (child in childList) {
                            child.isCheck = false
                        }
                        model.isCheck = true
                        childCheckAdapter.notifyDataSetChanged()
                        // These requests open no progress dialog. A child without an id empties
                        // the materials, so the previous child's data does not stay on screen.
                        model.childId?.let {
                            getChildInfo(it, model.orgCode ?: "")
                        } ?: run {
                            data.clear()
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }
                mainAdapter?.addAdapter(childCheckAdapter)
                mainAdapter?.addAdapter(TvAdapter(""))
                mainAdapter?.addAdapter(TvAdapter(resources.getString(R.string.tv_garden_material)))
            } else {
                mainAdapter?.addAdapter(TvAdapter(""))
            }
        }

        // Always added after any header adapters and before the bottom space.
        adapter = GardenMaterialAdapter(data)
        mainAdapter?.addAdapter(adapter!!)
        mainAdapter?.addAdapter(BottomSpaceAdapter())
        //setLayoutManager
        view.layoutManager = layoutManager
        //设置适配器
        view.adapter = mainAdapter
    }

    /**
     * ly1 and ly3 become INVISIBLE, which keeps their space in the layout, while ly2, the round
     * back button and tv2 all close the activity.
     */
    private fun initViewChange() {
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_garden_material)
        findViewById<LinearLayout>(R.id.ly1).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ly3).visibility = View.INVISIBLE
        val button = findViewById<ImageButton>(R.id.btn_all_dynamic)
        button.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        button.setImageResource(R.mipmap.app_back)
        button.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv2).let {
            it.text = resources.getString(R.string.tv_back)
            it.setOnClickListener {
                finish()
            }
        }
    }

    /**
     * The presenter receives this route string with the ids, and its callback passes the returned
     * ChildModel to childInfo.
     */
    private fun getChildInfo(childId: String, orgCode: String) {
        presenter.childDetailInfo(this, "/app/GardenMaterialActivity", childId, orgCode) {
            childInfo(it)
        }
    }


    /**
     * One section per part of the child's record, each with its materials: a label and the filled
     * value, or null when it is missing.
     */
    private fun childInfo(childInfo: ChildModel) {
        // A value equal to "" or to the Int 0 counts as missing, so 0 becomes null while "0" is
        // kept.
        fun item(label: Int, value: Any?) =
            GardenMaterialModel.MaterialModel(getString(label), value?.takeUnless { it == "" || it == 0 })
        // Always returns two entries, front then back, with "" for a missing file or image, which
        // filed treats as incomplete.
        fun files(file: CertificateFile?) = arrayOf(file?.frontImage ?: "", file?.backImage ?: "")
        // Returns null for a null user. Otherwise childId and the certificate images are set after
        // mergeObject, so they override whatever was merged.
        fun guardian(user: UserInfo?) = user?.let {
            GuardianModel().apply {
                mergeObject(it)
                childId = childInfo.childId
                certificateFile = files(it.certificateFile)
            }
        }
        // Both flags are replaced by their string forms and stay null when the child's value is
        // null.
        val basic = BasicModel().apply {
            mergeObject(childInfo)
            healthStatus = childInfo.healthStatus?.toString()
            isDisability = childInfo.isDisability?.toString()
        }
        val household = HouseholdRegisterModel().apply {
            mergeObject(childInfo)
            certificateFile = files(childInfo.certificateFile)
        }
        // A missing guardian still yields a guardian section, built from an empty GuardianModel
        // that carries only the child id.
        val guardian = guardian(childInfo.guardian) ?: GuardianModel().apply { childId = childInfo.childId }
        val family = FamilyModel().apply {
            mergeObject(childInfo)
            guardianId = childInfo.guardian?.guardianId
            stayAtHomeChildren = childInfo.stayAtHomeChildren?.toString()
            migrantWorkers = childInfo.migrantWorkers?.toString()
            isOrphan = childInfo.isOrphan?.toString()
            spouse = guardian(childInfo.guardian?.spouse)
        }
        // Keeps the images only when none is empty: ["f.jpg", "b.jpg"] is kept, but ["f.jpg", ""]
        // becomes null, so the item shows as missing.
        val filed = { m: GardenMaterialDetailContract -> m.certificateFile().takeIf { it.none(String::isEmpty) } }
        // The sections are rebuilt in a fixed order of basic, household, guardian and family, and
        // each also carries its model object.
        data.clear()
        data.add(GardenMaterialModel(getString(R.string.tv_child_basic_material), mutableListOf(
            item(R.string.tv_child_name, basic.name), item(R.string.tv_sex, basic.sex),
            item(R.string.tv_birth_date, basic.birth), item(R.string.tv_blood_type, basic.bloodType),
            item(R.string.tv_mode_study, basic.modeOfStudy), item(R.string.tv_health_condition, basic.healthStatus)
        ), basic))
        data.add(GardenMaterialModel(getString(R.string.tv_child_household_register_material), mutableListOf(
            item(R.string.tv_nationality, household.nationality), item(R.string.tv_nominal_family, household.nominalFamily),
            item(R.string.tv_birth_place, household.birthplace), item(R.string.tv_certificate_number, household.certificateNum),
            item(R.string.tv_certificate_file, filed(household))
        ), household))
        data.add(GardenMaterialModel(getString(R.string.tv_child_guardian_material), mutableListOf(
            item(R.string.tv_guardian_name, guardian.name), item(R.string.tv_family_relation, guardian.familyRelations),
            item(R.string.tv_mobile_number, guardian.tel), item(R.string.tv_work_unit, guardian.workUnit),
            item(R.string.tv_certificate_number, guardian.idCard), item(R.string.tv_certificate_file, filed(guardian))
        ), guardian))
        // The spouse item uses the spouse's complete certificate images. When those are absent or
        // incomplete, it falls back to the single-parent flag, giving "1" for a single parent and
        // null otherwise.
        data.add(GardenMaterialModel(getString(R.string.tv_child_family_situation), mutableListOf(
            item(R.string.tv_permanent_address, family.permanentAddress),
            item(R.string.tv_is_stay_home_children, family.stayAtHomeChildren),
            item(R.string.tv_single_parent, family.singleParent),
            item(R.string.tv_spouse_material, family.spouse?.let(filed) ?: family.singleParent.takeIf { it == "1" })
        ), family))
        // The dialog opened in request is closed here, after the list is refreshed.
        adapter?.notifyDataSetChanged()
        proDialogDismiss()
    }

    /**
     * The layout must contain the baseRy RecyclerView and the title bar views that initViewChange
     * looks up.
     */
    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry6
    }

}
