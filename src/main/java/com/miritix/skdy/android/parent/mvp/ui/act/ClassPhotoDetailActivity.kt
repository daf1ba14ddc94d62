/*
 * Shows one class album as a three-column grid of its videos and pictures, with the album's name,
 * a type label and its description above the grid. onCreate registers with BusUtils before
 * initView reads model, so that getModel can store the album first. initViewChange then sets up
 * the header's back controls. initView builds mDataList from getList, keeps the pictures in
 * mImgList and binds a StaggeredAdapter. Tapping a picture opens the image viewer at that
 * picture's place among the pictures, and tapping a video opens the video player with its path.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.img.checkUrl
import com.miritix.skdy.android.base.model.ImgCheckEvent
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.SpaceItemDecoration
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.MainContract
import com.miritix.skdy.android.parent.mvp.model.ClassPhotoModel
import com.miritix.skdy.android.parent.mvp.ui.adapter.StaggeredAdapter
import com.miritix.skdy.android.parent.utils.StaggeredUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dtb.utils.commons.logger.LoggerPrinter
import com.dtb.utils.commons.utils.dip2px

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClassPhotoDetailActivity : BaseActivity(), MainContract.View {

    private var model: ClassPhotoModel? = null

    /**
     * Divisor of the screen height in refreshList, where each row height is heightPixels / n, so 4
     * gives a quarter of the screen.
     */
    private var n = 4

    /**
     * Passed unchanged to StaggeredUtils.logic as its third argument.
     */
    private var u: Float = 0.2f

    /**
     * Items sized by refreshList, keyed by their position in mDataList.
     */
    val mTemp: MutableMap<Int, ImgModel> = mutableMapOf()

    private val mList: MutableList<ImgModel> = mutableListOf()

    var baseRy: RecyclerView? = null

    override fun getLayoutResource(): Int = R.layout.activity_class_photo_detail

    /**
     * Puts all videos first and then all pictures, naming each with a 1-based counter per kind
     * (v1, v2, …, p1, …) and passing 2 for videos and 1 for pictures as the third argument; a null
     * model or null list adds nothing.
     */
    private fun getList(): List<ImgModel> {
        val list = mutableListOf<ImgModel>()
        model?.videos?.let {
            (0 until it.size).forEach { i ->
                list.add(ImgModel(it[i], "v${i + 1}", 2))
            }
        }
        model?.pic?.let {
            (0 until it.size).forEach { i ->
                list.add(ImgModel(it[i], "p${i + 1}", 1))
            }
        }
        return list
    }

    /**
     * 刷新列表
     */
    private fun refreshList() {
        // The usable width is the screen width minus 28dp; each row height is the screen height
        // divided by n, e.g. 2000px / 4 = 500px.
        val width = resources.displayMetrics.widthPixels - dip2px(28f)
        val height: Int = resources.displayMetrics.heightPixels / n
        var index = 0
        mDataList.forEach { model ->
            val path = checkUrl(model.path, "")
            // Copies the counter so each asynchronous callback keeps its own position, since index
            // goes on changing after the load starts.
            val position = index
            Glide.with(this)
                .load(path)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // Scales the width to keep the aspect ratio at the fixed row height: an
                        // 800x600 image at height 500 gets 800*500/600 = 666, with integer
                        // division done before toFloat.
                        model.width = (resource.intrinsicWidth * height / resource.intrinsicHeight).toFloat()
                        model.height = height.toFloat()
                        mTemp[position] = model
                        // The layout is computed only when the callback for the last position
                        // runs, using the entries mTemp holds at that moment.
                        if (position == mDataList.size - 1) {
                            mList.addAll(StaggeredUtils.logic(width.toFloat(), mTemp, u))
                            adapter?.notifyDataSetChanged()
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
            index++
        }
    }

    private val mDataList = mutableListOf<ImgModel>()

    var adapter: StaggeredAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration comes before initView, which reads model; if no ClassPhotoModel has been
        // stored by then, the grid is empty and the texts are null.
        BusUtils.register(this)
        initViewChange()
        initView()
    }

    private val mImgList = mutableListOf<ImgModel>()

    private fun initView() {
        baseRy = findViewById(R.id.baseRy)
        mDataList.addAll(getList())
        mDataList.forEach {
            if (it.type == 1) {
                mImgList.add(it)
            }
        }
        findViewById<TextView>(R.id.class_photo_name).text = model?.name
        findViewById<TextView>(R.id.class_photo_type).text = getString(R.string.tv_class_album)
        findViewById<TextView>(R.id.class_photo_desc).text = model?.des
        // The adapter is given the screen width minus 40dp.
        val width = resources.displayMetrics.widthPixels - dip2px(40f)
        adapter = StaggeredAdapter(mDataList, width).also { staggeredAdapter ->
            staggeredAdapter.setOnListener { p, position ->
                if (position == 1) {
                    // Finds the tapped item's place among the pictures by path; the last match
                    // wins, and p is kept if nothing matches. E.g. with two videos and then
                    // pictures p1 and p2, tapping index 3 gives index 1.
                    var index = p
                    var idx = 0
                    mImgList.forEach {
                        if (it.path == mDataList[p].path) {
                            index = idx
                        }
                        idx++
                    }
                    //跳转到查看大图界面
                    Utils.start("/app/ImgCheckActivity").withInt("index", index)
                        .navigation(this)
                    // Hands over the whole picture list together with the same index as a sticky
                    // event, alongside the index in the route.
                    BusUtils.postSticky(ImgCheckEvent(index, mImgList))
                } else {
                    //跳转到全屏视频播放界面
                    Utils.start("/app/VideoCheckActivity").withString("path", mDataList[p].path)
                        .navigation(this)
                    LoggerPrinter.log(4, null, Unit.toString())
                }
            }
        }
        baseRy?.run {
            setHasFixedSize(true)
            // Three columns with no item animator; the decoration adds 12dp and 8dp as its second
            // and fourth spacing values.
            layoutManager = GridLayoutManager(this@ClassPhotoDetailActivity, 3)
            itemAnimator = null
            adapter = this@ClassPhotoDetailActivity.adapter
            addItemDecoration(SpaceItemDecoration(0, dip2px(12f), 0, dip2px(8f)))
        }
    }


    private fun initViewChange() {
        // The first and third header blocks are hidden; the remaining block, button and text each
        // close the screen.
        this.findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        this.findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        this.findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            finish()
        }
        this.findViewById<ImageButton>(R.id.btn_all_dynamic).run {
            background = ContextCompat.getDrawable(
                this@ClassPhotoDetailActivity,
                R.drawable.bg_circle_check_shadow_f
            )
            setImageResource(R.mipmap.app_back)
            setOnClickListener {
                finish()
            }
        }
        this.findViewById<TextView>(R.id.tv2).run {
            text = resources.getText(R.string.tv_back)
            setOnClickListener {
                finish()
            }
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so that the activity stops receiving bus events.
        BusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * Sticky subscriber on the main thread: it stores the album, then asks BusUtils to remove that
     * sticky event once it has been taken.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getModel(model: ClassPhotoModel) {
        this.model = model
        BusUtils.removeStick(model)
    }


}
