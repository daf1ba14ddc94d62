/*
 * A screen where a parent fills in a medication request for a child, signs it and submits it.
 * onCreate registers the activity on the event bus, wires the toolbar, builds a MedicineModel with
 * defaults and the family's children, then stacks a child picker (only when there are several
 * children), the form adapter and a bottom spacer in one vlayout RecyclerView. Images picked with
 * Album, or arriving as sticky ImgModelEvent posts, go to the callback that the form adapter last
 * handed over. Submitting opens a signature dialog that saves the drawn signature to a file,
 * stores its path on the model and calls addMedicine, which sends the model through the presenter
 * and closes the screen when the presenter reports success.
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
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.ImgModelEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.FileUtil
import com.miritix.skdy.android.base.widget.MediaLoader
import com.miritix.skdy.android.base.widget.signaturepad.views.SignaturePad
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.MedicationEvent
import com.miritix.skdy.android.parent.mvp.model.MedicineModel
import com.miritix.skdy.android.parent.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.BottomSpaceAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.ChildCheckAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.MedicationCreateAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.TvAdapter
import com.dtb.utils.commons.toast.Tnormal
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig
import com.yanzhenjie.album.api.widget.Widget
import me.shaohui.bottomdialog.BottomDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * describe: 申请用药
 */
class MedicationCreateActivity: BaseActivity(), ChildContract.View {

    private var adapter: MedicationCreateAdapter? = null
    private var mainAdapter: DelegateAdapter? = null
    var model: MedicineModel? = null
    private var isRemark: Boolean = false
    /**
     * Set by the form adapter's camera click; both the Album result and the image event deliver
     * the chosen path through it, so it stays null until a camera click has happened.
     */
    var cameraCallback : ((String)->Unit)? = null

    private var childList = mutableListOf<ChildModel>()
    private var childModel: ChildModel? = null
    private var childId = ""
    private var orgCode = ""

    /**
     * Created and registered with the activity's handler on first access, which is the first
     * addMedicine call.
     */
    private val  presenter:  ChildContract.Presenter by lazy {
                ChildPresenter().apply { register(this@MedicationCreateActivity, handler) }
            }

