/*
 * Shows one leave record, fetched by leaveUserId and orgCode, and lets the user attach a note and
 * one image and then resubmit the record. onCreate sets up the album loader, the title bar and the
 * button handlers, then starts the detail request. When the request succeeds, the response is
 * merged into the single shared model, the list adapter is built around that model, and the
 * supplement panel ly3 is shown for some records. The supplement dialog edits model.sickRemark and
 * model.sickFiles. Submission goes from addLeave to toPhoto, which uploads local paths one at a
 * time before calling the presenter's leaveReplenish.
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
import androidx.recyclerview.widget.LinearLayoutManager

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.MediaLoader
import com.miritix.skdy.android.base.widget.spring.VerticalRecyclerView
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.LeaveSubModel
import com.miritix.skdy.android.parent.mvp.model.LeaveUpEvent
import com.miritix.skdy.android.parent.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.LeaveDescAdapter
import com.miritix.skdy.android.parent.utils.FamilyRelationUtil
import com.bumptech.glide.Glide
import com.dtb.utils.commons.toast.Tnormal
import com.dtb.utils.commons.utils.BeanUtils
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

import me.shaohui.bottomdialog.BottomDialog

class LeaveDetailActivity: BaseActivity(), ChildContract.View {
    @JvmField
    var leaveUserId = ""
    @JvmField
    var orgCode = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before initPage, because initPage reads leaveUserId and orgCode to build
        // the request.
        Utils.inject(this)
        initAlbum()
        initViewChange()
        initPage()
    }

    private fun initAlbum() {
        // The album is configured with MediaLoader here, before addImage can open the picker.
        Album.initialize(AlbumConfig.newBuilder(this).setAlbumLoader(MediaLoader()).build())
    }

    val pageName = "/app/LeaveDetailActivity"

    val list: MutableList<LeaveSubModel> = mutableListOf()
    /**
     * One instance is kept for the whole activity and shared by the adapter, the dialog and the
     * upload chain; the response is merged into it rather than replacing it.
     */
    var model = LeaveSubModel()
    var adapter: LeaveDescAdapter? = null
    private fun initView() {
        val baseRy = findViewById<VerticalRecyclerView>(R.id.baseRy)
        baseRy.layoutManager = LinearLayoutManager(this)
        // The adapter holds the model object itself, so changes to its fields show after
        // notifyDataSetChanged.
        adapter = LeaveDescAdapter(model, this)
        baseRy.adapter = adapter
    }

    private fun initPage() {
        // The tag gets a random suffix from 0 to 100, for example "/app/LeaveDetailActivity57". If
        // handler is null, every safe call below is skipped and no request is made.
        val netWork = handler?.createNetWork("$pageName${(0..100).random()}")
        netWork?.observable = MainApiService.leaveDetail(leaveUserId, orgCode)
        netWork?.disposable =
            object : BaseCallSubscriber<LeaveSubModel>() {
                override fun onSuccess(bean: BaseResponse<LeaveSubModel>?) {
                    val it = bean?.data
                    // The merge must finish before initView, because the adapter is created around
                    // the already filled model.
                    BeanUtils.mergeObject(model, it)
                    initView()
                    findViewById<ImageView>(R.id.img).loadImgUrlWithManager(Glide.with(this@LeaveDetailActivity),
                        it?.headPath,
                        ImgOption.userOption)
                    // Example: with guardianName null and guardName set, the first argument is the
                    // relation text, then "·", then guardName. If both names are null it becomes
                    // "--", and a null crtTime also becomes "--".
                    findViewById<TextView>(R.id.tv_hint).text = String.format(
                        resources.getString(R.string.stv_leave_desc),
                        "${
                            FamilyRelationUtil.getFamilyRelationText(it?.familyRelations ?: 0)
                        }·${
                            it?.guardianName ?: it?.guardName ?: "--"
                        }",
                        it?.crtTime ?: "--"
                    )
                    adapter?.notifyDataSetChanged()
                    val ly3 = findViewById<LinearLayout>(R.id.ly3)
                    // ly3 is visible only when type is 4 and status is not 2. Type 4 with status 1
                    // is visible; type 4 with status 2, type 3, or null data are all gone.
                    if (it != null && it.type == 4) {
                        if (it.status == 2) {
                            ly3.visibility = View.GONE
                        } else {
                            ly3.visibility = View.VISIBLE
                        }
                    } else {
                        ly3.visibility = View.GONE
                    }
                }

                override fun onError(code: Int?, bean: BaseResponse<LeaveSubModel>?) {
                    super.onError(code, bean)
                    // After the message is shown, the page closes, since there is no record to
                    // display.
                    showErr(bean?.msg)
                    finish()
                }

            }
        netWork?.start()
    }

    private fun initViewChange() {
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_leave_desc)

        // ly3 stays hidden until onSuccess decides whether to show it.
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE

        // ly2, the back button and tv2 all close the page; ly3, btn_function and tv3 all open the
        // supplement dialog.
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            finish()
        }
        val btn_all_dynamic = findViewById<ImageButton>(R.id.btn_all_dynamic)
        btn_all_dynamic.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        btn_all_dynamic.setImageResource(R.mipmap.app_back)
        btn_all_dynamic.setOnClickListener {
            finish()
        }
        val tv2 = findViewById<TextView>(R.id.tv2)
        tv2.text = resources.getText(R.string.tv_back)
        tv2.setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            addReFile()
        }
        val btn_function = findViewById<ImageButton>(R.id.btn_function)
        btn_function.setImageResource(R.mipmap.app_re_file)
        btn_function.setOnClickListener {
            addReFile()
        }
        val tv3 = findViewById<TextView>(R.id.tv3)
        tv3.text = resources.getString(R.string.tv_re_file)
        tv3.setOnClickListener {
            addReFile()
        }
    }
    var bottomDialog: BottomDialog? = null
    private fun addReFile() {
        // A new dialog is built on each call and stored in bottomDialog, so the button handlers
        // inside it can dismiss it.
        bottomDialog = BottomDialog.create(supportFragmentManager)
            .setViewListener { view ->
                val et: EditText = view.findViewById(R.id.et_desc)
                // The edit box is prefilled with the current remark, or empty when the remark is
                // null.
                et.setText(model.sickRemark ?: "")

                val img: ImageView? = view.findViewById(R.id.v_take_picture_back)

                // If the layout has no v_take_picture_back view, no preview is shown and no image
                // can be picked.
                if (img != null) {
                    // The preview shows the first file. When the list is null or empty, a fresh
                    // list is assigned so later clear and add calls in addImage and addLeave act
                    // on a non-null list.
                    if (!model.sickFiles.isNullOrEmpty()) {
                        img.loadImgUrlWithManager(Glide.with(this@LeaveDetailActivity),
                            if (model.sickFiles.size > 0) model.sickFiles[0] else "",
                            ImgOption.userOption)
                    } else {
                        model.sickFiles = mutableListOf()
                        img.setImageResource(R.color.transparent)
                    }
                    img.setOnClickListener {
                        addImage(img)
                    }
                }

                view.findViewById<TextView>(R.id.tv_check).setOnClickListener {
                    // The remark is stored before addLeave starts the asynchronous upload chain;
                    // the dialog closes without waiting for that chain to finish.
                    model.sickRemark =  et.text.toString()

                    addLeave()

                    if (bottomDialog != null) bottomDialog?.dismiss()
                }

                view.findViewById<TextView>(R.id.tv_close).setOnClickListener {
                    if (bottomDialog != null) bottomDialog?.dismiss()
                }
            }
            .setLayoutRes(R.layout.dialog_re_file)
            .setDimAmount(0.5f)
            .setCancelOutside(false)
        bottomDialog?.show()
    }

    private var mList: MutableList<String> = mutableListOf()
    internal fun addLeave() {
        // Copies the current file list into mList and empties sickFiles, so sickFiles is rebuilt
        // from upload results and already stored paths before submission.
        mList.clear()
        mList.addAll(model.sickFiles)
        model.sickFiles.clear()
        // The chain starts at index 0. An empty mList goes straight to submission.
        toPhoto(0)
    }

    internal fun addImage(img: ImageView) {
        Album.image(this)// Image selection.
            .multipleChoice()
            .widget(
                Widget.newDarkBuilder(this)
                    .title(resources.getString(R.string.tv_add_image))
                    .build())
            .camera(true)
            .columnCount(3)
            .selectCount(1)
            .onResult(Action<ArrayList<AlbumFile>> {
                // With selectCount(1), it[0] is the chosen file, and it replaces any earlier file,
                // so sickFiles holds at most this one path.
                model.sickFiles.clear()
                model.sickFiles.add(it[0].path)
                img.loadImgUrlWithManager(Glide.with(this@LeaveDetailActivity),
                    it[0].path, ImgOption.userOption)
            })
            .start()
    }

    // Uploads the files in mList one after another, then submits the leave replenishment.
    internal fun toPhoto(count: Int) {
        // mModel is the same object as model, so the paths added during uploads are part of what
        // gets submitted.
        val mModel: LeaveSubModel = model
        // This is the end case. With two files the calls are toPhoto(0), then (1), then (2), and
        // (2) submits.
        if (mList.size <= count) {
            presenter.leaveReplenish(this, "/app/LeaveSubActivity", mModel, orgCode) {
                Tnormal(getString(R.string.hint_success))
                proDialogDismiss()
                finish()

                // LeaveUpEvent is posted only after a successful replenish.
                BusUtils.postSticky(LeaveUpEvent())
            }
        } else {
            val string = mList[count]
            // Paths containing "group1" are kept as they are without uploading, for example a path
            // already stored on the server.
            if (string.contains("group1")) {
                model.sickFiles.add(string)
                toPhoto(count+1)
            } else {
                // The tag is pageName plus the index, for example "/app/LeaveDetailActivity1" for
                // the second file.
                val netWork = handler?.createNetWork("$pageName$count")
                netWork?.observable =
                   MainApiService.imgUpload(string)
                netWork?.disposable =
                    object : BaseCallSubscriber<Array<String>>() {

                        override fun onSuccess(bean: com.miritix.skdy.android.parent.api.BaseResponse<Array<String>>?) {
                            val tList = bean?.data
                            // Only the third element of the response array is kept. A shorter or
                            // null array adds nothing, but the chain still moves on.
                            if (tList != null && tList.size >= 3) {
                                model.sickFiles.add(tList[2])
                            }
                            toPhoto(count+1)
                        }
                        override fun onError(code: Int?, bean: com.miritix.skdy.android.parent.api.BaseResponse<Array<String>>?) {
                            super.onError(code, bean)
                            // A failed upload drops that file from sickFiles, and the chain
                            // continues, so submission still happens with the remaining files.
                            toPhoto(count+1)
                        }
                    }
                netWork?.start()
            }
        }
    }

    override fun getLayoutResource(): Int =
        R.layout.public_desc_title
    /**
     * The presenter is created on first use, which is the submission at the end of toPhoto, and is
     * registered with this activity and its handler.
     */
    private val presenter: ChildContract.Presenter by lazy {
        ChildPresenter().apply {
            register(this@LeaveDetailActivity, handler)
        }
    }
}
