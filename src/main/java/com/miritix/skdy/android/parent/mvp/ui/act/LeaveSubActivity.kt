/*
 * Lets a parent fill in and submit a leave request for a child. onCreate wires the buttons, seeds
 * a fresh LeaveSubModel and the child list from AppManager, and then builds a RecyclerView whose
 * DelegateAdapter holds an optional child picker and the leave form. The bottom dialog from
 * addReFile edits the sick remark and a single photo, and addImage stores that photo's local path
 * in model.sickFiles. On submit, addLeave moves sickFiles into mList and toPhoto walks it one
 * index at a time, uploading each local path. After the last index it sends the model through the
 * presenter, then closes the screen and posts a sticky LeaveUpEvent.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.widget.MediaLoader
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.parent.api.BaseResponse
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.LeaveModel
import com.miritix.skdy.android.parent.mvp.model.LeaveSubModel
import com.miritix.skdy.android.parent.mvp.model.LeaveUpEvent
import com.miritix.skdy.android.parent.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.ChildCheckAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.LeaveSubAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.TvAdapter
import com.bumptech.glide.Glide
import com.dtb.utils.commons.toast.Tnormal
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

import me.shaohui.bottomdialog.BottomDialog

/**
 * 请假
 */
class LeaveSubActivity : BaseActivity(), ChildContract.View {

    //假条
    var model: LeaveSubModel? = null
    var list = mutableListOf<LeaveModel>()

    /**
     * Leave form section; its listener shows or hides the ly3 sick-note entry.
     */
    private var adapter: LeaveSubAdapter? = null

