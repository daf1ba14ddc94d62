/*
 * Shows one child's medication request in one of four modes chosen by pageType, which must be read
 * from the launching intent before onCreate picks the layout. onCreate wires the bottom buttons,
 * builds the list adapter for the mode and asks the presenter for the history, whose callback
 * fills modelEnd.list and calls upData to write the header texts and refresh the list. model is
 * filled by a sticky MedicineModel event while the activity is registered on the bus between
 * onStart and onStop, and modelEnd points at the same model. In modes 0 and 1 the message button
 * opens a bottom dialog whose submit sends model with the typed remark, and on success the
 * activity posts a sticky MedicationEvent and closes.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.RemarkEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.MsgDialog
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.MedicationEndModel
import com.miritix.skdy.android.parent.mvp.model.MedicationEvent
import com.miritix.skdy.android.parent.mvp.model.MedicineModel
import com.miritix.skdy.android.parent.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.MedicationSonAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.MedicationSonEndAdapter
import com.dtb.utils.commons.logger.Linfo
import com.dtb.utils.commons.toast.Tnormal
import com.dtb.utils.commons.utils.BeanUtils

import me.shaohui.bottomdialog.BottomDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//给孩子发药
class MedicationSonActivity : BaseActivity(), ChildContract.View {
    /**
     * 表示是哪个 界面点击出来的 以便做不同的显示功能
     * 0 待给药
     * 1 待批准
     * 2 待接受
     * 3 拒绝记录
     */
    @JvmField
    var pageType: Int = -1

    /**
     * The "medcineId" extra is copied here by the ARouter injector class's inject; it is the id
     * sent to the history and cancel requests, and it starts the network tags in cansel and
     * addMedicine.
     */
    @JvmField
    var medcineId: String = ""

    /**
     * Sent with the history, cancel and remark requests alongside the medicine data.
     */
    @JvmField
    var orgCode: String = ""

    /**
     * Holds the dialog opened by remark() so that addMedicine's callbacks can dismiss it; each
     * remark() call replaces it with a new dialog.
     */
    var bottomDialog: BottomDialog? = null

    /**
     * The same instance is handed to adapter0 or adapter2 and sent by addRemark, so incoming data
     * is merged into it rather than assigned, keeping every holder on one object.
     */
    var model = MedicineModel()
    /**
     * Its list is refilled by the history callback and its medicationModel is set to model when
     * the sticky event arrives; adapter1 and adapter3 render it.
     */
    var modelEnd = MedicationEndModel()

    val pageName = "/app/MedicationSonActivity"

    /**
     * Registering here makes EventBus deliver any pending sticky MedicineModel to getLeaveEvent
     * right away, each time the page becomes visible.
     */
    override fun onStart() {
        super.onStart()
        BusUtils.register(this)
    }

    /**
     * Pairs with onStart; non-sticky events posted while the page is stopped are not delivered
     * here.
     */
    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the layout switch below: without it pageType stays -1, the else branch
        // loads public_base_ry_son1, and initView and initViewChange match no mode.
        Utils.inject(this)
        // Mode 1 uses son4, 2 uses son2, 3 uses son3, and 0 or any other value uses son1; the ids
        // looked up later must exist in the layout chosen here.
        setContentView(
            when (pageType) {
                1 -> {
                    R.layout.public_base_ry_son4
                }
                2 -> {
                    R.layout.public_base_ry_son2
                }
                3 -> {
                    R.layout.public_base_ry_son3
                }
                else
                -> {
                    R.layout.public_base_ry_son1
                }
            }
        )
        // Both setup calls use findViewById, so they follow setContentView; the history request
        // comes last so the adapter exists before its callback runs upData.
        initViewChange()
        initView()
        medcineHistory()
    }

    /**
     * 待给药-孩子喂药/待接受-孩子
     */
    private fun medcineHistory() {
        // The callback clears and refills modelEnd.list instead of replacing it, because adapter1
        // and adapter3 hold that list through modelEnd; upData then redraws the header and the
        // list.
        getPresenter().medicineHistory(this, "/app/GardenMaterialActivity", medcineId, orgCode) {
            modelEnd.list.clear()
            modelEnd.list.addAll(it)
            upData()
        }
    }

    var baseRy: RecyclerView? = null
    /**
     * Only the adapter matching pageType is ever created and the others stay null, which is why
     * upData calls them with ?.
     */
    var adapter0: MedicationSonAdapter? = null
    var adapter1: MedicationSonEndAdapter? = null
    var adapter2: MedicationSonAdapter? = null

    var adapter3: MedicationSonEndAdapter? = null

    /**
     * Each mode gets its own adapter and click handling; a pageType outside 0..3 leaves the
     * RecyclerView without an adapter.
     */
    private fun initView() {
        baseRy = findViewById<RecyclerView>(R.id.baseRy)
        val mContext = this
        val layoutManager = LinearLayoutManager(mContext)
        baseRy?.layoutManager = layoutManager
        when (pageType) {
            0 -> {
                //这里展示 待给药 前往本页 所需要展示的药品信息
                adapter0 = MedicationSonAdapter(model, mContext)
                // The adapter reports clicks as a type string plus desc: "msg" shows desc as text
                // in a MsgDialog tagged "desc", "img" opens the image preview with desc as the
                // path, other types are ignored, and every click is logged.
                adapter0?.setOnListener { type, desc ->
                    when (type) {
                        "msg" -> {
                            if (type == "msg") {
                                MsgDialog()
                                    .setText(desc)
                                    .show(this.supportFragmentManager, "desc")
                            }
                        }
                        "img" -> {
                            if (type == "img") {
                                Utils.start("/app/ImgPreviewActivity").withString("path", desc)
                                    .navigation(this)
                            }
                        }
                        else -> {
                        }
                    }
                    Linfo("跳转页面")
                }
                baseRy?.adapter = adapter0
            }
            1 -> {
                //这里展示 待批准 的所需要展示的数据和功能
                //混合写出该界面功能
                adapter1 = MedicationSonEndAdapter(modelEnd, mContext, 2)
                // This listener also receives a history id and a record model; only "msg", "img"
                // and "lookRemarks" lead to an action in this mode.
                adapter1?.setOnListener { type, desc, medcineHistoryId, model ->
                    when (type) {
                        "msg" -> {
                            if (type == "msg") {
                                MsgDialog()
                                    .setText(desc)
                                    .show(this.supportFragmentManager, "desc")

                            }
                        }
                        "img" -> {
                            if (type == "img") {
                                Utils.start("/app/ImgPreviewActivity").withString("path", desc)
                                    .navigation(this)

                            }
                        }
                        "teacherSign" -> {
                            if (type == "teacherSign") {

                            }
                        }
                        "supervisorSign" -> {
                            if (type == "supervisorSign") {

                            }
                        }
                        "lookRemarks" -> {
                            // Nothing happens when the record model is null, since RemarkEvent is
                            // built from it.
                            if (type == "lookRemarks" && model != null) {
                                Utils.start("/app/MedicationLookRemarkActivity").navigation(this)
                                // Posted as sticky after the navigation call so that the remark
                                // screen still receives the record when it registers on the bus
                                // later.
                                BusUtils.postSticky(RemarkEvent(model))
                            }
                        }
                        else -> {
                        }
                    }
                    Linfo("跳转页面")
                }
                baseRy?.adapter = adapter1
            }
            2 -> {
                //这里展示 待接受 的所需要展示的数据和功能
                adapter2 = MedicationSonAdapter(model, mContext)
                // Handles the same two click types as mode 0, so mode 2 shows remarks and images
                // but offers no signature or remark-history action.
                adapter2?.setOnListener { type, desc ->
                    when (type) {
                        "img" -> {
                            if (type == "img") {
                                Utils.start("/app/ImgPreviewActivity").withString("path", desc)
                                    .navigation(this)
                            }
                        }
                        "msg" -> {
                            if (type == "msg") {
                                MsgDialog()
                                    .setText(desc)
                                    .show(this.supportFragmentManager, "desc")
                            }
                        }
                        else -> {
                        }
                    }
                    Linfo("跳转页面")
                }
                baseRy?.adapter = adapter2
            }
            3 -> {
                //这里展示拒绝记录
                adapter3 =
                    MedicationSonEndAdapter(modelEnd, mContext)
                // Unlike mode 1, the signature types here treat desc as an image path and open it
                // in the preview, just like "img".
                adapter3?.setOnListener { type, desc, medcineHistoryId, model ->
                    when (type) {
                        "msg" -> {
                            if (type == "msg") {
                                MsgDialog()
                                    .setText(desc)
                                    .show(this.supportFragmentManager, "desc")

                            }
                        }
                        "img" -> {
                            if (type == "img") {
                                Utils.start("/app/ImgPreviewActivity").withString("path", desc)
                                    .navigation(this)

                            }
                        }
                        "teacherSign" -> {
                            if (type == "teacherSign") {

                                Utils.start("/app/ImgPreviewActivity").withString("path", desc)
                                    .navigation(this)
                            }
                        }
                        "supervisorSign" -> {
                            if (type == "supervisorSign") {

                                Utils.start("/app/ImgPreviewActivity").withString("path", desc)
                                    .navigation(this)
                            }
                        }
                        "lookRemarks" -> {
                            if (type == "lookRemarks" && model != null) {
                                Utils.start("/app/MedicationLookRemarkActivity").navigation(this)
                                BusUtils.postSticky(RemarkEvent(model))
                            }
                        }
                        else -> {
                        }
                    }
                    Linfo("跳转页面")
                }
                baseRy?.adapter = adapter3

            }
        }
    }

    /**
     * Modes 0 to 2 fill tv_hint with one of two count formats, chosen by medicineType. Type 1 uses
     * stv_medication_num1 with the number of medicineInfo entries as text, for example "3" for
     * three entries; any other type uses stv_medication_num with the integer 1. Modes 2 and 3 also
     * show the reject label, with mode 2 adding the status remark and mode 3 the parent-reject
     * reason and mdfyTime.
     */
    private fun upData() {
        // The child name comes from model, so this text is blank until the sticky MedicineModel
        // has been merged in.
        findViewById<TextView>(R.id.tv_name).text =
            String.format(
                resources.getString(R.string.stv_medication),
                model.childName
            )
        when (pageType) {
            0 -> {
                findViewById<TextView>(R.id.tv_hint).text =
                    String.format(
                        if (model?.medicineType == 1) {
                            resources.getString(R.string.stv_medication_num1)
                        } else {
                            resources.getString(R.string.stv_medication_num)
                        }, if (model?.medicineType == 1) model?.medicineInfo!!.size.toString() else 1
                    )
                // A full refresh is used because both model and the history list may have changed
                // since the last draw.
                adapter0?.notifyDataSetChanged()
            }
            1 -> {
                findViewById<TextView>(R.id.tv_hint).text =
                    String.format(
                        if (model?.medicineType == 1) {
                            resources.getString(R.string.stv_medication_num1)
                        } else {
                            resources.getString(R.string.stv_medication_num)
                        }, if (model?.medicineType == 1) model?.medicineInfo!!.size.toString() else 1
                    )
                adapter1?.notifyDataSetChanged()
            }
            2 -> {
                findViewById<TextView>(R.id.tv_hint).text =
                    String.format(
                        if (model?.medicineType == 1) {
                            resources.getString(R.string.stv_medication_num1)
                        } else {
                            resources.getString(R.string.stv_medication_num)
                        }, if (model?.medicineType == 1) model?.medicineInfo!!.size.toString() else 1
                    )
                findViewById<TextView>(R.id.tv_reason).text = model?.statusRemark
                findViewById<TextView>(R.id.tv_type).text = resources.getString(R.string.tv_reject)
                adapter2?.notifyDataSetChanged()
            }
            3 -> {
                findViewById<TextView>(R.id.tv_type).text = resources.getString(R.string.tv_reject)
                findViewById<TextView>(R.id.tv_end_reason).text =
                    resources.getString(R.string.tv_parent_reject)
                findViewById<TextView>(R.id.tv_end_date).text = model.mdfyTime
                adapter3?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Modes 0 and 1 hide ly1, bind btn_all_dynamic, tv2 and ly2 to finish(), and bind
     * btn_function, tv3 and ly3 to the remark dialog. Modes 2 and 3 also hide ly3, leaving only
     * the back action. Any other pageType leaves the bar unbound.
     */
    private fun initViewChange() {
        when (pageType) {
            0, 1 -> {
                //为系统统一处理 返回和展示用户审批等
                findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
                val btn1 = findViewById<ImageButton>(R.id.btn_all_dynamic)
                btn1.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
                btn1.setImageResource(R.mipmap.app_back)
                btn1.setOnClickListener {
                    finish()
                }
                val tv2 = findViewById<TextView>(R.id.tv2)
                tv2.text = resources.getText(R.string.tv_back)
                tv2.setOnClickListener {
                    finish()
                }
                findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
                    finish()
                }
                val btn2 = findViewById<ImageButton>(R.id.btn_function)
                btn2.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
                btn2.setImageResource(R.mipmap.app_message_wating)
                btn2.setOnClickListener {
                    remark()
                }
                val tv3 = findViewById<TextView>(R.id.tv3)
                tv3.text = resources.getText(R.string.tv_message_leave)
                tv3.setOnClickListener {
                    remark()
                }
                findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
                    remark()
                }
            }
            2 -> {
                //为系统统一处理 返回和展示用户审批等
                findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
                val btn1 = findViewById<ImageButton>(R.id.btn_all_dynamic)
                btn1.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
                btn1.setImageResource(R.mipmap.app_back)
                btn1.setOnClickListener {
                    finish()
                }
                val tv2 = findViewById<TextView>(R.id.tv2)
                tv2.text = resources.getText(R.string.tv_back)
                tv2.setOnClickListener {
                    finish()
                }
                findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
                    finish()
                }
            }
            3 -> {
                //为系统统一处理 返回和展示用户审批等
                findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
                val btn1 = findViewById<ImageButton>(R.id.btn_all_dynamic)
                btn1.background =
                    ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
                btn1.setImageResource(R.mipmap.app_back)
                btn1.setOnClickListener {
                    finish()
                }
                val tv2 = findViewById<TextView>(R.id.tv2)
                tv2.text = resources.getText(R.string.tv_back)
                tv2.setOnClickListener {
                    finish()
                }
                findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
                    finish()
                }
            }
        }
    }

    /**
     * 接收粘性药品信息，合并到当前药品模型
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getLeaveEvent(event: MedicineModel) {
        // Removing the sticky event stops the next onStart registration from delivering it and
        // merging it again.
        BusUtils.removeStick(event)
        // The event is merged into the existing object instead of assigned, so the adapters built
        // in initView keep pointing at the data they display.
        BeanUtils.mergeObject(model, event)
        // This links the record list's model to the same medicine object, so the end adapters read
        // the merged data.
        modelEnd.medicationModel = model
    }

    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry_son1
    }

    /**
     * mvp
     */
    private val presenter by lazy {
        val p = ChildPresenter()
        p.register(this, handler)
        return@lazy p
    }

    private fun getPresenter(): ChildContract.Presenter {
        return presenter
    }

    /**
     * 撤回接口
     */
    private fun cansel() {
        // The tag is medcineId followed by a random number from 0 to 100 inclusive, such as "abc"
        // and 42 giving "abc42". If createNetWork returns null, no observable or subscriber is set
        // and start is skipped.
        handler.createNetWork("${medcineId}${(0..100).random()}").apply {
            this?.setObservable(
                MainApiService.childCansel(
                    medcineId
                    , orgCode
                )
            )
            this?.setDisposable(object : BaseCallSubscriber<Any?>() {
                override fun onSuccess(response: BaseResponse<Any?>?) {
                    Tnormal(
                        this@MedicationSonActivity,
                        getString(R.string.hint_success)
                    )
                    BusUtils.postSticky(MedicationEvent())
                    finish()
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    showErr(this@MedicationSonActivity.getString(R.string.err_msg))
                }
            })
        }?.start()
    }

    /**
     * 弹窗
     */
    private fun remark() {
        // A new dialog is created on each call. The view listener runs on the inflated
        // item_msg_leave layout: ly1, btn_grow_up and tv1 only dismiss it, while ly2,
        // btn_all_dynamic and tv2 submit the typed text through addMedicine.
        bottomDialog = BottomDialog.create(supportFragmentManager)
        bottomDialog?.setViewListener { v ->
            val et_desc = v.findViewById<EditText>(R.id.et_desc)
            //第一个的点击操作
            v.findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
                bottomDialog?.dismiss()
            }
            // The third option row is hidden, leaving only back and submit.
            v.findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
            //第二个的点击操作
            v.findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
                addMedicine(et_desc?.text.toString())
            }
            val btn1 = v.findViewById<ImageButton>(R.id.btn_grow_up)
            btn1.background =
                ContextCompat.getDrawable(this@MedicationSonActivity, R.drawable.bg_circle_check_shadow_f)
            btn1.setImageResource(R.mipmap.app_back)
            btn1.setOnClickListener {
                bottomDialog?.dismiss()
            }
            val btn2 = v.findViewById<ImageButton>(R.id.btn_all_dynamic)
            btn2.background =
                ContextCompat.getDrawable(this@MedicationSonActivity, R.drawable.bg_circle_check_shadow_t)
            btn2.setImageResource(R.mipmap.app_commit)
            btn2.setOnClickListener {
                addMedicine(et_desc?.text.toString())
            }
            val tv2 = v.findViewById<TextView>(R.id.tv1)
            tv2.text = resources.getText(R.string.tv_back)
            tv2.setOnClickListener {
                bottomDialog?.dismiss()
            }
            val tv3 = v.findViewById<TextView>(R.id.tv2)
            tv3.text = resources.getText(R.string.tv_remarks_leave)
            tv3.setOnClickListener {
                addMedicine(et_desc?.text.toString())
            }
        }
        bottomDialog?.setLayoutRes(R.layout.item_msg_leave)
        // Dims the screen behind the dialog by half and keeps a tap outside from closing it, so it
        // is left only through its own buttons or a finished request.
        bottomDialog?.setDimAmount(0.5f)?.setCancelOutside(false)
        bottomDialog?.show()
    }

    /**
     * 留言接口
     */
    fun addMedicine(desc: String) {
        // The text is added to model.remark for the request, whose body is made at once, and taken
        // off again, so a failed or repeated submit sends the stored remarks and this text once.
        model.remark.apply {
            add(desc)
        }
        // Uses the same medcineId plus random-number tag as cansel; a null result skips setup and
        // start.
        handler.createNetWork("${medcineId}${(0..100).random()}").apply {
            this?.setObservable(
                MainApiService.addRemark(
                    model
                    , orgCode
                )
            )
            model.remark.removeAt(model.remark.lastIndex)
            this?.setDisposable(object : BaseCallSubscriber<Any?>() {
                override fun onSuccess(response: BaseResponse<Any?>?) {
                    Tnormal(
                        this@MedicationSonActivity,
                        getString(R.string.hint_success)
                    )
                    // Other screens that register later can still pick up this sticky event; the
                    // page then closes and the dialog is dismissed.
                    BusUtils.postSticky(MedicationEvent())
                    finish()
                    bottomDialog?.dismiss()
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    showErr(this@MedicationSonActivity.getString(R.string.err_msg))
                    // The dialog is closed on failure as well, so the typed text is gone and the
                    // user must reopen it to try again.
                    bottomDialog?.dismiss()
                }
            })
        }?.start()
    }

}
