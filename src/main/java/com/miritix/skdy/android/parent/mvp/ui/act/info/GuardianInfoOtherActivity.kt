/*
 * Shows the child's guardian-spouse profile as a list, in one of two layouts chosen by the
 * spouse's nationality. onCreate wires the header buttons, takes the current child from
 * AppManager's user contract, asks ChildPresenter for details, and then builds both RecyclerViews.
 * Both adapters, the text dialogs and the certificate-image dialogs all read the shared childInfo
 * object. When the presenter callback runs, the fetched model is merged into childInfo and the
 * matching list is shown and refreshed. A sticky GuardianInfoEdit event, received only between
 * onStart and onStop, repeats the fetch so edits made elsewhere are shown.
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
import com.miritix.skdy.android.parent.mvp.ui.adapter.GuardianInfoOther2Adapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.GuardianInfoOtherAdapter
import com.bumptech.glide.Glide
import com.dtb.utils.commons.utils.BeanUtils
import me.shaohui.bottomdialog.BottomDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 监护人配偶资料页
 */
class GuardianInfoOtherActivity : BaseActivity(), ChildContract.View {

    /**
     * Starts as the child from the user contract and is then updated in place by the detail fetch;
     * it may stay null if no user contract or child is set.
     */
    var childInfo: ChildModel? = null

    private var adapter: GuardianInfoOtherAdapter? = null          //内容适配器
    private var adapter2: GuardianInfoOther2Adapter? = null          //内容适配器

    private var baseRy: VerticalRecyclerView? = null
    private var baseRy2: VerticalRecyclerView? = null

