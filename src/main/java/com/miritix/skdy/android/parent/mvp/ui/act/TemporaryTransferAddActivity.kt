/*
 * Collects a form held in one shared TempTransferAddModel, lets the user pick front and back
 * certificate photos, takes a signature in a bottom dialog and submits the form. onCreate sets up
 * the album picker, wires the bottom bar, loads children from AppManager's user contract, then
 * builds a vlayout list whose TmpSubAdapter edits the model. Confirming the signature validates
 * the model with ChildParity and queues the front image, back image and signature paths in mList.
 * toPhoto uploads them in that order and swaps in server paths. After the last entry, addTmp sends
 * the model through the presenter, posts a sticky TmpEvent and closes the screen.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.CertificateFile
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.FileUtil
import com.miritix.skdy.android.base.widget.MediaLoader
import com.miritix.skdy.android.base.widget.signaturepad.views.SignaturePad
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.parent.api.BaseResponse
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.TempTransferAddModel
import com.miritix.skdy.android.parent.mvp.model.TmpEvent
import com.miritix.skdy.android.parent.mvp.presenter.ChildParity
import com.miritix.skdy.android.parent.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.BottomSpaceAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.ChildCheckAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.TmpSubAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.TvAdapter
import com.dtb.utils.commons.toast.Tnormal
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

import me.shaohui.bottomdialog.BottomDialog

/**
 * @DES    ${临时转移发起}
 */
class TemporaryTransferAddActivity : BaseActivity(), ChildContract.View {

    /**
     * Single child from the user contract, used only when childList has fewer than two entries.
     */
    private var childModel: ChildModel? = null
    /**
     * Every child from the user contract; isCheck flags on these entries decide which children go
     * into model.childs.
     */
    private val childList = mutableListOf<ChildModel>()
    /**
     * Kept so addTmp and the dialog's back button can dismiss it; each dialogSignaturePad call
     * replaces it.
     */
    var bottomDialog: BottomDialog? = null

    /**
     * Form state shared by TmpSubAdapter, the image picker callback, ChildParity validation, the
     * upload chain and the submit call.
     */
    var model = TempTransferAddModel()
    private var mainAdapter: DelegateAdapter? = null
    /**
     * Kept so the picker and upload callbacks can refresh the form rows.
     */
    private var adapter: TmpSubAdapter? =null
    override fun getLayoutResource(): Int = R.layout.public_base_ry6

    /**
     * initData must run before initView, because initView chooses its layout from childList and
     * childModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initAlbum()
        initViewChange()
        initData()
        initView()
    }

    /**
     * Created and registered with handler on first use, which only happens in addTmp.
     */
    private val presenter: ChildContract.Presenter by lazy {
        ChildPresenter().also {
            it.register(this, handler)
        }
    }
    /**
     * Album has to be configured with MediaLoader before addImage opens the picker.
     */
    private fun initAlbum() {
        Album.initialize(
            AlbumConfig.newBuilder(this)
                .setAlbumLoader(MediaLoader())
                .build()
        )
    }

