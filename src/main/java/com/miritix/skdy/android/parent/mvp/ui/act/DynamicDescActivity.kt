/*
 * Shows the detail page of one class moment: its publisher, time, text and a three-column grid of
 * its images and videos, with back, edit and delete actions. The ClassMomentModel arrives as a
 * sticky EventBus event in getModel, which stores it and reruns initViewChange and initView.
 * onCreate runs the same pair first while model is still null, so both must cope with empty data.
 * initView rebuilds mDataList and mImgList from the model's paths, and tapping a grid item opens a
 * video or image viewer. Edit and delete pass data on through sticky events or a network call, and
 * the bus is registered only between onStart and onStop.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.img.checkUrl
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.DynamicEvent
import com.miritix.skdy.android.base.model.ImgCheckEvent
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.SpaceItemDecoration
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.model.ClassMomentModel
import com.miritix.skdy.android.parent.mvp.model.ImgModel3Event
import com.miritix.skdy.android.parent.mvp.ui.adapter.StaggeredAdapter
import com.miritix.skdy.android.parent.utils.StaggeredUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dtb.utils.commons.logger.LoggerPrinter
import com.dtb.utils.commons.toast.Tnormal
import com.dtb.utils.commons.utils.dip2px

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicDescActivity : BaseActivity() {
    var adapter: StaggeredAdapter? = null
    var baseRy: RecyclerView? = null

    /**
     * Null until getModel receives the sticky event. Every read uses safe calls, so the first
     * layout pass in onCreate renders empty text and an empty grid.
     */
    private var model: ClassMomentModel? = null
    /**
     * Sent to AddGrowUpActivity as the pageName extra, and used as the prefix of the network tag
     * in delete.
     */
    private var pageName = "/app/DynamicDescActivity"

    private var n = 4
    private var u = 0.2f

    val mTemp = mutableMapOf<Int, ImgModel>()
    private val mList = mutableListOf<ImgModel>()
    /**
     * Every media item of the moment, in path order. The adapter is built on this same list
     * object, and mDataList[position] is how a tap maps back to its item.
     */
    private val mDataList = mutableListOf<ImgModel>()
    /**
     * Holds only the items typed as images (type 1), in the same relative order. Its indices are
     * what the image viewer receives.
     */
    private val mImgList = mutableListOf<ImgModel>()

    /**
     * Builds a fresh list on each read from model.content.path. Each path becomes an ImgModel with
     * its 1-based position as a string, and type 1 when Utils.isImg accepts the path, else 2. For
     * two paths where only the first passes isImg, the result is (first,"1",1) and (second,"2",2).
     * When model or path is null, the list is empty.
     */
    private val list: List<ImgModel>
        get() {
            val list = mutableListOf<ImgModel>()
            model?.content?.path?.let { path ->
                for (i in 1..path.size) {
                    list.add(
                        ImgModel(
                            path[i - 1],
                            "$i",
                            if (Utils.isImg(path[i - 1])) 1 else 2
                        )

                    )
                }
            }
            return list
        }

    override fun getLayoutResource(): Int = R.layout.activity_desc

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViewChange sets up the action bar, then initView binds the content. With model still
        // null at this point, the action bar takes the non-owner branch.
        initViewChange()
        initView()
    }

    private fun refreshList() {
        val dynamicWidth = (resources.displayMetrics.widthPixels - 28f.dip2px())
        val dynamicHeight = (resources.displayMetrics.heightPixels / n)
        mDataList.forEachIndexed { index, imgModel ->
            val url =
                checkUrl(imgModel.path, "")
            Glide.with(this).load(url)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        val w = resource.intrinsicWidth
                        val h = resource.intrinsicHeight

                        val imgModel = imgModel
                        imgModel.apply {
                            width = (w * dynamicHeight / h).toFloat()
                            height = dynamicHeight.toFloat()
                        }
                        mTemp[index] = imgModel //按位置存入临时集合，不然会顺序会错乱
                        if (index == mDataList.size - 1) {
                            //最后一张图片读取完成，开始按原顺序添加到展示集合
                            mList.addAll(StaggeredUtils.logic(dynamicWidth.toFloat(), mTemp, u))
                            adapter?.notifyDataSetChanged()
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                })
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        baseRy = findViewById(R.id.baseRy)

        // initView runs at least twice, once from onCreate and again from each getModel. Both
        // lists are emptied before refilling so that items are not duplicated.
        mDataList.clear()
        mImgList.clear()
        mDataList.addAll(list)
        mDataList.forEach {
            if (it.type == 1)
                mImgList.add(it)
        }

        findViewById<TextView>(R.id.imgSize).text = model?.content?.path?.size?.toString() ?: ""//图片数量
        findViewById<TextView>(R.id.desc).text = model?.content?.des?.toString() ?: ""//发布内容

        findViewById<ImageView>(R.id.publisherIcon).loadImgUrlWithGlide(
            model?.headPath ?: model?.head,
            ImgOption.userOption
        )
        // Joins class and sender with a middle dot only when both are non-empty. Class "A" and
        // sender "B" give "A·B", while a missing sender gives just "A".
        findViewById<TextView>(R.id.publisherName).text = "${model?.className ?: ""}${
            if (model?.className.isNullOrEmpty().not() && model?.senderName.isNullOrEmpty().not())
                "·" else ""
        }${model?.senderName ?: ""}"
        findViewById<TextView>(R.id.publisherTime).text = model?.crtTime?.toString() ?: ""

        // A new adapter is created on every call. It is bound to mDataList and to the screen width
        // minus 40dp as its layout width.
        adapter = StaggeredAdapter(
            mDataList,
            resources.displayMetrics.widthPixels - 40f.dip2px()
        )
        // Items of type 1 open the image viewer. Any other type opens the video viewer with that
        // item's path.
        adapter?.setOnListener { position, type ->
            if (type != 1) {
                Utils.start("/app/VideoCheckActivity").withString("path", mDataList[position].path)
                    .navigation(this)
                LoggerPrinter.log(4, null, Unit.toString())
            } else {
                // Converts the grid position into a position within mImgList by matching paths.
                // With items [image, video, image], tapping position 2 gives index 1. If several
                // images share a path, the last match wins; if none matches, the grid position is
                // kept.
                var index = position;
                mImgList.forEachIndexed { i, imgModel ->
                    if (imgModel.path == mDataList[position].path)
                        index = i;
                }

                // The viewer receives the index as an extra. The image list travels through a
                // sticky event, so it can still be picked up after the new activity registers.
                Utils.start("/app/ImgCheckActivity").withInt("index", index).navigation(this)
                // 发送粘性事件
                BusUtils.postSticky(ImgCheckEvent(index, mImgList))
            }
        }
        baseRy?.apply {
            //is must
            setHasFixedSize(true)
            //GridLayout Manager
            layoutManager = GridLayoutManager(this@DynamicDescActivity, 3)
            //取消闪烁效果
            itemAnimator = null
            this.adapter = this@DynamicDescActivity.adapter
        }
        // initView can run more than once, so the decoration is added only when none is present.
        // Otherwise the spacing would accumulate with each call.
        if (baseRy?.itemDecorationCount == 0) baseRy?.addItemDecoration(
            SpaceItemDecoration(
                0,
                12f.dip2px(),
                0,
                8f.dip2px()
            )
        )
    }

    /**
     * A personType of 0 shows the owner bar with three slots: ly1 is back, ly2 is edit and ly3 is
     * delete, and each is wired on the container, a button and a label. Any other value, including
     * a null model, hides ly1 and ly3 and turns ly2 into a back button. Rerunning replaces the
     * click listeners, so the bar follows the latest model.
     */
    private fun initViewChange() {
        if (model?.personType == 0) {
            findViewById<LinearLayout>(R.id.ly1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly3).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly1).setOnClickListener { finish() }
            findViewById<LinearLayout>(R.id.ly2).setOnClickListener { editInfo() }
            findViewById<ImageButton>(R.id.btn_grow_up).apply {
                background =
                    ContextCompat.getDrawable(this@DynamicDescActivity, R.drawable.bg_circle_check_shadow_f)
                setImageResource(R.mipmap.app_back)
                setOnClickListener { finish() }
            }
            findViewById<TextView>(R.id.tv1).apply {
                text = resources.getText(R.string.tv_back)
                setOnClickListener { finish() }
            }
            findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
                background =
                    ResourcesCompat.getDrawable(resources, R.drawable.btn_bg_up, null)
                setImageResource(R.mipmap.app_edit_info)
                setOnClickListener { editInfo() }
            }
            findViewById<TextView>(R.id.tv2).apply {
                text = resources.getText(R.string.tv_modify)
                setOnClickListener { editInfo() }
            }

            findViewById<LinearLayout>(R.id.ly3).setOnClickListener { delete() }
            findViewById<ImageButton>(R.id.btn_function).apply {
                background =
                    ResourcesCompat.getDrawable(resources, R.drawable.btn_bg_err, null)
                setImageResource(R.mipmap.delete)
                setOnClickListener { delete() }
            }
            findViewById<TextView>(R.id.tv3).apply {
                text = resources.getText(R.string.tv_delete)
                setOnClickListener { delete() }
            }

        } else {
            findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }
            findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
                background =
                    ContextCompat.getDrawable(this@DynamicDescActivity, R.drawable.bg_circle_check_shadow_f)
                setImageResource(R.mipmap.app_back)
                setOnClickListener { finish() }
            }
            findViewById<TextView>(R.id.tv2).apply {
                text = resources.getText(R.string.tv_back)
                setOnClickListener { finish() }
            }
        }
    }

    /**
     * Opens the editing screen with the moment's child id, org code and pageName. It then posts a
     * sticky ImgModel3Event carrying mDataList, the publisher name and description as currently
     * shown on screen, the family id and the model. Being sticky, the event still reaches the
     * editor once it registers. Null fields fall back to empty strings.
     */
    private fun editInfo() {
        Utils.start("/app/AddGrowUpActivity")
            .withString("childId", model?.childId ?: "")
            .withString("orgCode", model?.orgCode ?: "")
            .withString("pageName", pageName)
            .navigation(this)
        BusUtils.postSticky(
            ImgModel3Event(
                mDataList,
                findViewById<TextView>(R.id.publisherName)?.text.toString(),
                findViewById<TextView>(R.id.desc)?.text.toString(),
                model?.grownTreeFamilyId ?: "",
                model
            )
        )

    }


    /**
     * 执行删除
     * */
    private fun delete() {
        showProgressDialog("删除中。。。")
        // The tag is pageName plus a random number from 0 to 100 inclusive. The request is only
        // configured and started when createNetWork returns a non-null handler.
        handler.createNetWork(pageName + (0..100).random())
            ?.apply {
                // Deletes by grownTreeFamilyId and orgCode, using empty strings when the model has
                // no value.
                setObservable(
                    MainApiService.grownTreeDetele(
                        model?.grownTreeFamilyId ?: "",
                        model?.orgCode ?: ""
                    )
                )
                setDisposable(object : BaseCallSubscriber<Any?>() {
                    // The sticky DynamicEvent(2) stays available to subscribers that register
                    // later. After posting it, the dialog closes and the page finishes.
                    override fun onSuccess(data: BaseResponse<Any?>?) {
                        this@DynamicDescActivity.Tnormal(resources.getString(R.string.hint_success))
                        BusUtils.postSticky(DynamicEvent(2))
                        proDialogDismiss()
                        finish()
                    }

                    // On failure the page stays open, and the generic error message is shown after
                    // the base handling runs.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        showErr(getString(R.string.err_msg))
                    }
                })
                start()
            }
    }

    //接受数据
    override fun onStart() {
        // Registering here rather than in onCreate means the sticky model is delivered only at
        // this point, after onCreate has already laid out the empty page.
        super.onStart()
        //注册事件
        BusUtils.register(this)
    }

    //销毁事件，防止内存溢出
    override fun onStop() {
        // Pairs with onStart, so events are received only while the page is started.
        super.onStop()
        //消除注册事件
        BusUtils.unregister(this)
    }

    /**
     * 接收发送的动态数据
     * 这个sticky参数表示这这个方法可以收到注册之前发布出的消息。
     *
     * @param model 动态数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getModel(model: ClassMomentModel) {
        // Runs on the main thread because it touches views. Registration repeats in every onStart,
        // so the sticky model is handed to removeStick first; otherwise each return to the page
        // could replay it and rebuild the views. The model is then stored, and the onCreate pair
        // runs again in the same order.
        BusUtils.removeStick(model)
        this.model = model
        initViewChange()
        initView()
    }

}
