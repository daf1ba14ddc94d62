/*
 * Shows the detail page for one section of a child's roster material, chosen by the runtime type
 * of the model received as a sticky bus event. onCreate registers on the bus before building
 * views, so getModel can store the model before initView reads it to pick the section adapter and
 * title. The bottom action bar and its text labels either close the page or call modifyMaterial.
 * modifyMaterial opens the edit screen and sends it the model as a sticky event, and a successful
 * result refreshes the first adapter.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.GardenMaterialDetailContract
import com.miritix.skdy.android.parent.mvp.model.child.BasicModel
import com.miritix.skdy.android.parent.mvp.model.child.FamilyModel
import com.miritix.skdy.android.parent.mvp.model.child.GuardianModel
import com.miritix.skdy.android.parent.mvp.model.child.HouseholdRegisterModel
import com.miritix.skdy.android.parent.mvp.ui.adapter.BottomSpaceAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.GardenMaterialDetailBasicAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.GardenMaterialDetailFamilyAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.GardenMaterialDetailGuardianAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.GardenMaterialDetailHouseholdAdapter

import me.shaohui.bottomdialog.BottomDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 花名册详情
 */
class GardenMaterialDetailActivity : BaseActivity() {

    /**
     * Built in initView. It holds either just the bottom-space adapter, or the matching section
     * adapter followed by the bottom-space adapter.
     */
    private var mainAdapter: DelegateAdapter? = null
    /**
     * Set only by getModel. It stays null if no sticky event arrived before initView, and then the
     * page shows no section.
     */
    private var model: GardenMaterialDetailContract? = null
    override fun getLayoutResource(): Int = R.layout.activity_garden_material_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusUtils.register(this)
        initViewChange()
        initView()
    }

    /**
     * The order in which adapters are added matters. The section adapter is added first, so
     * onActivityResult can find it at index 0. BottomSpaceAdapter is always added last.
     */
    private fun initView() {
        val mRecyclerView: RecyclerView = findViewById(R.id.recycler_view)
        val layoutManager = VirtualLayoutManager(this)
        mainAdapter = DelegateAdapter(layoutManager, false)

        // If model is null, this whole block is skipped. The tv_title text is then never set, and
        // only the bottom space is shown.
        model?.let {
            val title: TextView = findViewById(R.id.tv_title)
            // The household, guardian and family adapters are given a callback that opens the
            // certificate image dialog. The basic adapter is not. A model of any other type adds
            // no adapter and only gets the generic material title.
            val titleTxt: String = when (it) {
                is BasicModel -> {
                    mainAdapter?.addAdapter(GardenMaterialDetailBasicAdapter(it))
                    getString(R.string.tv_child_basic_material)
                }
                is HouseholdRegisterModel -> {
                    mainAdapter?.addAdapter(GardenMaterialDetailHouseholdAdapter(it) { imgs ->
                        bottomDialog(imgs)
                    })
                    getString(R.string.tv_child_household_register_material)
                }
                is GuardianModel -> {
                    mainAdapter?.addAdapter(GardenMaterialDetailGuardianAdapter(it) { imgs ->
                        bottomDialog(imgs)
                    })
                    getString(R.string.tv_child_guardian_material)
                }
                is FamilyModel -> {
                    mainAdapter?.addAdapter(GardenMaterialDetailFamilyAdapter(it) { imgs ->
                        bottomDialog(imgs)
                    })
                    getString(R.string.tv_child_family_situation)
                }
                else -> getString(R.string.tv_garden_material)
            }
            title.text = titleTxt
        }
        mainAdapter?.addAdapter(BottomSpaceAdapter())

        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = mainAdapter
    }

    /**
     * Sticky, so a model posted before this activity registered is still delivered on
     * registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getModel(model: GardenMaterialDetailContract) {
        this.model = model
        // Removes the sticky event once it has been consumed, so later subscribers do not receive
        // it again.
        BusUtils.removeStick(model)
    }

    /**
     * Wires the bottom action bar. ly1, the left button and the left text all close the page. ly2,
     * the right button and the right text all open the edit screen. ly3 is hidden but still takes
     * up its space.
     */
    private fun initViewChange() {
        val title: TextView = findViewById(R.id.title)
        val ly1: LinearLayout = findViewById(R.id.ly1)
        val ly2: LinearLayout = findViewById(R.id.ly2)
        val ly3: LinearLayout = findViewById(R.id.ly3)
        val leftBtn: ImageButton = findViewById(R.id.btn_grow_up)
        val rightBtn: ImageButton = findViewById(R.id.btn_all_dynamic)
        val leftTxt: TextView = findViewById(R.id.tv1)
        val rightTxt: TextView = findViewById(R.id.tv2)

        title.text = resources.getString(R.string.tv_garden_material)

        ly1.setOnClickListener {
            finish()
        }
        ly2.setOnClickListener {
            modifyMaterial()
        }
        ly3.visibility = View.INVISIBLE

        leftBtn.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        leftBtn.setImageResource(R.mipmap.app_back)
        leftBtn.setOnClickListener {
            finish()
        }
        rightBtn.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_t)
        rightBtn.setImageResource(R.mipmap.app_modify)
        rightBtn.setOnClickListener {
            modifyMaterial()
        }
        leftTxt.text = resources.getString(R.string.tv_back)
        leftTxt.setOnClickListener {
            finish()
        }
        rightTxt.text = resources.getString(R.string.tv_modify_material)
        rightTxt.setOnClickListener {
            modifyMaterial()
        }


    }

    override fun onDestroy() {
        BusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * 修改花名册
     */
    private fun modifyMaterial() {
        //修改花名册
        Utils.navigation(this, "/app/GardenMaterialModifyActivity", 1)
        // Posted sticky, so the edit screen can receive it whenever it registers. The model is
        // wrapped in a list, and the list holds null if no model arrived.
        BusUtils.postSticky(mutableListOf(model))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only request code 1, the one used by modifyMaterial, is handled. Index 0 is the
            // section adapter when the model type matched. Otherwise it is the BottomSpaceAdapter.
            1 -> if (resultCode == Activity.RESULT_OK) mainAdapter?.findAdapterByIndex(0)
                ?.notifyDataSetChanged()
        }
    }

    /**
     * 加载弹窗图片
     */
    private fun bottomDialog(certificateFile: Array<String>) {
        // Expects certificateFile to hold at least two URLs. Index 0 is the front image and index
        // 1 the back image.
        val bottomDialog = BottomDialog.create(supportFragmentManager)
        // This listener runs once the dialog view has been inflated from the layout set below. It
        // fills both images and turns the bar into a single close action.
        bottomDialog.setViewListener { v ->
            v.findViewById<ImageView>(R.id.iv_certificate_front)
                .loadImgUrlWithGlide(certificateFile[0], ImgOption.userOption)
            v.findViewById<ImageView>(R.id.iv_certificate_back)
                .loadImgUrlWithGlide(certificateFile[1], ImgOption.userOption)

            val ly1: LinearLayout = v.findViewById(R.id.ly1)
            val ly2: LinearLayout = v.findViewById(R.id.ly2)
            val ly3: LinearLayout = v.findViewById(R.id.ly3)
            val rightBtn: ImageButton = v.findViewById(R.id.btn_all_dynamic)
            val rightTxt: TextView = v.findViewById(R.id.tv2)

            // Hides the outer buttons. ly2 and the right button and text are left to dismiss the
            // dialog.
            ly1.visibility = View.INVISIBLE
            ly3.visibility = View.INVISIBLE
            ly2.setOnClickListener {
                bottomDialog.dismiss()
            }

            rightBtn.background =
                ContextCompat.getDrawable(this@GardenMaterialDetailActivity, R.drawable.bg_circle_check_shadow_f)
            rightBtn.setImageResource(R.mipmap.app_close)
            rightBtn.setOnClickListener {
                bottomDialog.dismiss()
            }
            rightTxt.text = getString(R.string.close)
            rightTxt.setOnClickListener {
                bottomDialog.dismiss()
            }

        }
        bottomDialog.setLayoutRes(R.layout.item_garden_material_detail_certificate)
        // Dims the background to half. setCancelOutside(false) keeps the dialog open on outside
        // taps, so only the close controls dismiss it.
        bottomDialog.setDimAmount(0.5f).setCancelOutside(false)
        bottomDialog.show()
    }
}
