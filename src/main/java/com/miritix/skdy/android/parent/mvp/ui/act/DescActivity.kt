/*
 * Shows the detail page of a class moment: a ClassMomentModel arrives through a sticky bus
 * subscriber, and its media paths are turned into a three-column grid with publisher info above
 * it. onCreate registers on the bus before initView, so that model can be set before initView
 * reads it. Tapping a cell opens the video screen for non-image items. For images it opens the
 * image viewer, posting the image-only list and the tapped image's position in it. refreshList can
 * size items to one row height for StaggeredUtils.logic.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.checkUrl
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.model.ImgCheckEvent
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.SpaceItemDecoration
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.ClassMomentModel
import com.miritix.skdy.android.parent.mvp.ui.adapter.StaggeredAdapter
import com.miritix.skdy.android.parent.utils.StaggeredUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dtb.utils.commons.logger.LoggerPrinter
import com.dtb.utils.commons.utils.dip2px

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DescActivity : BaseActivity() {

    var baseRy: RecyclerView? = null
    var adapter: StaggeredAdapter? = null
    /**
     * Also the divisor for the row height in refreshList: a 1920px-tall screen with n = 4 gives
     * 480px rows.
     */
    private var n = 4//列表项高度 = 屏幕高度 / n
    private var u = 0.2f

    /**
     * Keyed by position in mDataList; refreshList fills it as each image loads.
     */
    val mTemp = mutableMapOf<Int, ImgModel>()
    private val mList = mutableListOf<ImgModel>()
    private val mDataList = mutableListOf<ImgModel>()

    /**
     * Only type-1 (image) entries, kept so a grid position can be mapped to an index within images
     * alone.
     */
    private val mImgList = mutableListOf<ImgModel>()
    private var model: ClassMomentModel? = null

    /**
     * Labels are 1-based positions, so paths [a, b] become "1" and "2". Type is 1 for images and 2
     * otherwise. A null model or path gives an empty list.
     */
    private fun getList(): MutableList<ImgModel> {
        return mutableListOf<ImgModel>().apply {
            model?.content?.path?.let { path ->
                for (i in 1..path.size) {
                    add(ImgModel(path[i - 1], "$i", if (Utils.isImg(path[i - 1])) 1 else 2))
                }
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_desc
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusUtils.register(this)
        initViewChange()
        initView()
    }

    private fun refreshList() {
        var width = resources.displayMetrics.widthPixels - dip2px(28f)//列表固定宽度
        val height = resources.displayMetrics.heightPixels / n//列表固定高度
        // Each item's width is scaled to keep its aspect ratio at the fixed height: a 400x300
        // image with height 480 gets 400*480/300 = 640, using integer math.
        mDataList.forEachIndexed { index, model ->
            Glide.with(this).load(checkUrl(model.path, ""))
                .into(object : CustomTarget<Drawable>() {

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        model.width = (resource.intrinsicWidth * height / resource.intrinsicHeight).toFloat()
                        model.height = height.toFloat()
                        mTemp[index] = model
                        // The result is built only when the callback for the last index runs,
                        // passing mTemp as filled at that moment.
                        if (index == mDataList.size - 1) {
                            mList.addAll(StaggeredUtils.logic(width.toFloat(), mTemp, u))
                            adapter?.notifyDataSetChanged()
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
    }

    private fun initView() {
        baseRy = findViewById(R.id.baseRy)
        // Runs after onCreate's bus registration, so model may already be set; if it is still
        // null, the grid is empty and the texts blank.
        mDataList.addAll(getList())
        mDataList.forEach { item ->
            if (item.type == 1) mImgList.add(item)
        }
        findViewById<TextView>(R.id.imgSize).text = "${model?.content?.path?.size ?: ""}"
        findViewById<TextView>(R.id.desc).text = model?.content?.des ?: ""
        findViewById<ImageView>(R.id.publisherIcon).loadImgUrlWithGlide(model?.headPath
            ?: model?.head, ImgOption.userOption)
        // The "·" separator appears only when both className and senderName are non-empty.
        findViewById<TextView>(R.id.publisherName).text = "${model?.className ?: ""}${if (model?.className.isNullOrEmpty() || model?.senderName.isNullOrEmpty()) "" else "·"}${model?.senderName
            ?: ""}"
        findViewById<TextView>(R.id.publisherTime).text = model?.crtTime ?: ""
        var width = resources.displayMetrics.widthPixels - dip2px(40f)//列表固定宽度
        adapter = StaggeredAdapter(mDataList, width)
        // t is the tapped position and u its type; type 1 means image.
        adapter?.setOnListener { t, u ->
            if (u != 1) {
                Utils.start("/app/VideoCheckActivity")
                    .withString("path", mDataList[t].path)
                    .navigation(this)
                LoggerPrinter.log(4, null, Unit.toString())
            } else {
                // Falls back to t if no path matches; with duplicate paths the last match wins.
                // For data [img, video, img], tapping position 2 gives image index 1.
                var index = t
                mImgList.forEachIndexed { index2, item ->
                    if (item.path == mDataList[t].path) {
                        index = index2
                    }
                }
                Utils.start("/app/ImgCheckActivity").withInt("index", index).navigation(this)
                // Posted sticky, so the viewer can receive the list even if it registers after
                // this call.
                BusUtils.postSticky(ImgCheckEvent(index, mImgList))
            }
        }
        baseRy?.run {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(this@DescActivity, 3)
            itemAnimator = null//禁用更新动画
            adapter = this@DescActivity.adapter
        }
        baseRy?.apply {
            addItemDecoration(
                SpaceItemDecoration(
                    0,
                    dip2px(12f),
                    0,
                    dip2px(8f)
                )
            )
        }
    }

    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        // ly2, the back button and tv2 all close the screen.
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }
        findViewById<ImageButton>(R.id.btn_all_dynamic).run {
            background = ContextCompat.getDrawable(
                this@DescActivity,
                R.drawable.bg_circle_check_shadow_f
            )
            setImageResource(R.mipmap.app_back)
            setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.tv2).run {
            text = this@DescActivity.resources.getText(R.string.tv_back)
            setOnClickListener { finish() }
        }
    }

    override fun onDestroy() {
        // Unregisters before super so no bus event reaches a destroyed activity.
        BusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * Stores the moment for initView, then hands the same event to BusUtils.removeStick.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getModel(model: ClassMomentModel) {
        this.model = model
        BusUtils.removeStick(model)
    }
}