    private fun initView() {
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_add_transfer)
        val layoutManager = VirtualLayoutManager(this)
        findViewById<RecyclerView>(R.id.baseRy).apply {
            mainAdapter = DelegateAdapter(layoutManager, false)

            // With two or more children a checklist is shown and every flag is reset, so nothing
            // starts selected and model.childs fills only through taps.
            if (childList.size > 1) {
                childList.forEach {
                    it.isCheck = false
                }
                mainAdapter?.addAdapter(TvAdapter(resources.getString(R.string.tv_transfer_child)))

                val adapter1 = ChildCheckAdapter(childList)
                adapter1.setOnListener {
                    // After a toggle, model.childs is rebuilt from scratch in childList order, so
                    // repeated taps never add duplicates; each selected child gets classId from
                    // classCurrent.
                    childList[it].isCheck = !childList[it].isCheck

                    model.childs.clear()
                    childList.forEach {
                        if (it.isCheck) {
                            it.classId = it.classCurrent
                            model.childs.add(it)
                        }
                    }
                    adapter1.notifyDataSetChanged()
                }
                mainAdapter?.addAdapter(adapter1)
            } else {
                // With zero or one child, childModel is added directly; if it is null,
                // model.childs stays empty.
                model.childs.clear()
                childModel?.also {
                    it.classId = it.classCurrent
                    model.childs.add(it)
                }
            }
            //数据
           this@TemporaryTransferAddActivity.adapter= TmpSubAdapter(model,this@TemporaryTransferAddActivity).also {
                // TmpSubAdapter reports the tapped image slot as a type string, which addImage
                // uses to pick the field it fills.
                it.setOnListener { type ->
                    addImage(type)
                }
            }
            // Adapters render in the order added: optional title and checklist, then the form,
            // then bottom spacing.
            mainAdapter?.addAdapter(this@TemporaryTransferAddActivity.adapter)
            mainAdapter?.addAdapter(BottomSpaceAdapter())
            this.layoutManager = layoutManager
            this.adapter = mainAdapter
        }
    }

    private fun addImage(type:String) {
        // Created up front because the picker callback writes through certificateFile?., which
        // would silently drop the path while it is null.
        if (model.certificateFile == null) {
            model.certificateFile = CertificateFile()
        }
        // multipleChoice with selectCount(1) allows one file at most, so the callback reads only
        // it[0].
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
            .onResult(object :Action<ArrayList<AlbumFile>>{
                override fun onAction(it: ArrayList<AlbumFile>) {
                    // A type other than the two shown leaves the model unchanged but still
                    // refreshes the list.
                    when(type){
                        "frontImage" ->{
                            model.certificateFile?.frontImage=it[0].path
                        }
                        "backImage" ->{
                            model.certificateFile?.backImage=it[0].path
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }
            })
            .start()
    }

    private fun initData() {
                // A missing user contract or child list yields an empty list.
                val temp=AppManager.getInstance().userContract?.childData?: mutableListOf()
                childList.addAll(temp)
            val userModel = AppManager.getInstance().userContract
            childModel = userModel?.child
        // Form defaults set before the adapters read the model.
        model.sex=1
        model.certificateType=1
        }

    /**
     * ly1, tv1 and btn_grow_up all close the screen; ly2, tv2 and btn_all_dynamic all open the
     * signature dialog.
     */
    private fun initViewChange() {
        val ly3 = findViewById<LinearLayout>(R.id.ly3)
        val ly1 = findViewById<LinearLayout>(R.id.ly1)
        val ly2 = findViewById<LinearLayout>(R.id.ly2)
        val btn_grow_up = findViewById<ImageButton>(R.id.btn_grow_up)
        val btn_all_dynamic = findViewById<ImageButton>(R.id.btn_all_dynamic)
        val tv2 = findViewById<TextView>(R.id.tv2)
        val tv1 = findViewById<TextView>(R.id.tv1)
        //默认不显示三
        ly3.visibility = View.GONE
        ly1.setOnClickListener {
            finish()
        }
        ly2.setOnClickListener {
            dialogSignaturePad()
        }


        btn_grow_up.apply {
            background = ContextCompat.getDrawable(this@TemporaryTransferAddActivity,R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_back)
             setOnClickListener {
                 finish()
             }
        }
        btn_all_dynamic.apply {
            background = ContextCompat.getDrawable(this@TemporaryTransferAddActivity,R.drawable.bg_circle_check_shadow_t)
            setImageResource(R.mipmap.app_commit)
            setOnClickListener {
                dialogSignaturePad()
            }
        }
        tv2.text=resources.getString(R.string.tv_transfer_signature)
        tv2.setOnClickListener {
            dialogSignaturePad()
        }
        tv1.text=resources.getText(R.string.tv_back)
        tv1.setOnClickListener {
            finish()
        }

    }
    /**
     * The success callback hides the progress dialog shown at signature confirmation, posts a
     * sticky TmpEvent for other listeners, then finishes.
     */
    private fun addTmp(){
        bottomDialog?.dismiss()

        presenter.addTmp(this@TemporaryTransferAddActivity,"/app/LeaveSubActivity",model
            ){
            Tnormal(this@TemporaryTransferAddActivity,getString(R.string.hint_success))
            proDialogDismiss()
            BusUtils.postSticky(TmpEvent())
            finish()
        }
    }

    /**
     * Builds a fresh dialog from item_signature on each call; its confirm button starts validation
     * and the upload chain.
     */
    private fun dialogSignaturePad() {
        bottomDialog = BottomDialog.create(supportFragmentManager)
        bottomDialog?.setViewListener(object : BottomDialog.ViewListener {
            override fun bindView(view: View) {
                val mSignaturePad=view.findViewById<SignaturePad>(R.id.mSignaturePad)
                view.findViewById<TextView>(R.id.tv1).text =
                    resources.getString(R.string.cancel)
                view.findViewById<TextView>(R.id.tv2).text =
                    resources.getString(R.string.tv_medication_apply_end)
                view.findViewById<TextView>(R.id.tv3).text =
                    resources.getString(R.string.tv_signature_again)
                view.findViewById<ImageButton>(R.id.btn_grow_up).run {
                    background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1,null)
                    setImageResource(R.mipmap.app_back)
                    setOnClickListener {
                        bottomDialog?.dismiss()
                    }
                }

                view.findViewById<ImageButton>(R.id.btn_all_dynamic)
                    .setOnClickListener {
                       //提交
                        val sigPath=FileUtil.saveBitmap(mSignaturePad.transparentSignatureBitmap)
                        // The progress dialog stays up across the uploads and is dismissed by a
                        // validation failure, an upload error, or addTmp's success callback.
                        showProgressDialog("提交中...")
                        // parityChildTmp reports the problem through the lambda; on failure the
                        // chain never starts and the model keeps its previous signature.
                        if(!ChildParity.parityChildTmp(model){
                                showErr(it)
                            }){
                            proDialogDismiss()
                            return@setOnClickListener
                        }
                        // Set only after validation passes, so a rejected form does not keep the
                        // new signature path.
                        model.signature=sigPath
                        mList.clear()
                        // Order matters: toPhoto maps index 0 to frontImage, 1 to backImage and 2
                        // to signature.
                        mList.add(model.certificateFile?.frontImage?:"")
                        mList.add(model.certificateFile?.backImage?:"")
                        mList.add(model.signature?:"")
                        toPhoto(0)
                    }
                view.findViewById<ImageButton>(R.id.btn_function)
                    .setOnClickListener {
                       // Only clears the drawing; the dialog stays open.
                       mSignaturePad.clear()
                    }

            }
        })
        // The dialog dims the screen to half and cannot be dismissed by tapping outside it.
        bottomDialog?.setLayoutRes(R.layout.item_signature)?.setDimAmount(0.5f)
            ?.setCancelOutside(false)
        bottomDialog?.show()
    }
    /**
     * Upload queue filled by the signature dialog; each position fixes which model field receives
     * the server path.
     */
    var mList= mutableListOf<String>()
    /**
     * Uploads mList one entry at a time: each success calls toPhoto(index + 1), an error ends the
     * chain, and once index passes the last entry, addTmp() submits the form. With the three
     * entries set in the dialog, index 3 triggers the submit.
     */
    fun toPhoto(index: Int) {
        if (mList.size <= index) {
             addTmp()
             return
        }
        val s = mList[index]
        // Entries containing "group1" count as already uploaded and are skipped without a request.
        if (s.contains("group1")) {//网络图
            toPhoto(index + 1)
            return
        }
        // Each index gets its own request name, so the steps of the chain do not share a name.
        val createNetWork = handler.createNetWork("pageName${index}")
        createNetWork?.apply {
            observable = MainApiService.imgUpload(s)
            disposable = object : BaseCallSubscriber<Array<String>>() {
                override fun onSuccess(baseResponse: BaseResponse<Array<String>>?) {

                    baseResponse?.data?.apply {
                        // The server path is read from element 2, so it is used only when at least
                        // three strings come back; otherwise the local path stays in the model.
                        if(this.size>=3){
                            when(index){
                                0->{
                                    model.certificateFile?.frontImage=this[2]
                                }
                                1->{
                                    model.certificateFile?.backImage=this[2]
                                }
                                // The local bitmap file is deleted and the server path replaces
                                // the signature.
                                2->{ FileUtil.deleteFile(model.signature?:"")
                                        model.signature = this[2]
                                }
                            }
                        }
                    }
                    // The chain goes on even when no path was replaced. With three entries,
                    // toPhoto(3) calls addTmp.
                    toPhoto(index + 1)
                }
                // A failed upload stops the chain, shows the error, and the form is not submitted.
                override fun onError(code: Int?, baseResponse: BaseResponse<Array<String>>?) {
                    super.onError(code, baseResponse)
                    showErr(baseResponse?.msg)
                    proDialogDismiss()
                }
            }
            start()
        }
    }
}
