/*
 * Lets a user build a grow-up record from a description plus picked or received images and videos,
 * then uploads the media and submits the record. Media live in mList, whose index 0 is an
 * add-button placeholder; changeList rebuilds it and mirrors the real items into mCheckList for
 * the gallery preview, so the two lists are offset by one. Items arrive from the album picker or
 * from sticky bus events handled while the activity is started. Submitting checks the description
 * and fills a GrowUpInfo. toPhoto then walks mList recursively, uploading each file in turn before
 * sending an add or update request chosen by pageName.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.DynamicEvent
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.model.ImgModelEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.DelDialog
import com.miritix.skdy.android.base.widget.MediaLoader
import com.miritix.skdy.android.base.widget.SpaceItemDecoration
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.model.ClassMomentModel
import com.miritix.skdy.android.parent.mvp.model.GrowUpInfo
import com.miritix.skdy.android.parent.mvp.model.ImgModel3Event
import com.miritix.skdy.android.parent.mvp.ui.adapter.AddGrowUpAdapter
import com.miritix.skdy.android.parent.utils.StaggeredUtils
import com.dtb.utils.commons.logger.Linfo
import com.dtb.utils.commons.toast.Tnormal
import com.dtb.utils.commons.utils.BeanUtils
import com.dtb.utils.commons.utils.dip2px
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddGrowUpActivity : BaseActivity() {
    private var etDesc: EditText? = null

    /**
     * The list shown in the grid. After each changeList it holds the placeholder at index 0, then
     * videos (type 2), then images (type 1).
     */
    private val mList = ArrayList<ImgModel>()
    /**
     * Staging buffer for newly arrived items; changeList consumes it and leaves it empty.
     */
    private val mTempList = ArrayList<ImgModel>()
    /**
     * Album files for the preview, one per non-placeholder entry of mList in the same order, so
     * mList[i] matches mCheckList[i - 1].
     */
    private val mCheckList = ArrayList<AlbumFile>()

    private var adapter: AddGrowUpAdapter? = null

    /**
     * Set only by an ImgModel3Event and copied into the submitted GrowUpInfo; stays null when no
     * such event arrived.
     */
    private var grownTreeFamilyId: String? = null
    /**
     * Built fresh on each submit and filled with uploaded paths as toPhoto advances.
     */
    private var info: GrowUpInfo? = null

    /**
     * Receives the moment carried by ImgModel3Event; after a successful update it is patched and
     * posted again.
     */
    private val model = ClassMomentModel()

    @JvmField
    var childId: String = ""

    @JvmField
    var orgCode: String = ""

    /**
     * Selects the submit request in toPhoto: "/app/DynamicActivity" adds,
     * "/app/DynamicDescActivity" updates, and any other value builds no request.
     */
    @JvmField
    var pageName: String = ""

    /**
     * The album is configured before any picker can open, and mList is seeded so the adapter
     * starts with the add cell.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        initAlbum()
        initData()
        initView()
        initViewChange()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_add_grow_up
    }

    private fun initAlbum() {
        Album.initialize(
            AlbumConfig.newBuilder(this)
                .setAlbumLoader(MediaLoader())
                .build()
        )
    }

    private fun initData() {
        // Seeds the add-button placeholder at index 0, so the grid starts with one cell.
        mList.add(ImgModel())
    }

    private fun initView() {
        etDesc = findViewById(R.id.et_desc)
        val recyclerView = findViewById<RecyclerView>(R.id.baseRy)
        val gridLayoutManager = GridLayoutManager(this, 3)
        recyclerView.layoutManager = gridLayoutManager
        // Screen width minus 40dp, passed to the adapter.
        val width = resources.displayMetrics.widthPixels - dip2px(40f)
        adapter = AddGrowUpAdapter(mList, width)
        // The adapter reports a position and an action string; unrecognised actions are ignored.
        adapter?.setOnListener { position, type, _ ->
            when (type) {
                "add" -> {
                    addImageAndVideo()
                }
                "close" -> {
                    DelDialog().setOnListener {
                        // position indexes mList, and mCheckList lags by one because it has no
                        // placeholder: removing mList[2] (the second real item) also removes
                        // mCheckList[1].
                        mList.removeAt(position)
                        mCheckList.removeAt(position - 1)
                        findViewById<TextView>(R.id.stv_check)
                            ?.text = String.format(
                            resources.getString(R.string.stv_check),
                            StaggeredUtils.imgSize(mList),
                            StaggeredUtils.videoSize(mList)
                        )
                        // Counts are recomputed from mList before the grid refreshes, so the
                        // header matches the remaining items.
                        adapter?.notifyDataSetChanged()
                    }.show(supportFragmentManager, "del")
                }
                "gallery" -> {
                    // Opens the preview at position - 1, which maps the grid position past the
                    // placeholder onto mCheckList.
                    Album.galleryAlbum(this)
                        .widget(
                            Widget.newDarkBuilder(this)
                                .title(resources.getString(R.string.tv_gallery))
                                .build()
                        )
                        .checkedList(mCheckList)
                        .currentPosition(position - 1)
                        .start()
                    Linfo("预览开始")
                }
                else -> {

                }
            }
        }
        val marginHorizontal = dip2px(12f)
        val marginVertical = dip2px(8f)
        recyclerView.addItemDecoration(
            SpaceItemDecoration(
                0,
                marginHorizontal,
                0,
                marginVertical
            )
        )
        recyclerView.adapter = adapter
        // Both counters start at zero: zero characters, and zero images and videos.
        findViewById<TextView>(R.id.stv_size)?.text =
            String.format(resources.getString(R.string.stv_size), 0)
        findViewById<TextView>(R.id.stv_check)?.text =
            String.format(resources.getString(R.string.stv_check), 0, 0)
        findViewById<EditText>(R.id.et_desc).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null sequence is shown as length 0.
                if (s == null) {
                    findViewById<TextView>(R.id.stv_size)?.text =
                        String.format(resources.getString(R.string.stv_size), 0)
                    return
                }
                findViewById<TextView>(R.id.stv_size)?.text =
                    String.format(resources.getString(R.string.stv_size), s.length)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    private fun addImageAndVideo() {
        // Each pick allows at most 9 files. Picks are appended to the existing items, with no
        // limit on the total and no removal of repeats.
        Album.album(this)
            .multipleChoice()
            .widget(
                Widget.newDarkBuilder(this)
                    .title(resources.getString(R.string.tv_add_video_image))
                    .build()
            )
            .columnCount(3)
            .selectCount(9)
            .camera(true)
            .cameraVideoQuality(1)                  // Video recording quality.
            .cameraVideoLimitDuration(300000L)      // The longest duration of a video, in milliseconds.
            .cameraVideoLimitBytes(10485760L)
            .onResult {
                // Image files become type 1 and every other media type becomes type 2, matching
                // the grouping in changeList.
                it.forEach {
                    mTempList.add(
                        ImgModel(
                            it.path,
                            it.bucketName,
                            if (it.mediaType == AlbumFile.TYPE_IMAGE) 1 else 2
                        )
                    )
                }
                // changeList must run before the notify, so the adapter sees the rebuilt mList.
                changeList()
                adapter?.notifyDataSetChanged()
                findViewById<TextView>(R.id.stv_check)?.text =
                    String.format(
                        resources.getString(R.string.stv_check),
                        StaggeredUtils.imgSize(mList),
                        StaggeredUtils.videoSize(mList)
                    )
            }
            .start()
    }

    private fun initViewChange() {
        // The first entry closes the screen, the second submits and the third opens the camera
        // route; the buttons and labels below repeat the same three actions.
        findViewById<LinearLayout>(R.id.ly1)?.setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ly2)?.setOnClickListener {
            addGrowUp()
        }
        findViewById<LinearLayout>(R.id.ly3)?.setOnClickListener {
            //拍摄
            Utils.navigation(this, "/camera/Camera2RecordActivity")
        }
        findViewById<ImageButton>(R.id.btn_grow_up).also {
            it.background =
                ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
            it.setImageResource(R.mipmap.app_back)
        }.setOnClickListener {
            finish()
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).also {
            it.setImageResource(R.mipmap.app_publish)
            it.background =
                ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_t)
        }.setOnClickListener {
            addGrowUp()
        }
        findViewById<ImageButton>(R.id.btn_function).also {
            it.background =
                ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
            it.setImageResource(R.mipmap.app_camera_add)
        }.setOnClickListener {
            Utils.navigation(this, "/camera/Camera2RecordActivity")
        }
        findViewById<TextView>(R.id.tv1).also {
            it.text = resources.getText(R.string.tv_back)
        }.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv2).also {
            it.text = resources.getText(R.string.tv_note_grow_up)
        }.setOnClickListener {
            addGrowUp()
        }
        findViewById<TextView>(R.id.tv3).also {
            it.text = resources.getText(R.string.tv_take_picture)
        }.setOnClickListener {
            Utils.navigation(this, "/camera/Camera2RecordActivity")
        }
    }

    override fun onStart() {
        super.onStart()
        // Events are received only while started. The handlers are declared sticky, so an event
        // posted earlier can still arrive when this registers.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getList(event: ImgModelEvent) {
        BusUtils.removeStick(event)
        // Received items are staged here, then merged ahead of the existing ones by changeList.
        mTempList.addAll(event.mList)
        changeList()
        adapter?.notifyDataSetChanged()
        findViewById<TextView>(R.id.stv_check)?.text =
            String.format(
                resources.getString(R.string.stv_check),
                StaggeredUtils.imgSize(mList),
                StaggeredUtils.videoSize(mList)
            )
    }

    // Rebuilds the list: add-button placeholder first, then videos, then images
    private fun changeList() {
        // Old items are appended after the new ones, so within each type the new items come first.
        // For example, new [img C] with old [placeholder, video A, img B] gives [placeholder,
        // video A, img C, img B].
        mTempList.addAll(mList)
        mList.clear()
        // Only types 2 and 1 are copied back. Any other entry from the old list is dropped, and
        // this fresh placeholder takes index 0.
        mList.add(ImgModel())
        mTempList.forEach {
            if (it.type == 2) mList.add(it)
        }
        mTempList.forEach {
            if (it.type == 1) mList.add(it)
        }
        mCheckList.clear()
        mList.forEach {
            // The type-0 check skips the placeholder, and the AlbumFile media type reuses the same
            // 1/2 code.
            if (it.type != 0) {
                val file = AlbumFile()
                file.path = it.path
                file.mediaType = it.type
                file.bucketName = it.name
                mCheckList.add(file)
            }
        }
        // Emptying mTempList keeps the next merge from adding these items again.
        mTempList.clear()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getList2(event: ImgModel3Event) {
        BusUtils.removeStick(event)
        // Kept for addGrowUp, which copies it into the request.
        grownTreeFamilyId = event.grownTreeFamilyId
        // The received model is merged into the existing instance instead of replacing it, so the
        // object posted after an update is this same instance.
        BeanUtils.mergeObject(model, event.model)
        mTempList.addAll(event.mList)
        changeList()
        adapter?.notifyDataSetChanged()
        // The description field is overwritten with the received text.
        findViewById<EditText>(R.id.et_desc).setText(event.des)
        findViewById<TextView>(R.id.stv_check)?.text =
            String.format(
                resources.getString(R.string.stv_check),
                StaggeredUtils.imgSize(mList),
                StaggeredUtils.videoSize(mList)
            )
    }


    private fun addGrowUp() {
        val s = etDesc?.text
        // A null or empty description stops the submit before any upload starts.
        if (s.isNullOrEmpty()) {
            showErr(resources.getString(R.string.err_photo_desc_null))
            return
        }
        showProgressDialog("加载中。。。")
        info = GrowUpInfo()
        info?.childId = childId
        info?.grownTreeFamilyId = grownTreeFamilyId
        info?.description = etDesc?.text.toString()
        info?.weather = "晴天"
        info?.week = TimeUtils.stringData()
        // Starts at index 1: index 0 is the add-button placeholder, which has no file.
        toPhoto(1)
    }

    // Uploads the media one by one, then submits the grow-up record
    private fun toPhoto(index: Int) {
        // Base case: once index passes the last item, every file has been handled and the record
        // is sent.
        if (mList.size <= index) {
            handler.createNetWork("classPhotoAdd")?.also {
                // Other page names yield null, which leaves the lambda before any observable is
                // set.
                val observable = when (pageName) {
                    "/app/DynamicActivity" -> MainApiService.grownTreeAdd(
                        info ?: GrowUpInfo(), orgCode
                    )
                    "/app/DynamicDescActivity" -> MainApiService.grownTreeUpdata(
                        info ?: GrowUpInfo(), orgCode
                    )
                    else -> null
                } ?: return@also
                it.setObservable(observable)
                it.setDisposable(object :
                    BaseCallSubscriber<Any>() {
                    override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                        when (pageName) {
                            "/app/DynamicActivity" -> {
                                Tnormal(this@AddGrowUpActivity, resources.getString(R.string.hint_success))
                                // Both branches post DynamicEvent(2) and close the screen; the
                                // update branch first posts the patched model.
                                BusUtils.postSticky(DynamicEvent(2))
                                proDialogDismiss()
                                finish()
                            }
                            "/app/DynamicDescActivity" -> {
                                Tnormal(this@AddGrowUpActivity, resources.getString(R.string.hint_success))
                                model.crtTime = TimeUtils.parseTime7()
                                model.content.des = info?.description
                                // The model's paths are replaced only when info.file is non-null.
                                info?.file?.let { ls ->
                                    model.content.path.clear()
                                    model.content.path.addAll(ls)
                                }
                                BusUtils.postSticky(model)
                                proDialogDismiss()
                                BusUtils.postSticky(DynamicEvent(2))
                                finish()
                            }
                        }
                    }

                    override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
                        super.onError(code, baseResponse)
                        // On failure the dialog is dismissed and the screen stays open, so the
                        // user can submit again.
                        showErr(baseResponse?.msg)
                        proDialogDismiss()
                    }
                })
            }?.start()
            return
        }
        val imgModel = mList[index]
        // A path containing group1 is added as it is, without an upload call.
        if (imgModel.path?.contains("group1") == true) {
            // If info or its file list is null, nothing is recorded, but the walk still continues.
            info?.file?.add(imgModel.path ?: "")
            toPhoto(index + 1)
            return
        }
        // The tag is the literal text pageName followed by the index, e.g. pageName3, not the
        // field's value.
        handler.createNetWork("pageName$index")?.also {
            it.setObservable(MainApiService.imgUpload(imgModel.path ?: ""))
            it.setDisposable(object :
                BaseCallSubscriber<Array<String>>() {
                override fun onSuccess(baseResponse: com.miritix.skdy.android.parent.api.BaseResponse<Array<String>>?) {
                    baseResponse?.data?.let {
                        // Only the third returned string is kept. A reply with fewer than 3
                        // entries adds no path, but the walk still continues.
                        if (it.size >= 3) {
                            info?.file?.add(it[2])
                        }
                    }
                    toPhoto(index + 1)
                }

                override fun onError(
                    code: Int?,
                    baseResponse: com.miritix.skdy.android.parent.api.BaseResponse<Array<String>>?
                ) {
                    super.onError(code, baseResponse)
                    // A failed upload skips that file: the chain moves on, and the record is later
                    // submitted without it.
                    toPhoto(index + 1)
                }
            })
        }?.start()
    }
}
