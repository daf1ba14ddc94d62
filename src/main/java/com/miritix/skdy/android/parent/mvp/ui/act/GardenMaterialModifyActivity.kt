/*
 * Lets a parent edit one section of a child's garden materials and submit the changes. The section
 * is a model taken from a sticky event list. Its runtime type (BasicModel, HouseholdRegisterModel,
 * GuardianModel or FamilyModel) picks both the form adapter shown in the RecyclerView and the
 * presenter update made on commit. The household, guardian and family forms can ask for a photo:
 * the form's callback is stored, the camera screen is opened by route, and the first image path
 * from a later sticky ImgModelEvent is passed back to that callback. A successful update sets
 * RESULT_OK and closes the progress dialog but leaves the screen open.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.model.ImgModelEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.contract.GardenMaterialDetailContract
import com.miritix.skdy.android.parent.mvp.model.child.BasicModel
import com.miritix.skdy.android.parent.mvp.model.child.FamilyModel
import com.miritix.skdy.android.parent.mvp.model.child.GuardianModel
import com.miritix.skdy.android.parent.mvp.model.child.HouseholdRegisterModel
import com.miritix.skdy.android.parent.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.BottomSpaceAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.GardenMaterialModifyBasicAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.GardenMaterialModifyFamilyAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.GardenMaterialModifyGuardianAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.GardenMaterialModifyHouseholdAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.TvAdapter
import com.dtb.utils.commons.toast.Tnormal
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GardenMaterialModifyActivity : BaseActivity(), ChildContract.View {

    /**
     * Built on first access, which in this code is commit, and registered with this activity and
     * its handler at that moment.
     */
    private val presenter: ChildContract.Presenter by lazy {
        ChildPresenter().apply { register(this@GardenMaterialModifyActivity, handler) }
    }

    /**
     * Null until getModel receives a non-empty list; while it is null, initView shows only the
     * generic title with no form, and commit sends nothing.
     */
    private var model: GardenMaterialDetailContract? = null
    private var mainAdapter: DelegateAdapter? = null

    /**
     * Holds the path receiver of whichever form last asked for a photo; it stays set after use, so
     * each new ImgModelEvent goes to that same form.
     */
    private var cameraCallback: ((String) -> Unit)? = null

    private fun setCameraCallback(cameraCallback: ((String) -> Unit)) {
        this.cameraCallback = cameraCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering before initView lets an already posted sticky model list reach getModel
        // during registration, so initView can pick the form by its type.
        BusUtils.register(this)
        initViewChange()
        initView()
    }

    private fun initView() {
        val baseRy = findViewById<RecyclerView>(R.id.baseRy)
        val virtualLayoutManager = VirtualLayoutManager(this)
        // Passing false keeps the view types of the sub-adapters apart instead of sharing them
        // across the list.
        mainAdapter = DelegateAdapter(virtualLayoutManager, false)
        // Sub-adapters appear in the order they are added: this empty-text header first, then the
        // section form added in the when below, then BottomSpaceAdapter last.
        mainAdapter?.addAdapter(TvAdapter(""))
        mainAdapter?.apply {

            val title = findViewById<TextView>(R.id.title)
            // One type check both adds the form adapter and gives the title; for example, a
            // FamilyModel adds GardenMaterialModifyFamilyAdapter and shows
            // tv_child_family_situation.
            title.text = when (model) {
                is BasicModel -> {
                    basic(this)
                    getString(R.string.tv_child_basic_material)
                }
                is HouseholdRegisterModel -> {
                    household(this)
                    getString(R.string.tv_child_household_register_material)
                }
                is GuardianModel -> {
                    guardian(this)
                    getString(R.string.tv_child_guardian_material)
                }
                is FamilyModel -> {
                    family(this)
                    getString(R.string.tv_child_family_situation)
                }
                else -> getString(R.string.tv_garden_material)
            }
        }
        mainAdapter?.addAdapter(BottomSpaceAdapter())
        baseRy.layoutManager = virtualLayoutManager
        baseRy.adapter = mainAdapter
    }

    private fun basic(mainAdapter: DelegateAdapter) {
        model?.let {
            // The cast holds because initView calls basic only when model is a BasicModel; the
            // same is true for the other three builders.
            mainAdapter.addAdapter(GardenMaterialModifyBasicAdapter(it as BasicModel))
        }
    }

    private fun household(mainAdapter: DelegateAdapter) {
        model?.let {
            val gardenMaterialModifyHouseholdAdapter = GardenMaterialModifyHouseholdAdapter(it as HouseholdRegisterModel)
            // The adapter hands over a receiver for the photo path, and it is stored before the
            // camera screen opens so that getImage can return the result to this form.
            gardenMaterialModifyHouseholdAdapter.setCameraClick {
                setCameraCallback(it)
                Utils.navigation("/camera/Camera2RecordActivity")
            }
            mainAdapter.addAdapter(gardenMaterialModifyHouseholdAdapter)
        }
    }

    private fun guardian(mainAdapter: DelegateAdapter) {
        model?.let {
            val gardenMaterialModifyGuardianAdapter = GardenMaterialModifyGuardianAdapter(it as GuardianModel)
            gardenMaterialModifyGuardianAdapter.setCameraClick {
                setCameraCallback(it)
                Utils.navigation("/camera/Camera2RecordActivity")
            }
            mainAdapter.addAdapter(gardenMaterialModifyGuardianAdapter)
        }
    }

    private fun family(mainAdapter: DelegateAdapter) {
        model?.let {
            val gardenMaterialModifyFamilyAdapter = GardenMaterialModifyFamilyAdapter(it as FamilyModel)
            gardenMaterialModifyFamilyAdapter.setCameraClick {
                setCameraCallback(it)
                Utils.navigation("/camera/Camera2RecordActivity")
            }
            mainAdapter.addAdapter(gardenMaterialModifyFamilyAdapter)
        }
    }

    private fun initViewChange(){
        // Each action has three controls: ly1, btn_grow_up and tv1 finish without saving, while
        // ly2, btn_all_dynamic and tv2 call commit.
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { commit() }
        // INVISIBLE hides the third slot but keeps its space, so the other two controls stay where
        // they are.
        findViewById<LinearLayout>(R.id.ly3).visibility = View.INVISIBLE

        findViewById<ImageButton>(R.id.btn_grow_up).apply {
            background = ContextCompat.getDrawable(this@GardenMaterialModifyActivity, R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_back)
            setOnClickListener { finish() }
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            background = ContextCompat.getDrawable(this@GardenMaterialModifyActivity, R.drawable.bg_circle_check_shadow_t)
            setImageResource(R.mipmap.app_commit)
            setOnClickListener { commit() }
        }
        findViewById<TextView>(R.id.tv1).apply {
            text = resources.getString(R.string.tv_back)
            setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.tv2).apply {
            text = resources.getString(R.string.tv_modify_commit)
            setOnClickListener { commit() }
        }
    }

    private fun commit() {
        // The dialog is closed in each success callback below and in the else branch.
        showProgressDialog("修改中...")
        // A null or unrecognised model sends no update request and only dismisses the dialog.
        when (model) {
            is BasicModel -> {
                presenter.updateBasic(this@GardenMaterialModifyActivity, "/app/GardenMaterialModifyActivity", (model as BasicModel), "") {
                    setResult(Activity.RESULT_OK)
                    proDialogDismiss()
                }
            }
            is HouseholdRegisterModel -> {
                presenter.updateHousehold(this@GardenMaterialModifyActivity, "/app/GardenMaterialModifyActivity", (model as HouseholdRegisterModel), "") {
                    setResult(Activity.RESULT_OK)
                    proDialogDismiss()
                }
            }
            is GuardianModel -> {
                presenter.updateGuardian(this@GardenMaterialModifyActivity, "/app/GardenMaterialModifyActivity", (model as GuardianModel)) {
                    setResult(Activity.RESULT_OK)
                    proDialogDismiss()
                }
            }
            is FamilyModel -> {
                val familyModel = model as FamilyModel
                // When singleParent is "1", the spouse is cleared on the model object itself
                // before sending, so spouse entries from the form are dropped from the update and
                // from the model this screen holds.
                if (familyModel.singleParent == "1")
                    familyModel.spouse = null
                presenter.updateFamily(this@GardenMaterialModifyActivity, "/app/GardenMaterialModifyActivity", familyModel) {
                    // Only the family update shows a success toast; the other sections just set
                    // the result and close the dialog.
                    Tnormal(this@GardenMaterialModifyActivity, getString(R.string.hint_success))
                    setResult(Activity.RESULT_OK)
                    proDialogDismiss()
                }
            }
            else -> proDialogDismiss()
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, so no further sticky events are delivered to this
        // activity.
        BusUtils.unregister(this)
        super.onDestroy()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getModel(model: List<GardenMaterialDetailContract>) {
        // Only the first element is used; an empty list leaves model unchanged.
        if (model.isNotEmpty())
            this@GardenMaterialModifyActivity.model = model[0]
        // The sticky list is removed in every case, so it is not delivered again to a later
        // subscriber such as the next instance of this screen.
        BusUtils.removeStick(model)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getImage(event: ImgModelEvent) {
        // Removed before use, so the same photo is not handed to a form again when another
        // subscriber registers.
        BusUtils.removeStick(event)
        val mutableList = event.mList
        if (mutableList.isNotEmpty()) {
            val model = mutableList[0]
            // A missing path is passed as an empty string, and with no stored callback the image
            // is ignored.
            this.cameraCallback?.let { it(model.path?:"") }
        }
    }

    /**
     * initViewChange and initView look up baseRy, title, ly1 to ly3, btn_grow_up, btn_all_dynamic,
     * tv1 and tv2 by id, so this layout must contain all of them.
     */
    override fun getLayoutResource(): Int =
            R.layout.public_base_ry6
}