    override fun getLayoutResource(): Int {
         return R.layout.public_base_ry6
    }
    /**
     * initData must run before initView, because initView builds the form adapter from model and
     * reads childList.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusUtils.register(this)
        initViewChange()
        initData()
        initView()
        initViewChange()
        initAlbum()
    }

    private fun initAlbum() {
        Album.initialize(AlbumConfig
            .newBuilder(this)
            .setAlbumLoader(MediaLoader())
            .build()
        )
    }

    private fun initData(){
        model = MedicineModel()
        model?.file = MedicineModel.FileModel()
        // Type, timing and period start at 0 rather than null, so the form opens with a value
        // already set for each.
        model?.medicineType = 0
        model?.medicineOpportunity = 0
        model?.medicinePeriodType = 0
        // Copies the children; with no user contract the list stays empty, and childId and orgCode
        // become empty strings.
        childList.addAll(AppManager.instance.userContract?.getChildData()?: arrayListOf())
        childModel = AppManager.instance.userContract?.child
        childId = childModel?.childId ?: ""
        orgCode = childModel?.orgCode ?: ""
    }

    private fun initView() {
        val  layoutManager = VirtualLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(R.id.baseRy)
        // The order of the addAdapter calls below is the order of the sections on screen: title,
        // child picker, form, bottom space.
        mainAdapter = DelegateAdapter(layoutManager,false)
        // The picker appears only for two or more children; otherwise childId and orgCode keep the
        // values from AppManager's current child.
        if (childList.size>1){
            childList.forEach {
                // Pre-checks the child that AppManager holds as current.
                it.isCheck = (it.childId==childModel?.childId)
            }
            // addMedicine overwrites model.childId with the childId field before sending, so the
            // value sent is the child picked in the list, not necessarily this first entry.
            model?.childId = childList[0].childId
            mainAdapter?.addAdapter(TvAdapter(resources.getString(R.string.tv_entrust_child)))
            val adapter = ChildCheckAdapter(childList)
            // Tapping the child that is already checked changes nothing; otherwise exactly one
            // child ends up checked and model, childId and orgCode all follow it.
            adapter.setOnListener { pos->
                val model = childList[pos]
                if (!model.isCheck){
                    childList.forEach{
                        it.isCheck = false
                    }
                    model.isCheck = true
                    this.model?.childId = model.childId
                    childId = model.childId ?: ""
                    orgCode = model.orgCode ?: ""
                    adapter.notifyDataSetChanged()
                }
            }
            mainAdapter?.addAdapter(adapter)
        }
        adapter = model?.let { MedicationCreateAdapter(it) }
        // The adapter passes in a callback for the row that asked, so the picked path is routed
        // back to that row.
        adapter?.setCameraClick { callback ->
            cameraCallback = callback
            Album.image(this) // Image selection.
                .multipleChoice()
                .widget(
                    Widget.newDarkBuilder(this)
                        .title(resources.getString(R.string.tv_add_image))
                        .build()
                )
                .camera(true)
                .columnCount(3)
                .selectCount(1)
                .onResult {
                    // selectCount(1) allows a single image, so only the first result is read; a
                    // null path is sent on as an empty string.
                    val path = it[0].path
                    cameraCallback?.invoke(path ?: "")
                }
                .start()
        }
        mainAdapter?.addAdapter(adapter)
        mainAdapter?.addAdapter(BottomSpaceAdapter())
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mainAdapter
    }

    private fun initViewChange() {
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_medication_bill_apply)//修改标题
        // Each action appears three times (layout area, round button, text label): close finishes
        // the screen, submit opens the signature pad and leave message opens the remark dialog.
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            remark()
        }
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            dialogSignaturePad()
        }
        val btn_grow_up = findViewById<ImageButton>(R.id.btn_grow_up)
        btn_grow_up.background = ContextCompat.getDrawable(
            this, R.drawable.bg_circle_check_shadow_f
        )
        btn_grow_up.setImageResource(R.mipmap.app_back)
        btn_grow_up.setOnClickListener {
            finish()
        }
        val btn_all_dynamic = findViewById<ImageButton>(R.id.btn_all_dynamic)
        btn_all_dynamic.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_t)
        btn_all_dynamic.setImageResource(R.mipmap.app_report_invigilate)
        btn_all_dynamic.setOnClickListener {
            dialogSignaturePad()
        }
        val btn_function = findViewById<ImageButton>(R.id.btn_function)
        btn_function.background = ContextCompat.getDrawable(
            this, R.drawable.bg_circle_check_shadow_f
        )
        btn_function.setImageResource(R.mipmap.app_message_wating)
        btn_function.setOnClickListener {
            remark()
        }
        findViewById<TextView>(R.id.tv1).apply {
            text = resources.getText(R.string.close)
            setOnClickListener {
                finish()
            }
        }
        findViewById<TextView>(R.id.tv2).apply {
            text = resources.getText(R.string.tv_apply_submit)
            setOnClickListener {
                dialogSignaturePad()
            }
        }
        findViewById<TextView>(R.id.tv3).apply {
            text = resources.getText(R.string.tv_message_leave)
            setOnClickListener {
                //备注
                remark()
            }
        }
    }

    /**
     * Shows a bottom sheet with a text box; each confirm control appends the typed text as a new
     * remark entry, so confirming on every opening adds one entry each time, even when the box is
     * empty.
     */
    private fun remark() {
        val dialog = BottomDialog.create(supportFragmentManager)
        dialog?.setViewListener(object : BottomDialog.ViewListener {
            override fun bindView(view: View) {
                val et_desc = view.findViewById<EditText>(R.id.et_desc)
                val ly1 = view.findViewById<LinearLayout>(R.id.ly1)
                ly1.setOnClickListener {
                    dialog.dismiss()
                }
                val ly3 = view.findViewById<LinearLayout>(R.id.ly3)
                // Only back and confirm are offered here, so the third action area is hidden.
                ly3.visibility = View.GONE
                val ly2 = view.findViewById<LinearLayout>(R.id.ly2)
                ly2.setOnClickListener {
                    // If model.remark is null the text is silently dropped.
                    model?.remark?.add(et_desc?.text.toString())
                    dialog.dismiss()
                }
                val btn_grow_up = view.findViewById<ImageButton>(R.id.btn_grow_up)
                btn_grow_up.background = ContextCompat.getDrawable(
                    this@MedicationCreateActivity, R.drawable.bg_circle_check_shadow_f
                )
                btn_grow_up.setImageResource(R.mipmap.app_back)
                btn_grow_up.setOnClickListener {
                    dialog.dismiss()
                }
                val btn_all_dynamic = view.findViewById<ImageButton>(R.id.btn_all_dynamic)
                btn_all_dynamic.background = ContextCompat.getDrawable(this@MedicationCreateActivity, R.drawable.bg_circle_check_shadow_t)
                btn_all_dynamic.setImageResource(R.mipmap.app_commit)
                btn_all_dynamic.setOnClickListener {
                    model?.remark?.add(et_desc?.text.toString())
                    dialog.dismiss()
                }
                val tv1 = view.findViewById<TextView>(R.id.tv1)
                tv1.apply {
                    text = resources.getText(R.string.tv_back)
                    setOnClickListener {
                        dialog.dismiss()
                    }
                }
                val tv2 = view.findViewById<TextView>(R.id.tv2)
                tv2.apply {
                    text = resources.getText(R.string.tv_remarks_leave)
                    setOnClickListener {
                        model?.remark?.add(et_desc?.text.toString())
                        dialog.dismiss()
                    }
                }
            }
        })
        dialog?.setLayoutRes(R.layout.item_msg_leave)
        // With outside taps disabled, the sheet closes only through its own controls.
        dialog?.setDimAmount(0.5f)?.setCancelOutside(false)
        dialog?.show()
    }

