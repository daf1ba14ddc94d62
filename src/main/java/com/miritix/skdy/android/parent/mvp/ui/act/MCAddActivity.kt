/*
 * Lets the user pick up to nine images and videos and enter a required description, then uploads
 * each picked file and submits the form with the resulting file paths. mList feeds the grid
 * adapter and starts with an add placeholder. mCheckList mirrors the entries after it as AlbumFile
 * objects, so picker and gallery positions are mList positions minus one. New files, from the
 * album picker or from a sticky ImgModelEvent, are staged in mTempList and merged into mList by
 * changeList. Submitting walks mList in toPhoto, one upload request per file, and sends the form
 * only after the last entry.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.model.ImgModelEvent
import com.miritix.skdy.android.base.model.MCEvent
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.DelDialog
import com.miritix.skdy.android.base.widget.MediaLoader
import com.miritix.skdy.android.base.widget.SpaceItemDecoration
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.model.LeaveSonUpEvent
import com.miritix.skdy.android.parent.mvp.model.LeaveUpEvent
import com.miritix.skdy.android.parent.mvp.model.McInfo
import com.miritix.skdy.android.parent.mvp.ui.adapter.AddGrowUpAdapter
import com.miritix.skdy.android.parent.utils.StaggeredUtils
import com.dtb.utils.commons.logger.Linfo
import com.dtb.utils.commons.toast.Tnormal
import com.dtb.utils.commons.utils.dip2px
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MCAddActivity : BaseActivity() {

    private var etDesc: EditText? = null
    private var info: McInfo?=null
    /**
     * Entry 0 is the add placeholder added by initData; picked files follow it in the order
     * changeList sets.
     */
    val mList: MutableList<ImgModel> = ArrayList()
    /**
     * Holds newly picked files only between their arrival and the next changeList, which empties
     * it.
     */
    private val mTempList: MutableList<ImgModel> = ArrayList()
    /**
     * Holds one AlbumFile per mList entry whose type is not 0, in mList order, so mCheckList[i]
     * matches mList[i + 1] while the placeholder sits at index 0.
     */
    val mCheckList: MutableList<AlbumFile> = ArrayList()
    /**
     * Set by the injector from the "backId" intent extra and copied into McInfo when the form is
     * built.
     */
    @JvmField
    var backId: String = ""
    /**
     * Set from the "orgCode" extra and sent with the form in the final request of toPhoto.
     */
    @JvmField
    var orgCode: String = ""
    var adapter: AddGrowUpAdapter? = null
    override fun getLayoutResource(): Int = R.layout.activity_add_grow_up

    /**
     * initData runs before initView so mList already holds the placeholder when the adapter is
     * created; initViewChange then wires the bottom buttons.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        initAlbum()
        initData()
        initView()
        initViewChange()
    }
    private fun initAlbum(){
        // Configures the Album library with MediaLoader before any picker or gallery is opened
        // from this screen.
        Album.initialize(
            AlbumConfig.newBuilder(this)
                .setAlbumLoader(MediaLoader())
                .build()
        )
    }

    private fun initData() {
        mList.add(ImgModel())
    }

    private fun initView() {
        etDesc = findViewById(R.id.et_desc)
        val baseRy = findViewById<RecyclerView>(R.id.baseRy)
        val layoutManager = GridLayoutManager(this, 3)
        baseRy?.layoutManager = layoutManager
        val width = resources.displayMetrics.widthPixels
        // Width handed to the adapter: the screen width in pixels minus 40dp converted to pixels.
        val itemWidth = (width - dip2px(40F))
        adapter = AddGrowUpAdapter(mList, itemWidth)
        // position is the index in mList, so the matching mCheckList index is position - 1.
        adapter?.setOnListener { position, type, msg ->
            when (type) {
                "close" -> {
                    val mDialog = DelDialog()
                    mDialog.setOnListener {
                        // Both lists drop the same file; for example, mList position 3 is
                        // mCheckList index 2 because of the placeholder.
                        mList.removeAt(position)
                        mCheckList.removeAt(position - 1)
                        findViewById<TextView>(R.id.stv_check)?.apply {
                            val  sText = resources.getString(R.string.stv_mc_check)
                            text = String.format(sText, StaggeredUtils.imgSize(mList))
                        }
                        adapter?.notifyDataSetChanged()
                    }
                    mDialog.show(supportFragmentManager, "del")
                }
                "add" -> {
                    addImageAndVideo()
                }
                "gallery" -> {
                    Album.galleryAlbum(this)
                        .widget(
                            Widget.newDarkBuilder(this)
                                .title(resources.getString(R.string.tv_gallery))
                                .build()
                        )
                        .checkedList(mCheckList as ArrayList<AlbumFile>)
                        .currentPosition(position-1)
                        .start()
                    Linfo("预览开始")
                }
            }
        }
        val spaceH = dip2px(12F)
        val spaceV = dip2px(8F)
        baseRy?.addItemDecoration(SpaceItemDecoration(0, spaceH, 0, spaceV))
        baseRy?.adapter = adapter
        // Both counters start at 0; the text watcher and each list change refresh them.
        findViewById<TextView>(R.id.stv_size)?.apply {
            val  sText = resources.getString(R.string.stv_size)
            text = String.format(sText, 0)
        }
        findViewById<TextView>(R.id.stv_check)?.apply {
            val  sText = resources.getString(R.string.stv_mc_check)
            text = String.format(sText, 0)
        }

        findViewById<EditText>(R.id.et_desc)?.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // s.length is the whole current text length, so the counter follows deletions as well
            // as additions.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null){
                    findViewById<TextView>(R.id.stv_size)?.apply {
                        text = String.format(resources.getString(R.string.stv_size), s.length)
                    }
                } else {
                    findViewById<TextView>(R.id.stv_size)?.apply {
                        text = String.format(resources.getString(R.string.stv_size), 0)
                    }
                }
            }
        })
    }

    fun addImageAndVideo() {
        // mList.size counts the placeholder. For example, three picked files give size 4, so the
        // picker below allows 9 - (4 - 1) = 6 more.
        if (mList.size - 1 >= 9) {
            showErr("健康证明只能上传9张")
            return
        }
        Album.album(this) // Image and video mix mode.
            .multipleChoice()
            .widget(
                Widget.newDarkBuilder(this)
                    .title(resources.getString(R.string.tv_add_video_image))
                    .build()
            )
            .columnCount(3)
            .selectCount(9 - (mList.size - 1))
            .camera(true)
            .cameraVideoQuality(1)
            .cameraVideoLimitDuration(300000L)
            .cameraVideoLimitBytes(10485760L)
            .onResult(object :Action<ArrayList<AlbumFile>>{
                // Each picked file is staged in mTempList. Media type 1 stays 1 and any other type
                // becomes 2, which puts it in the type-2 group in changeList. The camera limits
                // above cap recordings at 300000 ms (five minutes) and 10485760 bytes (10 MiB).
                override fun onAction(result: java.util.ArrayList<AlbumFile>) {
                    for (albumFile in result) {
                        val path = albumFile.path
                        val name = albumFile.bucketName
                        val mediaType: Int = if (albumFile.mediaType == 1) 1 else 2
                        mTempList.add(ImgModel(path, name, mediaType))
                    }
                    // changeList must run before the notify so the adapter draws the merged order.
                    changeList()
                    adapter?.notifyDataSetChanged()
                    findViewById<TextView>(R.id.stv_check)?.apply {
                        val  sText = resources.getString(R.string.stv_mc_check)
                        text = String.format(sText, StaggeredUtils.imgSize(mList))
                    }

                }
            })
            .start()
    }

    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly3)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly1)?.setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ly2)?.setOnClickListener {
            addGrowUp()
        }
        findViewById<ImageButton>(R.id.btn_grow_up)?.apply {
            setBackground(ContextCompat.getDrawable(this@MCAddActivity, R.drawable.bg_circle_check_shadow_f))
            setImageResource(R.mipmap.app_back)
            setOnClickListener {
                finish()
            }
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic)?.apply {
            setBackground(ContextCompat.getDrawable(this@MCAddActivity, R.drawable.bg_circle_check_shadow_t))
            setImageResource(R.mipmap.app_commit)
            setOnClickListener {
                addGrowUp()
            }
        }
        findViewById<TextView>(R.id.tv1)?.apply {
            text = resources.getText(R.string.tv_back)
            setOnClickListener {
                finish()
            }
        }
        findViewById<TextView>(R.id.tv2)?.apply {
            text = resources.getText(R.string.tv_parent_child_homework_commit_sure)
            setOnClickListener {
                addGrowUp()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    /**
     * Sticky, so an ImgModelEvent posted before this screen registers in onStart is still
     * delivered then. Removing it keeps a later registration from adding the same files again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getList(event: ImgModelEvent) {
        BusUtils.removeStick(event)
        mTempList.addAll(event.mList)
        changeList()
        adapter?.notifyDataSetChanged()
        findViewById<TextView>(R.id.stv_check)?.apply {
            val  sText = resources.getString(R.string.stv_mc_check)
            text = String.format(sText, StaggeredUtils.imgSize(mList))
        }
        
    }
    
    // Rebuilds mList: the add placeholder first, then videos (type 2), then images (type 1).
    private fun changeList() {
        // Example: with mList = [placeholder, image A] and video B staged, mTempList becomes [B,
        // placeholder, A] and mList is rebuilt as [new placeholder, B, A]. The old placeholder and
        // any entry whose type is neither 1 nor 2 are dropped, and duplicate files are kept.
        mTempList.addAll(mList)
        mList.clear()
        mList.add(ImgModel())
        mTempList.filter { imgModel ->
            return@filter imgModel.type == 2

        }.forEach {
            mList.add(it)
        }
        mTempList.filter { imgModel ->
            return@filter imgModel.type == 1
        }.forEach {
            mList.add(it)
        }
        // Rebuilt from mList so its order and length stay in step with mList minus its type-0
        // entries.
        mCheckList.clear()
        mList.filter { imgModel ->
            return@filter imgModel.type != 0
        }.forEach {imgModel->
            var albumFile = AlbumFile()
            albumFile.path = imgModel.path
            albumFile.mediaType = imgModel.type
            albumFile.bucketName = imgModel.name
            mCheckList.add(albumFile)
        }
        // Cleared so the next merge starts from the new picks only.
        mTempList.clear()
    }
    private fun addGrowUp(){
        // Only the description is required. With no files, mList holds just the placeholder, so
        // toPhoto(1) submits at once.
        if (etDesc?.text.isNullOrEmpty()) {
            showErr(resources.getString(R.string.err_photo_desc_null))
            return
        }
        showProgressDialog("加载中。。。")
        // A new McInfo is built on each submit; toPhoto adds the file paths to it.
        info = McInfo()
        info?.apply {
            backId = this@MCAddActivity.backId
            backSchoolRemark = etDesc?.text.toString()
        }
        // Index 0 is the add placeholder, which has no file to upload.
        toPhoto(1)
    }
    // Uploads the files one by one, then submits the form once every entry has been handled.
    private fun toPhoto(index: Int) {
        // Once every entry after the placeholder has been handled, the collected form is
        // submitted once.
        if (mList.size <= index) {
            // For example, with mList of size 3, toPhoto(1) and toPhoto(2) handle the two files
            // and toPhoto(3) reaches this request. If info is null, an empty McInfo is sent
            // instead.
            getHandler().createNetWork("classPhotoAdd")?.run {
                setObservable(MainApiService.subBackFile(info ?: McInfo(),orgCode))
                setDisposable(object : BaseCallSubscriber<Any>() {
                    override fun onSuccess(baseResponse: BaseResponse<Any>) {
                        Tnormal(this@MCAddActivity, resources.getString(R.string.hint_success))
                        // Sticky posts let screens that register later still receive these refresh
                        // events after this one finishes.
                        BusUtils.postSticky(MCEvent())
                        BusUtils.postSticky(MsgEvent())
                        BusUtils.postSticky(LeaveUpEvent())
                        BusUtils.postSticky(LeaveSonUpEvent())
                        finish()
                        proDialogDismiss()
                    }

                    override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
                        // The progress dialog closes but the screen stays open, so submitting
                        // again restarts from toPhoto(1) and uploads every file again.
                        super.onError(code, baseResponse)
                        proDialogDismiss()
                    }
                })
                start()
            }
            return
        }
        val model: ImgModel = mList[index]
        val path: String? = model.path
        // A path containing "group1" is taken as already stored on the server. It goes into files
        // as it is, with no upload request.
        if (null != path && path.contains("group1")) {
            info?.files?.add(model.path ?: "")
            toPhoto(index + 1)
            return
        }
        // Each upload gets its own tag built from the index, such as pageName2.
        getHandler().createNetWork("pageName$index")?.run {
            setObservable(MainApiService.imgUpload(model.path ?: ""))
            setDisposable(object : BaseCallSubscriber<Array<String>>() {
                override fun onSuccess(baseResponse: com.miritix.skdy.android.parent.api.BaseResponse<Array<String>>?) {
                    val strings: Array<String>? = baseResponse?.data
                    // Only the third element of the response array is kept as the stored path. A
                    // null or shorter array adds nothing, yet the chain still moves on, so the
                    // form is sent without that file.
                    if (null != strings && strings.size >= 3) {
                        info?.run{
                            this.files?.add(strings[2])
                        }
                    }
                    // The chain moves forward only from this callback, so uploads run one after
                    // another in mList order.
                    toPhoto(index + 1)
                }

                override fun onError(code: Int?, baseResponse: com.miritix.skdy.android.parent.api.BaseResponse<Array<String>>?) {
                    super.onError(code, baseResponse)
                    // A failed upload stops the chain, so the form is not submitted without that
                    // file, and the error is shown.
                    proDialogDismiss()
                    showErr(baseResponse?.msg)
                }
            })
            start()
        }
    }
}
