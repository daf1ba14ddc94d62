/*
 * Collects a written description plus images and videos for a child's homework, then submits them.
 * Picked media come from the Album picker or from a sticky ImgModelEvent. They are staged in
 * mTempList and merged by changeList into mList, whose first entry is the add placeholder.
 * mCheckList mirrors the media entries as AlbumFile objects for gallery preview. The homework
 * being answered arrives as a sticky list of HomeworkModel. On submit, the media are uploaded one
 * after another to fill pic and video, and only then is the SubModel sent through
 * CalendarPresenter, after which the screen closes.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.model.ImgModelEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.DelDialog
import com.miritix.skdy.android.base.widget.MediaLoader
import com.miritix.skdy.android.base.widget.SpaceItemDecoration
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.CalendarContract
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.HomeworkModel
import com.miritix.skdy.android.parent.mvp.presenter.CalendarPresenter
import com.miritix.skdy.android.parent.mvp.presenter.ChildPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.AddGrowUpAdapter
import com.miritix.skdy.android.parent.utils.StaggeredUtils
import com.dtb.utils.commons.logger.Linfo
import com.dtb.utils.commons.toast.Tnormal
import com.dtb.utils.commons.utils.dip2px
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.api.widget.Widget

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ParentChildHomeworkVideoActivity : BaseActivity(), ChildContract.View, CalendarContract.View {

    /**
     * Built in initView over mList itself, so any change to mList shows after
     * notifyDataSetChanged.
     */
    var adapter: AddGrowUpAdapter? = null
    /**
     * Rows shown in the grid: index 0 is the entry added by initData and re-added by changeList,
     * and media follow it, with type 2 entries before type 1 entries.
     */
    val mList = mutableListOf<ImgModel>()
    /**
     * Staging area for newly picked media; changeList folds it into mList and empties it.
     */
    private val mTempList = mutableListOf<ImgModel>()
    /**
     * AlbumFile copy of mList's media entries, kept one position behind mList, so grid position p
     * maps to index p - 1 here.
     */
    val mCheckList = mutableListOf<AlbumFile>()
    /**
     * Homework being answered, taken from the first element of the sticky list in getModel; submit
     * does nothing while it is null.
     */
    private var model: HomeworkModel? = null
    private var contentView: EditText? = null

    /**
     * Strings returned by imgUpload for type 1 entries, cleared at the start of every submit.
     */
    var pic = mutableListOf<String>()
    /**
     * Same as pic for type 2 entries; both lists are assigned into the SubModel as they stand.
     */
    var video = mutableListOf<String>()

    /**
     * Created and registered with handler on first use, so it only exists once a submit starts
     * uploading.
     */
    private val uploadPresenter: ChildContract.Presenter by lazy {
        ChildPresenter().also {
            it.register(this, handler)
        }
    }

    /**
     * Registered lazily like uploadPresenter; first touched when the submission is sent.
     */
    private val presenter: CalendarContract.Presenter by lazy {
        CalendarPresenter().also {
            it.register(this, handler)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Album loader is set up before any picker can open, and the placeholder is added
        // before the adapter is built, so the first layout already shows it.
        initViewChange()
        initAlbum()
        initData()
        initView()
    }

    override fun getLayoutResource(): Int = R.layout.activity_parent_child_homework_video

    private fun initAlbum() {
        //初始化
        val albumConfig = AlbumConfig.newBuilder(this)
            .setAlbumLoader(MediaLoader())
            .build()
        Album.initialize(albumConfig)
    }

    private fun initData() {
        mList.add(ImgModel())
    }

    private fun initView() {
        val mRecycler = findViewById<RecyclerView>(R.id.recycler_view)
        contentView = findViewById(R.id.tv_performance)
        mRecycler.layoutManager = GridLayoutManager(this@ParentChildHomeworkVideoActivity, 3)
        // Width handed to the adapter is the screen width minus 40dp; e.g. 1080px at density 3
        // gives 1080 - 120 = 960.
        val margin = resources.displayMetrics.widthPixels - dip2px(40f)
        adapter = AddGrowUpAdapter(mList, margin)
        // position is the grid position, so 0 is the placeholder; the third argument is ignored.
        adapter?.setOnListener { position, type, _ ->
            when (type) {
                "close" -> {
                    // Removal happens only after the dialog confirms; mCheckList drops position -
                    // 1 because it has no entry for the placeholder.
                    DelDialog().setOnListener {
                        mList.removeAt(position)
                        mCheckList.removeAt(position - 1)
                        adapter?.notifyDataSetChanged()
                    }.show(supportFragmentManager, "del")
                }
                "add" -> {
                    //添加图片或视频
                    addImageAndVideo()
                }
                "gallery" -> {
                    // Previews the current media, opening at position - 1 to skip the placeholder.
                    Album.galleryAlbum(this@ParentChildHomeworkVideoActivity)
                        .widget(
                            Widget.newDarkBuilder(this)
                                .title(resources.getString(R.string.tv_gallery))
                                .build()
                        )
                        .checkedList(mCheckList as ArrayList<AlbumFile>)
                        .currentPosition(position - 1)
                        .start()
                    Linfo("预览开始")
                }
            }
        }
        val h = dip2px(12f)
        val v = dip2px(8f)
        val decoration = SpaceItemDecoration(0, h, 0, v)
        mRecycler.addItemDecoration(decoration)
        mRecycler.adapter = adapter
    }


    //选择了图片或视频来添加
    private fun addImageAndVideo() {
        // Opens a mixed picker in 3 columns with camera capture, up to 9 files per pick, and
        // recorded videos capped at 300000 ms (5 minutes) and 10 * 1024 * 1024 = 10485760 bytes.
        // The cap of 9 applies to each pick, not to the total, since results are added on top of
        // existing entries.
        Album.album(this@ParentChildHomeworkVideoActivity) // Image and video mixed mode.
            .multipleChoice()
            .widget(
                Widget.newDarkBuilder(this)
                    .title(resources.getString(R.string.tv_add_video_image))
                    .build()
            )
            .columnCount(3)
            .selectCount(9)
            .camera(true)
            .cameraVideoQuality(1)
            .cameraVideoLimitDuration(300000L)
            .cameraVideoLimitBytes(10 * 1024 * 1024L)
            .onResult {
                // A file with mediaType 1 becomes type 1, which is later uploaded into pic; every
                // other mediaType becomes type 2, which goes into video.
                for (albumFile in it) {
                    mTempList.add(
                        ImgModel(
                            albumFile.path,
                            albumFile.bucketName,
                            if (albumFile.mediaType == 1) {
                                1
                            } else {
                                2
                            }
                        )
                    )
                }
                // New picks are staged and then merged, so changeList can order them among
                // existing entries.
                changeList()
                adapter?.notifyDataSetChanged()
            }.start()
    }

    private fun initViewChange() {
        // The ly, image button and tv rows each offer the same three actions in the same order:
        // close, submit and open the camera route.
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            submit()
        }
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            Utils.navigation(this, "/camera/Camera2RecordActivity")
        }

        //返回
        findViewById<ImageButton>(R.id.btn_grow_up).apply {
            background = ContextCompat.getDrawable(this@ParentChildHomeworkVideoActivity, R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_back)
            setOnClickListener {
                finish()
            }
        }
        //完成
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            background = ContextCompat.getDrawable(this@ParentChildHomeworkVideoActivity, R.drawable.bg_circle_check_shadow_t)
            setImageResource(R.mipmap.app_commit)
            setOnClickListener {
                submit()
            }
        }
        findViewById<ImageButton>(R.id.btn_function).apply {
            background = ContextCompat.getDrawable(this@ParentChildHomeworkVideoActivity, R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_camera_add)
            setOnClickListener {
                //拍摄
                Utils.navigation(this@ParentChildHomeworkVideoActivity, "/camera/Camera2RecordActivity")
            }
        }

        //返回
        findViewById<TextView>(R.id.tv1).apply {
            text = resources.getText(R.string.cancel)
            setOnClickListener {
                finish()
            }
        }
        //完成
        findViewById<TextView>(R.id.tv2).apply {
            text = resources.getText(R.string.tv_parent_child_homework_commit_sure)
            setOnClickListener {
                submit()
            }
        }
        findViewById<TextView>(R.id.tv3).apply {
            text = resources.getText(R.string.tv_take_picture)
            setOnClickListener {
                //拍摄
                Utils.navigation(this@ParentChildHomeworkVideoActivity, "/camera/Camera2RecordActivity")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Navigating away stops this activity; sticky events posted meanwhile reach getModel or
        // getList when this registration runs again.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        // While unregistered, the sticky events wait instead of reaching this instance.
        BusUtils.unregister(this)
    }

    /**
     * The sticky list is removed so it is handled once; an empty list leaves model unchanged, and
     * only the first element is used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getModel(list: MutableList<HomeworkModel>) {
        BusUtils.removeStick(list)
        if (list.size > 0) {
            model = list[0]
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getList(event: ImgModelEvent) {
        // Merges the delivered media like a picker result, then writes the image and video counts
        // from StaggeredUtils into stv_check when that view exists in the layout.
        BusUtils.removeStick(event)
        mTempList.addAll(event.mList)
        changeList()
        adapter?.notifyDataSetChanged()
        with(findViewById<TextView>(R.id.stv_check)) {
            if (null != this) {
                text = String.format(
                    resources.getString(R.string.stv_check),
                    StaggeredUtils.imgSize(mList),
                    StaggeredUtils.videoSize(mList)
                )
            }
        }
    }

    //把mList和mCheckList进行更新
    private fun changeList() {
        //把新增部分归属到旧数据
        mTempList.addAll(mList)
        //清空旧数据
        mList.clear()
        // Rebuilds mList from new entries followed by old ones: a fresh leading entry, then type
        // 2, then type 1, so any entry of another type, such as the old leading one, is dropped.
        // E.g. old [lead, image A] plus new [image C, video B] gives [lead, video B, image C,
        // image A].
        mList.add(ImgModel())
        for (tmp in mTempList) {
            if (tmp.type == 2) {
                mList.add(tmp)
            }
        }
        for (tmp in mTempList) {
            if (tmp.type == 1) {
                mList.add(tmp)
            }
        }
        // Rebuilt in mList order, so index i here matches grid position i + 1 whenever the leading
        // entry has type 0.
        mCheckList.clear()
        for (tmp in mList) {
            if (tmp.type != 0) {
                val file = AlbumFile()
                file.path = tmp.path
                file.mediaType = tmp.type
                file.bucketName = tmp.name
                mCheckList.add(file)
            }
        }
        // Emptied so the next merge does not add these items twice.
        mTempList.clear()
    }

    private fun submit() {
        val content = contentView?.text.toString()
        // Text is required while media are optional; with no media, the upload chain calls
        // straight through to the submission.
        if (content.isEmpty()) {
            showErr("请填写幼儿表现")
            return
        }
        // With no homework model, it returns silently and shows no progress.
        this.model?.let {
            showProgressDialog("提交作业...")
            pic.clear()
            video.clear()
            //上传图片，跳过第一个添加按钮占位项
            upload(1) {
                // Inside this lambda, it is the HomeworkModel from let, while the local model is
                // the new SubModel; the request is built 300 ms after the last upload.
                handler.postDelayed({
                    val userContract = AppManager.getInstance().userContract
                    val child = userContract?.child
                    val model = HomeworkModel.SubModel()
                    model.homeworkId = it.homeworkId
                    model.teacherId = it.teacherId
                    model.childId = child?.childId
                    model.childName = child?.name
                    model.content = content
                    model.pic = pic
                    model.video = video
                    // A missing child gives null childId and childName, and orgCode falls back to
                    // an empty string.
                    val orgCode = child?.orgCode ?: ""
                    // On success a toast shows, the progress dialog is dismissed and the screen
                    // closes.
                    presenter.subHomework(this, "/app/ParentChildHomeworkVideoActivity", model, orgCode) {
                        Tnormal(this, getString(R.string.hint_success))
                        proDialogDismiss()
                        finish()
                    }
                }, 300)
            }
        }
    }

    /**
     * Uploads mList entries from index onward one at a time: each next upload starts 300 ms after
     * the previous result arrives, and callback runs once index reaches mList.size. With mList of
     * size 3, upload(1) sends entry 1, then entry 2, then calls callback, so pic and video keep
     * mList order.
     */
    private fun upload(index: Int, callback: () -> Unit) {
        if (index < mList.size) {
            upload(mList[index]) {
                handler.postDelayed({
                    upload(index + 1, callback)
                }, 300)
            }
        } else {
            callback()
        }
    }

    private fun upload(img: ImgModel, callback: () -> Unit) {
        // Sends the entry's path, or an empty string when it is null, and files the returned
        // string by type; an entry of any other type is uploaded but recorded nowhere. The chain
        // moves on only when imgUpload invokes this lambda.
        uploadPresenter.imgUpload(this, "/app/ParentChildHomeworkVideoActivity", img.path ?: "") {
            if (img.type == 1) {
                pic.add(it)
            } else if (img.type == 2) {
                video.add(it)
            }
            callback()
        }
    }

}