    /**
     * Sheet with a signature pad: back dismisses, the middle control clears the pad and the
     * confirm control saves and submits.
     */
    private fun dialogSignaturePad() {
        val dialog = BottomDialog.create(supportFragmentManager)
        dialog.setViewListener(object : BottomDialog.ViewListener {
            override fun bindView(view: View) {
                val mSignaturePad = view.findViewById<SignaturePad>(R.id.mSignaturePad)
                val tv1 = view.findViewById<TextView>(R.id.tv1)
                tv1.text = resources.getString(R.string.cancel)
                val tv2 = view.findViewById<TextView>(R.id.tv2)
                tv2.text = resources.getString(R.string.tv_medication_apply_end)
                val tv3 = view.findViewById<TextView>(R.id.tv3)
                tv3.text = resources.getString(R.string.tv_signature_again)
                val btn_grow_up = view.findViewById<ImageButton>(R.id.btn_grow_up)
                btn_grow_up.background = ResourcesCompat.getDrawable(
                        resources, R.drawable.btn_bg1, null)
                btn_grow_up.setImageResource(R.mipmap.app_back)
                btn_grow_up.setOnClickListener {
                    dialog.dismiss()
                }
                view.findViewById<ImageButton>(R.id.btn_all_dynamic).setOnClickListener {
                    // Saves the transparent signature bitmap as a file and keeps its path as
                    // signFile; this relies on file being set in initData.
                    val path = FileUtil.saveBitmap(mSignaturePad.transparentSignatureBitmap)
                    model?.file?.signFile = path
                    // The dialog is passed on so it can be dismissed once submission succeeds.
                    addMedicine(dialog)
                }
                view.findViewById<ImageButton>(R.id.btn_function).setOnClickListener {
                    mSignaturePad.clear()
                }
            }
        })
        dialog.setLayoutRes(R.layout.item_signature)
        dialog.setDimAmount(0.5f).setCancelOutside(false)
        dialog.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun medicineWestern(data: MutableList<MedicineModel.MedicineInfo>){
        // The event is passed to BusUtils.removeStick as soon as it arrives.
        BusUtils.removeStick(data)
        model?.medicineInfo?.addAll(data)
        adapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun image(event: ImgModelEvent){
        BusUtils.removeStick(event)
        // An empty list is ignored; otherwise only the first image is used, and nothing happens
        // when no camera callback is waiting.
        if (event.mList.size>0){
            val model = event.mList[0]
            cameraCallback?.invoke(model.path?:"")
        }

    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        BusUtils.unregister(this)
    }

    fun addMedicine(bottomDialog: BottomDialog){
        // Does nothing when model is null; the progress dialog is dismissed only in the success
        // callback.
        model?.let {
            showProgressDialog("加载中...")
            it.childId = childId
            // The request goes out with a route string, the model carrying the picked child's id,
            // and the org code of that child.
            presenter.addMedicine(this,"/app/MedicationCreateActivity", it,orgCode){
                Tnormal(this,getString(R.string.hint_success))
                proDialogDismiss()
                bottomDialog.dismiss()
                finish()
                // Posted sticky after finish, so a subscriber that registers later still receives
                // MedicationEvent.
                BusUtils.postSticky(MedicationEvent())
            }
        }
    }
}
