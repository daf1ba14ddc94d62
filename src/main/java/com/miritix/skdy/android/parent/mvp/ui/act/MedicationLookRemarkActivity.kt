/*
 * Shows a read-only remark: a text description and a three-column grid of media paths carried by a
 * sticky RemarkEvent. getList runs once the activity registers on the bus in onStart. It removes
 * the sticky event, fills the description, and splits the paths into mDataList (every item) and
 * mImgList (images only), then refreshes the adapter that initView built over mDataList. Tapping a
 * grid item opens a video player for non-images or an image viewer, handing over the image list
 * through another sticky event. initViewChange hides two toolbar sections and makes the remaining
 * controls finish the activity.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.model.ImgCheckEvent
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.model.RemarkEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.SpaceItemDecoration
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.ui.adapter.LookGrowUpAdapter
import com.dtb.utils.commons.logger.LoggerPrinter
import com.dtb.utils.commons.utils.dip2px

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MedicationLookRemarkActivity : BaseActivity() {

    /**
     * Passed to the image viewer as its pageName extra.
     */
    var pageName = "/app/MedicationLookRemarkActivity"

    /**
     * Images only, in grid order. The viewer index counts positions in this list, not in
     * mDataList.
     */
    private val mImgList = arrayListOf<ImgModel>()

    /**
     * The list the adapter holds. It is cleared and refilled in place so the adapter keeps the
     * same reference.
     */
    private val mDataList = arrayListOf<ImgModel>()

    private var adapter: LookGrowUpAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        initData()
        initView()
        initViewChange()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_add_medication_look_remark
    }

    private fun initData() {

    }

    private fun initView() {
        val view1 = findViewById<RecyclerView>(R.id.baseRy)
        val layoutManage = GridLayoutManager(this, 3)
        view1.layoutManager = layoutManage
        adapter = LookGrowUpAdapter(mDataList)

        // Only the "gallery" type is handled; any other type does nothing.
        adapter?.setOnListener { i, type, model ->
            when (type) {
                "gallery" -> {
                    //跳转视频
                    if (model?.type != 1) {
                        Utils.start("/app/VideoCheckActivity")
                            .withString("path", model?.path).navigation(this)
                        LoggerPrinter.log(4, null, Unit.toString())
                    } else {
                        //处理下标
                        var index = i
                        mImgList.forEachIndexed { k, v ->
                            if (v.path == model?.path) {
                                index = k
                            }
                        }
                        //跳转图片查看器
                        Utils.start("/app/ImgCheckActivity")
                            .withInt("index", index)
                            .withString("pageName", pageName)
                            .navigation(this)
                        // Posted sticky, so the viewer still receives the list when it registers
                        // after being opened.
                        BusUtils.postSticky(ImgCheckEvent(index, mImgList))
                    }
                }
            }
        }

        // Item spacing is given in dp and converted to pixels.
        view1.addItemDecoration(SpaceItemDecoration(0, dip2px(12f), 0, dip2px(8f)))
        view1.adapter = adapter

    }

    private fun initViewChange() {
        // ly1 and ly3 are hidden. The ly2 container, the button and the label then act only as
        // back controls.
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            finish()
        }
        val view1 = findViewById<ImageButton>(R.id.btn_all_dynamic)
        view1.background =
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.btn_bg1, null
            )
        view1.setImageResource(R.mipmap.app_back)
        view1.setOnClickListener {
            finish()
        }
        val view2 = findViewById<TextView>(R.id.tv2)
        view2.text = resources.getText(R.string.tv_back)
        view2.setOnClickListener {
            finish()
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

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getList(event: RemarkEvent) {
        // Removed on receipt so the same remark is not delivered again when the activity restarts.
        BusUtils.removeStick(event)
        // A null description shows as empty text.
        findViewById<TextView>(R.id.et_desc).text = event.data.des ?: ""
        mDataList.clear()
        mImgList.clear()
        // A null path list leaves the grid empty. Image paths get type 1 and go into both lists;
        // other paths get type 2 and go into mDataList only.
        event.data.path?.forEach {
            if (Utils.isImg(it)) {
                mDataList.add(ImgModel(it, 1))
                mImgList.add(ImgModel(it, 1))
            } else {
                mDataList.add(ImgModel(it, 2))
            }
        }
        // Refreshes the whole grid, since both lists were rebuilt from scratch.
        adapter?.notifyDataSetChanged()
    }

}
