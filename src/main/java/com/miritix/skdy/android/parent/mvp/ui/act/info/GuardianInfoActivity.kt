/*
 * Shows the current child's guardian details and refreshes them from the server. It also opens
 * bottom sheets for long text fields and for certificate images. onCreate wires the toolbar, reads
 * the child from AppManager, starts the detail request, and then builds two adapters over that one
 * ChildModel. The request callback merges the server data into the shared object and shows one of
 * the two lists depending on nationality. A sticky GuardianInfoEdit event, handled only between
 * onStart and onStop, reruns the same request.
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
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.GuardianInfoEdit
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.spring.VerticalRecyclerView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.GuardianInfo2Adapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.GuardianInfoAdapter
import com.bumptech.glide.Glide
import com.dtb.utils.commons.utils.BeanUtils

import me.shaohui.bottomdialog.BottomDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GuardianInfoActivity : BaseActivity(), ChildContract.View {
    /**
     * Created on first use, which is the initPage call in onCreate; it is registered with this
     * view and the activity handler before being returned.
     */
    private val presenter: ChildContract.Presenter by lazy {
        val p = ChildPresenter()
        p.register(this, this.handler)
        p
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_child_other_info
    }
    /**
     * Both adapters receive this reference when they are built. The request callback merges into
     * it instead of reassigning the field, so notifyDataSetChanged lets the adapters show the
     * refreshed fields.
     */
    private var childInfo:ChildModel? = null
    private var adapter:GuardianInfoAdapter?=null
    private var adapter2:GuardianInfo2Adapter?=null
    private var baseRy:VerticalRecyclerView?=null
    private var baseRy2:VerticalRecyclerView?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData must run before initPage and initView, because both read childInfo. The
        // initPage callback reaches the lists only through nullable fields that initView assigns.
        initViewChange()
        initData()
        initPage()
        initView()
    }

    private fun initData() {
        val mUserManager = AppManager.getInstance().userContract
        // This is null when there is no user contract or no child. The request then goes out with
        // empty strings for the child id and org code, and the adapters are built with null.
        childInfo = mUserManager?.child
    }

    private fun initPage(){
        // The route string, the child id and the org code are passed to the presenter. The
        // callback value may be null, which skips the merge but still runs the list switch below.
        presenter.childDetailInfo(this,"/app/GardenMaterialActivity",childInfo?.childId ?:"",childInfo?.orgCode ?:""){ it ->
            it?.let {
                // Only a response whose childId is non-null and non-empty is merged. Any other
                // response leaves the local model unchanged.
                if(it.childId.isNullOrEmpty().not()){
                    BeanUtils.mergeObject(childInfo, it)
                }
            }
            val nationality = childInfo?.guardian?.nationality
            // The first entry of R.array.nationality counts as the default. A null, empty or
            // default nationality shows baseRy; any other value shows baseRy2. For example, a null
            // guardian leaves nationality null and selects baseRy.
            if(nationality.isNullOrEmpty().not() && nationality != resources.getStringArray(R.array.nationality)[0]){
                baseRy?.visibility = View.GONE
                baseRy2?.visibility = View.VISIBLE
                adapter2?.notifyDataSetChanged()
            }else{
                baseRy?.visibility = View.VISIBLE
                baseRy2?.visibility = View.GONE
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun initView() {

        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_garden_material)
        findViewById<TextView>(R.id.tv_hint).text = resources.getString(R.string.tv_child_guardian_material1)

        baseRy = findViewById(R.id.baseRy)
        baseRy?.let {
            it.layoutManager = LinearLayoutManager(this)
            adapter = GuardianInfoAdapter(childInfo,this)
            // certificateFile opens the front/back image sheet. The three text keys show the
            // tapped text str in a text sheet, and any other key is ignored.
            adapter?.setOnListener { type, str ->
                when(type){
                    "certificateFile" -> {
                        bottomDialogFile1()
                    }
                    "workUnit" -> {
                        bottomDialogTv(str)
                    }
                    "permanentAddress" -> {
                        bottomDialogTv(str)
                    }
                    "relationsExplain" -> {
                        bottomDialogTv(str)
                    }
                }
            }
            it.adapter = adapter
        }
        baseRy2 = findViewById(R.id.baseRy2)
        baseRy2?.let {
            it.layoutManager = LinearLayoutManager(this)
            adapter2 = GuardianInfo2Adapter(childInfo,this)
            // Uses the same keys as the first list, but certificateFile opens the sheet with
            // cover, number, photo and visa images.
            adapter2?.setOnListener { type, str ->
                when(type){
                    "certificateFile" -> {
                        bottomDialogFile2()
                    }
                    "workUnit" -> {
                        bottomDialogTv(str)
                    }
                    "permanentAddress" -> {
                        bottomDialogTv(str)
                    }
                    "relationsExplain" -> {
                        bottomDialogTv(str)
                    }
                }
            }
            it.adapter = adapter2
        }
    }

    private fun initViewChange(){
        // INVISIBLE hides ly3 but keeps its layout space.
        findViewById<LinearLayout>(R.id.ly3).visibility = View.INVISIBLE
        // The three back controls (ly1, btn_grow_up, tv1) all just finish the activity.
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            finish()
        }
        findViewById<ImageButton>(R.id.btn_grow_up).let {
            it.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
            it.setImageResource(R.mipmap.app_back)
            it.setOnClickListener {
                finish()
            }
        }
        findViewById<TextView>(R.id.tv1).apply {
            text = resources.getText(R.string.tv_back)
            setOnClickListener {
                finish()
            }
        }
        // The three edit controls (ly2, btn_all_dynamic, tv2) all open the same edit route.
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            Utils.navigation("/app/GuardianInfoEditActivity")
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).let {
            it.setImageResource(R.mipmap.app_edit_info)
            it.background = ContextCompat.getDrawable(this, R.drawable.btn_bg2)
            it.setOnClickListener {
                Utils.navigation("/app/GuardianInfoEditActivity")
            }
        }
        findViewById<TextView>(R.id.tv2).apply {
            text = resources.getString(R.string.tv_modify_material)
            setOnClickListener{
                Utils.navigation("/app/GuardianInfoEditActivity")
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // Registration is paired with onStop, so events are handled only while the activity is
        // started.
        BusUtils.register(this)
    }
    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun upData(event: GuardianInfoEdit){
        // 移除 如果不手动移除 每次进来都会执行
        BusUtils.removeStick(event)
        // Reuses the already-created presenter and runs the merge and the list selection again on
        // the same childInfo object.
        initPage()
    }

    private fun bottomDialogTv(str:String){
        // The dialog is built with a view listener, a layout, a dim level and outside-cancel off,
        // and is then shown. The listener fills the views when the sheet's view is created.
        val dialog = BottomDialog.create(supportFragmentManager)
        dialog?.setViewListener {
            it.findViewById<TextView>(R.id.title).text = str
            it.findViewById<ImageButton>(R.id.button_back).setOnClickListener {
                // This refers to the dialog captured from the enclosing function, so the back
                // button closes the sheet it belongs to.
                dialog.dismiss()
            }
        }
        dialog?.setLayoutRes(R.layout.dialog_base_tv)
        // 蒙层透明度
        dialog?.setDimAmount(0.5f)
            ?.setCancelOutside(false) // 点击外面不消失
        dialog?.show()
    }

    private fun bottomDialogFile1(){
        val dialog = BottomDialog.create(supportFragmentManager)
        dialog?.setViewListener {
            it.findViewById<ImageView>(R.id.v_take_picture_front)?.apply {
                // Only a null URL falls back to a transparent colour. Any non-null value is handed
                // to the image loader with the user image option.
                if(childInfo?.guardian?.certificateFile?.frontImage != null){
                    childInfo?.guardian?.certificateFile?.frontImage?.let { url ->
                        loadImgUrlWithManager(Glide.with(this@GuardianInfoActivity), url, ImgOption.userOption)
                    }
                }else{
                    // Clears the view so that it shows nothing instead of keeping an earlier
                    // drawable.
                    setImageResource(R.color.transparent)
                }
            }
            it.findViewById<ImageView>(R.id.v_take_picture_back)?.apply {
                if(childInfo?.guardian?.certificateFile?.backImage != null){
                    childInfo?.guardian?.certificateFile?.backImage?.let { url ->
                        loadImgUrlWithManager(Glide.with(this@GuardianInfoActivity), url, ImgOption.userOption)
                    }
                }else{
                    setImageResource(R.color.transparent)
                }
            }

            // Without this listener the sheet could not be closed by tapping outside, because
            // setCancelOutside is false.
            it.findViewById<ImageButton>(R.id.button_back).setOnClickListener {
                dialog.dismiss()
            }
        }
        // dialog_file3 has only the front and back slots. bottomDialogFile2 uses dialog_file2,
        // which adds picImage and visaImage.
        dialog?.setLayoutRes(R.layout.dialog_file3)
        // 蒙层透明度
        dialog?.setDimAmount(0.5f)
            ?.setCancelOutside(false) // 点击外面不消失
        dialog?.show()
    }

    private fun bottomDialogFile2(){
        val dialog = BottomDialog.create(supportFragmentManager)
        dialog?.setViewListener {

            // In this sheet the front slot shows coverImage and the back slot shows numberImage.
            it.findViewById<ImageView>(R.id.v_take_picture_front)?.apply {
                if(childInfo?.guardian?.certificateFile?.coverImage != null){
                    childInfo?.guardian?.certificateFile?.coverImage?.let { url ->
                        loadImgUrlWithManager(Glide.with(this@GuardianInfoActivity), url, ImgOption.userOption)
                    }
                }else{
                    setImageResource(R.color.transparent)
                }
            }

            it.findViewById<ImageView>(R.id.v_take_picture_back)?.apply {
                if(childInfo?.guardian?.certificateFile?.numberImage != null){
                    childInfo?.guardian?.certificateFile?.numberImage?.let { url ->
                        loadImgUrlWithManager(Glide.with(this@GuardianInfoActivity), url, ImgOption.userOption)
                    }
                }else{
                    setImageResource(R.color.transparent)
                }
            }

            // The safe call skips this block if the layout lacks the view. Loading follows the
            // same null-to-transparent rule as the slots above.
            it.findViewById<ImageView>(R.id.picImage)?.apply {
                if(childInfo?.guardian?.certificateFile?.picImage != null){
                    childInfo?.guardian?.certificateFile?.picImage?.let { url ->
                        loadImgUrlWithManager(Glide.with(this@GuardianInfoActivity), url, ImgOption.userOption)
                    }
                }else{
                    setImageResource(R.color.transparent)
                }
            }

            // The visa image uses the same null check, so a guardian without a visa scan sees an
            // empty slot.
            it.findViewById<ImageView>(R.id.visaImage)?.apply {
                if(childInfo?.guardian?.certificateFile?.visaImage != null){
                    childInfo?.guardian?.certificateFile?.visaImage?.let { url ->
                        loadImgUrlWithManager(Glide.with(this@GuardianInfoActivity), url, ImgOption.userOption)
                    }
                }else{
                    setImageResource(R.color.transparent)
                }
            }

            it.findViewById<ImageButton>(R.id.button_back).setOnClickListener {
                dialog.dismiss()
            }
        }
        // The layout is set after the view listener, which matches the order used in the other two
        // sheets.
        dialog?.setLayoutRes(R.layout.dialog_file2)
        // 蒙层透明度
        dialog?.setDimAmount(0.5f)
            ?.setCancelOutside(false) // 点击外面不消失
        dialog?.show()
    }
}