    //接口
    private val presenter by lazy {
        // The presenter is created and registered with this view and the base handler on first
        // access, which happens in initPage.
        ChildPresenter().apply {
            register(this@GuardianInfoOtherActivity, handler)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The header is wired first. initPage runs before initView, so if the presenter callback
        // ran synchronously, baseRy and both adapters would still be null and its safe calls would
        // do nothing.
        initViewChange()
        initData()
        initPage()
        initView()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_child_other_info
    }

    /**
     * 获取孩子信息
     */
    private fun initData() {
        val userContract = AppManager.instance.userContract
        childInfo = userContract?.child
    }

    /**
     * 联网获取数据
     */
    private fun initPage() {
        // A missing childId or orgCode is sent as an empty string rather than skipping the
        // request.
        presenter.childDetailInfo(
            this,
            "/app/GardenMaterialActivity",
            childInfo?.childId ?: "",
            childInfo?.orgCode ?: ""
        ) {
            // A result with an empty childId is not merged, so the locally known child data stays
            // as it was; the list switch below still runs.
            if (!it.childId.isNullOrEmpty()) {
                //合并详情数据
                BeanUtils.mergeObject(childInfo, it)
            }
            //更换
            if (!childInfo?.guardian?.spouse?.nationality.isNullOrEmpty()
                && childInfo?.guardian?.spouse?.nationality != resources.getStringArray(R.array.nationality)[0]
            ) {
                // The foreign list is shown only when the nationality is non-empty and differs
                // from the first entry of R.array.nationality. For example, an empty nationality
                // or the first array value shows baseRy; any other value shows baseRy2. Only the
                // visible adapter is notified.
                baseRy?.visibility = View.GONE
                baseRy2?.visibility = View.VISIBLE
                adapter2?.notifyDataSetChanged()
            } else {
                baseRy?.visibility = View.VISIBLE
                baseRy2?.visibility = View.GONE
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun initView() {
        //标题与提示
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_garden_material)
        findViewById<TextView>(R.id.tv_hint).text = resources.getString(R.string.tv_child_family_situation1)

        /**
         * ----------------- 中国人
         */
        baseRy = findViewById(R.id.baseRy)
        val manager = LinearLayoutManager(this)
        baseRy?.layoutManager = manager
        // Both adapters get childInfo, the same object that initPage merges fetched data into.
        // Click types not listed in the when block are ignored.
        adapter = GuardianInfoOtherAdapter(childInfo, this).apply {
            setOnListener { type, str ->
                when (type) {
                    "certificateFile" -> bottomDialogFile1()
                    "workUnit" -> bottomDialogTv(str)
                    "permanentAddress" -> bottomDialogTv(str)
                    "relationsExplain" -> bottomDialogTv(str)
                }
            }
        }
        baseRy?.adapter = adapter
        /**
         * ------------------------ 外国人
         */
        baseRy2 = findViewById(R.id.baseRy2)
        val manager2 = LinearLayoutManager(this)
        baseRy2?.layoutManager = manager2
        // The foreign list uses the same text popups but its own certificate dialog, which shows
        // four images instead of two.
        adapter2 = GuardianInfoOther2Adapter(childInfo, this).apply {
            setOnListener { type, str ->
                when (type) {
                    "certificateFile" -> bottomDialogFile2()
                    "workUnit" -> bottomDialogTv(str)
                    "permanentAddress" -> bottomDialogTv(str)
                    "relationsExplain" -> bottomDialogTv(str)
                }
            }
        }
        baseRy2?.adapter = adapter2
    }

    /**
     * 顶部改变
     */
    private fun initViewChange() {

        //中心按钮
        findViewById<LinearLayout>(R.id.ly3).visibility = View.INVISIBLE

        // ly1, the back image button and the "back" text all close this screen. ly3 is set
        // INVISIBLE, so it still takes up its layout space.
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            finish()
        }

        //内容左边
        val btnGrowUp = findViewById<ImageButton>(R.id.btn_grow_up)
        btnGrowUp.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        btnGrowUp.setImageResource(R.mipmap.app_back)
        btnGrowUp.setOnClickListener { finish() }

        val tv1 = findViewById<TextView>(R.id.tv1)
        tv1.text = resources.getText(R.string.tv_back)
        tv1.setOnClickListener { finish() }

        // ly2, the edit button and the "modify" text all open the same edit route.
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            Utils.navigation("/app/GuardianInfoEditOtherActivity")
        }
        val btnAllDynamic = findViewById<ImageButton>(R.id.btn_all_dynamic)
        btnAllDynamic.setImageResource(R.mipmap.app_edit_info)
        btnAllDynamic.background = ContextCompat.getDrawable(this, R.drawable.btn_bg2)
        btnAllDynamic.setOnClickListener {
            Utils.navigation("/app/GuardianInfoEditOtherActivity")
        }

        val tv2 = findViewById<TextView>(R.id.tv2)
        tv2.text = resources.getString(R.string.tv_modify_material)
        tv2.setOnClickListener {
            Utils.navigation("/app/GuardianInfoEditOtherActivity")
        }

    }

    /**
     * 开始注册
     */
    override fun onStart() {
        super.onStart()
        // Registration lasts only while the activity is started; a sticky event posted while it is
        // stopped is delivered when it registers again here.
        BusUtils.register(this)
    }

    /**
     * 解除注册
     */
    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    /**
     * 数据更新
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun upData(event: GuardianInfoEdit) {
        // The sticky event is removed before reloading, so it is not redelivered on the next
        // onStart and does not cause a second fetch.
        BusUtils.removeStick(event)
        initPage()
    }

    /**
     * 底部弹窗（纯文字条目）
     */
    @SuppressWarnings("ResourceAsColor")
    private fun bottomDialogTv(str: String) {
        // BottomDialog.create's result is handled as nullable; inside bindView the dismiss call
        // uses the same dialog reference.
        val dialog = BottomDialog.create(supportFragmentManager)
        dialog?.setViewListener(object : BottomDialog.ViewListener {
            override fun bindView(v: View) {
                v.findViewById<TextView>(R.id.title).text = str

                v.findViewById<ImageButton>(R.id.button_back).setOnClickListener {
                    dialog.dismiss()
                }
            }
        })
        dialog?.setLayoutRes(R.layout.dialog_base_tv)
        // Taps outside the dialog do not close it, so the back button bound above is the way to
        // dismiss it; the background is dimmed by half.
        dialog?.setDimAmount(0.5f)?.setCancelOutside(false)
        dialog?.show()

    }

    /**
     * 底部弹窗（纯图片）
     */
    @SuppressWarnings("ResourceAsColor")
    private fun bottomDialogFile1() {
        val dialog = BottomDialog.create(supportFragmentManager)
        dialog?.setViewListener(object : BottomDialog.ViewListener {
            override fun bindView(v: View) {
                v.findViewById<ImageView>(R.id.v_take_picture_front)?.run {
                    // Each certificate image loads through Glide with the user image option when
                    // its URL is non-null. Otherwise the view is set to the transparent color so
                    // it shows nothing.
                    childInfo?.guardian?.spouse?.certificateFile?.frontImage?.let {
                        this.loadImgUrlWithManager(
                            Glide.with(this@GuardianInfoOtherActivity), it, ImgOption.userOption
                        )
                    } ?: this.setImageResource(R.color.transparent)
                }
                v.findViewById<ImageView>(R.id.v_take_picture_back)?.run {
                    childInfo?.guardian?.spouse?.certificateFile?.backImage?.let {
                        this.loadImgUrlWithManager(
                            Glide.with(this@GuardianInfoOtherActivity), it, ImgOption.userOption
                        )
                    } ?: this.setImageResource(R.color.transparent)
                }

                v.findViewById<ImageButton>(R.id.button_back).setOnClickListener {
                    dialog.dismiss()
                }
            }
        })
        dialog?.setLayoutRes(R.layout.dialog_file3)
        dialog?.setDimAmount(0.5f)?.setCancelOutside(false)
        dialog?.show()
    }

    /**
     * 底部弹窗（纯图片）
     */
    @SuppressWarnings("ResourceAsColor")
    private fun bottomDialogFile2() {
        val dialog = BottomDialog.create(supportFragmentManager)
        dialog?.setViewListener(object : BottomDialog.ViewListener {
            override fun bindView(v: View) {
                v.findViewById<ImageView>(R.id.v_take_picture_front)?.run {
                    // The foreign-spouse dialog fills four image slots: cover and number images go
                    // into the front/back views, plus the picture and visa images. Each slot falls
                    // back to transparent when its URL is null.
                    childInfo?.guardian?.spouse?.certificateFile?.coverImage?.let {
                        this.loadImgUrlWithManager(
                            Glide.with(this@GuardianInfoOtherActivity), it, ImgOption.userOption
                        )
                    } ?: this.setImageResource(R.color.transparent)
                }
                v.findViewById<ImageView>(R.id.v_take_picture_back)?.run {
                    childInfo?.guardian?.spouse?.certificateFile?.numberImage?.let {
                        this.loadImgUrlWithManager(
                            Glide.with(this@GuardianInfoOtherActivity), it, ImgOption.userOption
                        )
                    } ?: this.setImageResource(R.color.transparent)
                }
                // These two views are looked up with a safe call, so a layout without picImage or
                // visaImage just skips them.
                v.findViewById<ImageView>(R.id.picImage)?.run {
                    childInfo?.guardian?.spouse?.certificateFile?.picImage?.let {
                        this.loadImgUrlWithManager(
                            Glide.with(this@GuardianInfoOtherActivity), it, ImgOption.userOption
                        )
                    } ?: this.setImageResource(R.color.transparent)
                }
                v.findViewById<ImageView>(R.id.visaImage)?.run {
                    childInfo?.guardian?.spouse?.certificateFile?.visaImage?.let {
                        this.loadImgUrlWithManager(
                            Glide.with(this@GuardianInfoOtherActivity), it, ImgOption.userOption
                        )
                    } ?: this.setImageResource(R.color.transparent)
                }

                v.findViewById<ImageButton>(R.id.button_back).setOnClickListener {
                    dialog.dismiss()
                }
            }
        })
        dialog?.setLayoutRes(R.layout.dialog_file2)
        dialog?.setDimAmount(0.5f)?.setCancelOutside(false)
        dialog?.show()
    }


}