    //孩子列表
    private var childList = mutableListOf<ChildModel>()
    /**
     * Child the request is for, copied into the model by addLeave; starts as the current child and
     * changes when the picker is tapped.
     */
    private var childId = ""
    /**
     * Current child from AppManager, used only to preselect the picker row.
     */
    private var childModel: ChildModel? = null

    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry6
    }

    private var mainAdapter: DelegateAdapter? = null
    /**
     * Organisation code sent with the request; it follows the selected child.
     */
    private var orgCode = ""

    /**
     * Passed to the presenter and used as the request tag prefix, so upload index 2 is tagged
     * "/app/LeaveSubActivity2".
     */
    private val pageName = "/app/LeaveSubActivity"

    /**
     * Snapshot of sickFiles that toPhoto walks by index while sickFiles is refilled.
     */
    private val mList = mutableListOf<String>()

    /**
     * Kept so the dialog's own buttons can dismiss it.
     */
    var bottomDialog: BottomDialog? = null

    /**
     * initData must run before initView, which reads childList, childModel and model to build the
     * sections.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initAlbum()
        initViewChange()
        initData()
        initView()

    }

    /**
     * Runs on every creation, before addImage can open the picker.
     */
    private fun initAlbum() {
        Album.initialize(
            AlbumConfig.newBuilder(this).setAlbumLoader(MediaLoader()).build()
        )
    }

    private fun initView() {

        val textView = findViewById<TextView>(R.id.title)
        textView.text = resources.getString(R.string.tv_leave)

        val virtualLayoutManager = VirtualLayoutManager(this)
        val ry = findViewById<RecyclerView>(R.id.baseRy)
        mainAdapter = DelegateAdapter(virtualLayoutManager, false)
        /**
         * 孩子选择
         */
        if (childList.size > 1) {
            // With zero or one child the picker is not added, and childId keeps the value set in
            // initData.
            childList.forEach {
                it.isCheck = it.childId == childModel?.childId
            }
            mainAdapter?.addAdapter(TvAdapter(resources.getString(R.string.tv_leave_child)))
            val adapter = ChildCheckAdapter(childList)
            // The listener gets the tapped position; clearing every flag first leaves exactly one
            // row checked, and a null id or code becomes "".
            adapter.setOnListener {
                childList.forEach {
                    it.isCheck = false
                }
                childList[it].isCheck = true
                childId = childList[it].childId ?: ""
                orgCode = childList[it].orgCode ?: ""
                adapter.notifyDataSetChanged()
            }
            mainAdapter?.addAdapter(adapter)
        }

        /**
         * 假条
         */
        model?.let {
            // Any non-zero value from the form shows the sick-note row (ly3); zero hides it.
            adapter = LeaveSubAdapter(it)
            adapter?.setOnListener {
                if (it != 0) {
                    findViewById<LinearLayout>(R.id.ly3).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
                }
            }
            mainAdapter?.addAdapter(adapter)
        }

        ry.layoutManager = virtualLayoutManager
        ry.adapter = mainAdapter
    }

    /**
     * Builds an empty request with type 4 and blank leave info; a missing user contract gives an
     * empty child list.
     */
    private fun initData() {
        model = LeaveSubModel()
        model?.type = 4
        model?.leaveInfo = LeaveSubModel.LeaveInfo()

        childList.addAll(AppManager.instance.userContract?.childData ?: arrayListOf())
        childModel = AppManager.instance.userContract?.child
        childId = childModel?.childId ?: ""
        orgCode = childModel?.orgCode ?: ""
    }

    /**
     * Only sets listeners: ly1, btn_grow_up and tv1 close the screen; ly2, btn_all_dynamic and tv2
     * submit; ly3, btn_function and tv3 open the sick-note dialog.
     */
    private fun initViewChange() {

        //返回键
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            finish()
        }
        //提交
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            addLeave()
        }
        //返回按钮
        findViewById<ImageButton>(R.id.btn_grow_up).apply {
            background = ContextCompat.getDrawable(this@LeaveSubActivity, R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_back)
            setOnClickListener {
                finish()
            }
        }
        //提交请假
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            background = ContextCompat.getDrawable(this@LeaveSubActivity, R.drawable.bg_circle_check_shadow_t)
            setImageResource(R.mipmap.app_publish)
            setOnClickListener {
                addLeave()
            }
        }
        //病假说明与图片
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            addReFile()
        }
        findViewById<ImageButton>(R.id.btn_function).apply {
            setImageResource(R.mipmap.app_re_file)
            setOnClickListener {
                addReFile()
            }
        }

        findViewById<TextView>(R.id.tv3).apply {
            text = resources.getString(R.string.tv_re_file)
            setOnClickListener {
                addReFile()
            }
        }
        findViewById<TextView>(R.id.tv2).apply {
            text = resources.getString(R.string.tv_check_leave)
            setOnClickListener {
                addLeave()
            }
        }
        findViewById<TextView>(R.id.tv1).apply {
            text = resources.getText(R.string.tv_back)
            setOnClickListener {
                finish()
            }
        }
    }

    /**
     * sickFiles is cleared after the copy so toPhoto can refill it with server paths in mList
     * order; a null model does nothing.
     */
    private fun addLeave() {

        model?.let {
            mList.clear()
            mList.addAll(it.sickFiles)
            it.sickFiles.clear()
            it.childId = childId
            toPhoto(0)
        }


    }

    /**
     * Recurses through mList from index o. For example, with mList = [a server path, a local
     * path], index 0 is re-added as is, index 1 is uploaded, and index 2 reaches the size and
     * submits.
     */
    fun toPhoto(o: Int) {
        //逐张上传图片，全部处理完后提交请假
        model?.let { spreadModel ->
            if (mList.size <= o) {
                // The callback runs only when the presenter reports success; it dismisses the
                // progress dialog, finishes, and posts a sticky event so a later subscriber still
                // receives it.
                presenter.addLeave(this, pageName, spreadModel, orgCode) {
                    Tnormal(this, resources.getString(R.string.hint_success))
                    proDialogDismiss()
                    finish()
                    BusUtils.postSticky(LeaveUpEvent(1))
                }

            } else {
                val mUri = mList[o]
                //已上传到服务器的图片直接跳过
                if (mUri.contains("group1")) {
                    spreadModel.sickFiles.add(mUri)
                    toPhoto(o + 1)
                    return
                }

                // Each index gets its own request with a distinct tag.
                val createNetWork = handler.createNetWork(pageName + o)
                createNetWork?.setObservable(MainApiService.imgUpload(mUri))
                createNetWork?.setDisposable(object :
                    BaseCallSubscriber<Array<String>>() {
                    override fun onSuccess(t: BaseResponse<Array<String>>?) {
                        t?.data?.let {
                            // Only the third element of the response is kept; a shorter array adds
                            // nothing, but the walk still moves on.
                            if (it.size >= 3) {
                                model?.sickFiles?.add(it[2])
                            }
                        }
                        toPhoto(o + 1)
                    }

                    // A failed upload is left out of sickFiles and the walk continues, so
                    // submission still happens.
                    override fun onError(code: Int?, message: BaseResponse<Array<String>>?) {
                        super.onError(code, message)
                        toPhoto(o + 1)
                    }
                })
                createNetWork?.start()
            }
        }

    }

    /**
     * Builds a new dialog on each call, filled in from the model's current remark and first file.
     * Only tv_check saves the remark, and tv_close drops typed text. A photo picked inside the
     * dialog is already in the model, so closing does not undo it.
     */
    private fun addReFile() {
        bottomDialog = BottomDialog.create(supportFragmentManager)
            .setViewListener { v ->
                val dialog = v.findViewById<EditText>(R.id.et_desc)
                dialog.setText(model?.sickRemark ?: "")
                v.findViewById<ImageView>(R.id.v_take_picture_back)?.let { img ->
                    if (!model?.sickFiles.isNullOrEmpty()) {
                        img.loadImgUrlWithManager(
                                Glide.with(this),
                                if ((model?.sickFiles?.size ?: 0) > 0) model?.sickFiles?.get(0) else "",
                                ImgOption.userOption
                        )
                    } else {
                        img.setImageResource(R.color.transparent)
                    }
                    img.setOnClickListener {
                        addImage(img)
                    }
                }
                v.findViewById<TextView>(R.id.tv_check).setOnClickListener {
                    model?.sickRemark = dialog.text.toString()
                    bottomDialog?.dismiss()
                }
                v.findViewById<TextView>(R.id.tv_close).setOnClickListener { bottomDialog?.dismiss() }

            }
            .setLayoutRes(R.layout.dialog_re_file)
            .setDimAmount(0.5f)
            .setCancelOutside(false)
        bottomDialog?.show()
    }

    /**
     * selectCount(1) allows one file, and onResult replaces sickFiles with its local path.
     * result[0] relies on the picker returning at least one file.
     */
    fun addImage(img: ImageView) {
        Album.image(this)
            .multipleChoice()
            .widget(Widget.newDarkBuilder(this).title(resources.getString(R.string.tv_add_image)).build())
            .camera(true)
            .columnCount(3)
            .selectCount(1)
            .onResult(Action<ArrayList<AlbumFile>> { result ->
                model?.sickFiles?.clear()
                model?.sickFiles?.add(result[0].path)
                img.loadImgUrlWithManager(
                        Glide.with(this),
                        result[0].path,
                        ImgOption.userOption
                )
            })
            .start()
    }

    /**
     * Created on first submit and registered with this activity and its handler before use.
     */
    private val presenter: ChildContract.Presenter by lazy {
        ChildPresenter().apply { register(this@LeaveSubActivity, handler) }
    }

}
