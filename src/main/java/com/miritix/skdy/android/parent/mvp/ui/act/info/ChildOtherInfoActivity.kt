/*
 * Shows a child's extra enrollment material as one of two read-only lists, and opens bottom
 * dialogs with the stored text or certificate images. onCreate wires the header, takes the child
 * from AppManager, asks the presenter for the detail and builds both adapters around that same
 * childInfo. The presenter callback merges the reply into childInfo and picks the visible list
 * from the nationality. Editing happens on another route; a sticky ChildInfoEdit event delivered
 * while started triggers a fresh detail request.
 */
package com.miritix.skdy.android.parent.mvp.ui.act.info

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.model.ChildInfoEdit
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.spring.VerticalRecyclerView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.ChildOtherInfo2Adapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.ChildOtherInfoAdapter
import com.bumptech.glide.Glide
import com.dtb.utils.commons.utils.BeanUtils

import me.shaohui.bottomdialog.BottomDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChildOtherInfoActivity : BaseActivity(), ChildContract.View {
    /**
     * Read by the presenter callback, both adapters and the certificate dialogs; null until
     * initData runs, and it stays null if the user contract has no child.
     */
    private var childInfo: ChildModel? = null
    /**
     * Created on first use, which is the first initPage call, and registered with this view and
     * handler at that moment.
     */
    private val presenter: ChildContract.Presenter by lazy { ChildPresenter().also {
        it.register(this,handler)
    } }
    /**
     * adapter feeds baseRy, the list shown for an empty, default or "中国籍" nationality; adapter2
     * feeds baseRy2 for any other value. Both stay null until initView runs.
     */
    private var adapter: ChildOtherInfo2Adapter? = null
    private var adapter2: ChildOtherInfoAdapter? = null
    private var baseRy: VerticalRecyclerView? = null
    private var baseRy2: VerticalRecyclerView? = null
    override fun getLayoutResource(): Int = R.layout.activity_child_other_info

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData must fill childInfo before initPage reads its childId and orgCode and before
        // initView passes it to the adapters.
        initViewChange()
        initData()
        initPage()
        initView()
    }

    private fun initData() {
        // If the contract or its child is null, childInfo stays null and initPage sends empty ids.
        childInfo = AppManager.getInstance().getUserContract()?.child
    }

    private fun initPage() {
        // A missing childId or orgCode is sent as an empty string rather than skipping the
        // request.
        presenter.childDetailInfo(
            this as ChildContract.View,"/app/GardenMaterialActivity", childInfo?.childId?:"",childInfo?.orgCode?:""){
            // A reply without a childId is not merged, so childInfo keeps its current fields, but
            // the list choice below still runs.
            if (it.childId.isNullOrEmpty().not()){
                BeanUtils.mergeObject(childInfo,it)
            }
            // A non-Chinese nationality switches to the second list; everything else falls back to the first one
            if (childInfo?.nationality.isNullOrEmpty().not() && childInfo?.nationality != resources.getStringArray(R.array.nationality)[0]){
                // Example: "中国籍" passes the outer test but falls through to the default branch,
                // while "非中国籍" is rewritten to "阿富汗" before the second list is shown.
                if (childInfo?.nationality != "中国籍"){
                    if (childInfo?.nationality == "非中国籍"){
                        childInfo?.nationality="阿富汗"
                    }
                    // Each case that shows the second list also forces onlyChild to 0.
                    childInfo?.onlyChild = 0
                    baseRy?.visibility = View.GONE
                    baseRy2?.visibility = View.VISIBLE
                    adapter2?.notifyDataSetChanged()
                    // Returning skips the default branch below, so nationality keeps its value
                    // here.
                    return@childDetailInfo
                }
            }
            // Reached for a null or empty nationality, the first entry of R.array.nationality, or
            // "中国籍"; all of these are normalised to "中国".
            childInfo?.nationality = "中国"
            baseRy?.visibility = View.VISIBLE
            baseRy2?.visibility = View.GONE
            adapter?.notifyDataSetChanged()
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_garden_material)
        findViewById<TextView>(R.id.tv_hint).text = resources.getString(R.string.tv_child_household_register_material1)
        baseRy = findViewById(R.id.baseRy)
        baseRy?.layoutManager = LinearLayoutManager(this)
        adapter = ChildOtherInfo2Adapter(childInfo,this)
        // The listener gets a field key and a text. The key picks the dialog and the text becomes
        // its title. Keys not listed here are ignored.
        adapter?.setOnListener { s, s1 ->
            when(s){
                "certificateFile"->{
                    bottomDialogFile1()
                }
                "accountAddress","birthplace","permanentAddress"->{
                    bottomDialogTv(s1)
                }
            }
        }
        baseRy?.adapter = adapter
        baseRy2 = findViewById(R.id.baseRy2)
        baseRy2?.layoutManager = LinearLayoutManager(this)
        adapter2 = ChildOtherInfoAdapter(childInfo,this)
        // Same scheme as the first list, but certificateFile opens the four-image dialog and the
        // text keys differ.
        adapter2?.setOnListener { s, s1 ->
            when(s){
                "certificateFile"->{
                    bottomDialogFile2()
                }
                "permanentAddress","gangAoTai"->{
                    bottomDialogTv(s1)
                }
            }
        }
        baseRy2?.adapter = adapter2
    }

    private fun initViewChange() {
        // INVISIBLE rather than GONE keeps the slot's space, so the header layout does not shift.
        findViewById<LinearLayout>(R.id.ly3).visibility = View.INVISIBLE
        // Three views close the screen and three open the edit route, so any of them in each group
        // has the same effect.
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            finish()
        }
        val btn_grow_up: ImageButton = findViewById(R.id.btn_grow_up)
        btn_grow_up.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        btn_grow_up.setImageResource(R.mipmap.app_back)
        btn_grow_up.setOnClickListener {
            finish()
        }
        val tv1: TextView = findViewById(R.id.tv1)
        tv1.text = resources.getText(R.string.tv_back)
        tv1.setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            Utils.navigation("/app/ChildInfoOtherEditActivity")
        }
        val btn_all_dynamic: ImageButton = findViewById(R.id.btn_all_dynamic)
        btn_all_dynamic.setImageResource(R.mipmap.app_edit_info)
        btn_all_dynamic.background = ContextCompat.getDrawable(this, R.drawable.btn_bg2)
        btn_all_dynamic.setOnClickListener {
            Utils.navigation("/app/ChildInfoOtherEditActivity")
        }
        val tv2: TextView = findViewById(R.id.tv2)
        tv2.text = resources.getString(R.string.tv_modify_material)
        tv2.setOnClickListener {
            Utils.navigation("/app/ChildInfoOtherEditActivity")
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started. Because upData is sticky, an edit event posted while this
        // screen was stopped is still delivered when onStart registers again.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun upData(event: ChildInfoEdit) {
        BusUtils.removeStick(event)
        // Reloads through the same presenter callback, which merges the new data and reapplies the
        // list choice.
        initPage()
    }
    /**
     * Shows str as the dialog title. setCancelOutside(false) means only the back button closes it,
     * and the screen behind is dimmed to half.
     */
    private fun bottomDialogTv(str : String) {
        val dialog = BottomDialog.create(supportFragmentManager)
        dialog?.setViewListener { v ->
            val title: TextView = v.findViewById(R.id.title)
            title.text = str
            val button: ImageButton = v.findViewById(R.id.button_back)
            button.setOnClickListener {
                dialog?.dismiss()
            }
        }
        dialog?.setLayoutRes(R.layout.dialog_base_tv)
        dialog?.setDimAmount(0.5f)?.setCancelOutside(false)
        dialog?.show()
    }
    /**
     * 卡片 dialog
     */
    private fun bottomDialogFile1() {
        val dialog = BottomDialog.create(supportFragmentManager)
        // The image views are looked up as nullable, so a layout without them is skipped. A null
        // front or back image shows transparent instead of being loaded.
        dialog?.setViewListener { v ->
            val img1 : ImageView? = v.findViewById(R.id.v_take_picture_front)
            if (img1!= null) {
                if (childInfo?.certificateFile?.frontImage == null) {
                    img1.setImageResource(R.color.transparent)
                } else {
                    childInfo?.certificateFile?.frontImage?.let {
                        // Glide.with(this) ties the load to this activity's lifecycle.
                        img1.loadImgUrlWithManager(
                            Glide.with(this),
                            it, ImgOption.userOption
                        )
                    }
                }
            }
            val img2 : ImageView? = v.findViewById(R.id.v_take_picture_back)
            if (img2!= null) {
                if (childInfo?.certificateFile?.backImage == null) {
                    img2.setImageResource(R.color.transparent)
                } else {
                    childInfo?.certificateFile?.backImage?.let {
                        img2.loadImgUrlWithManager(
                            Glide.with(this),
                            it, ImgOption.userOption
                        )
                    }
                }
            }
            // button_back is taken as non-null, so dialog_file1 must contain it or opening the
            // dialog throws.
            val button: ImageButton = v.findViewById(R.id.button_back)
            button.setOnClickListener {
                dialog?.dismiss()
            }
        }
        dialog?.setLayoutRes(R.layout.dialog_file1)
        dialog?.setDimAmount(0.5f)?.setCancelOutside(false)
        dialog?.show()
    }

    /**
     * 护照 dialog
     */
    private fun bottomDialogFile2() {
        val dialog = BottomDialog.create(supportFragmentManager)
        // Same pattern as bottomDialogFile1, but reads coverImage, numberImage, picImage and
        // visaImage from dialog_file2. Each one shows transparent when null.
        dialog?.setViewListener { v ->
            val img1 : ImageView? = v.findViewById(R.id.v_take_picture_front)
            if (img1!= null) {
                if (childInfo?.certificateFile?.coverImage == null) {
                    img1.setImageResource(R.color.transparent)
                } else {
                    childInfo?.certificateFile?.coverImage?.let {
                        img1.loadImgUrlWithManager(
                            Glide.with(this),
                            it, ImgOption.userOption
                        )
                    }
                }
            }
            val img2 : ImageView? = v.findViewById(R.id.v_take_picture_back)
            if (img2!= null) {
                if (childInfo?.certificateFile?.numberImage == null) {
                    img2.setImageResource(R.color.transparent)
                } else {
                    childInfo?.certificateFile?.numberImage?.let {
                        img2.loadImgUrlWithManager(
                            Glide.with(this),
                            it, ImgOption.userOption
                        )
                    }
                }
            }
            val img3 : ImageView? = v.findViewById(R.id.picImage)
            if (img3!= null) {
                if (childInfo?.certificateFile?.picImage == null) {
                    img3.setImageResource(R.color.transparent)
                } else {
                    childInfo?.certificateFile?.picImage?.let {
                        img3.loadImgUrlWithManager(
                            Glide.with(this),
                            it, ImgOption.userOption
                        )
                    }
                }
            }
            val img4 : ImageView? = v.findViewById(R.id.visaImage)
            if (img4!= null) {
                if (childInfo?.certificateFile?.visaImage == null) {
                    img4.setImageResource(R.color.transparent)
                } else {
                    childInfo?.certificateFile?.visaImage?.let {
                        img4.loadImgUrlWithManager(
                            Glide.with(this),
                            it, ImgOption.userOption
                        )
                    }
                }
            }
            // As in the other dialogs, dialog_file2 must contain button_back, since it is the only
            // way to close the dialog.
            val button: ImageButton = v.findViewById(R.id.button_back)
            button.setOnClickListener {
                dialog?.dismiss()
            }
        }
        dialog?.setLayoutRes(R.layout.dialog_file2)
        dialog?.setDimAmount(0.5f)?.setCancelOutside(false)
        dialog?.show()
    }
}
