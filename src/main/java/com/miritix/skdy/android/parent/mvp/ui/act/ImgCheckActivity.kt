/*
 * Shows a swipeable, looping gallery of images that arrive through a sticky bus event, with a
 * horizontal strip of child avatars and controls to close the screen or download the current
 * image. The event handler copies the images into list and pads it with a copy of the last image
 * in front and a copy of the first at the end. The page-change listener then jumps off those
 * padded copies without animation, so swiping seems endless. The handler and the listener share
 * count and currentIndex. The bus is registered in onStart and unregistered in onStop, so events
 * arrive only while the screen is started.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.ImgCheckEvent
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.DownloadSaveImg
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.ui.adapter.ImgCheckAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.UserChildAdapter
import com.dtb.utils.commons.toast.Terror
import com.dtb.utils.rx.rxPermissions.RxPermissions

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ImgCheckActivity : BaseActivity() {
    var viewPager: ViewPager? = null
    var adapter: ImgCheckAdapter? = null
    /**
     * Backing list for the pager. For n images it holds n + 2 entries once an event arrives, and
     * only positions 1..n are the real ones.
     */
    var list: MutableList<ImgModel> = ArrayList()
    /**
     * Fixed sample entries for the horizontal strip; nothing in this screen replaces them.
     */
    var childList : MutableList<ChildModel> = mutableListOf(
        ChildModel("http://pic.qqtn.com/up/2017-11/2017112916595770173.jpg"),
        ChildModel("http://img.wxcha.com/file/201802/05/ccaedecda3.jpg")
    )


    override fun getLayoutResource(): Int {
        return R.layout.activity_img_check
    }

    /**
     * Registering here lets the sticky subscription below receive an event that was posted before
     * this screen started.
     */
    override fun onStart() {
        super.onStart()
        //为bus，注册订阅者
        BusUtils.register(this)
    }

    /**
     * Unregistering here stops delivery while the screen is stopped.
     */
    override fun onStop() {
        super.onStop()
        //为bus，取消订阅者的注册
        BusUtils.unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initView()
    }


    //初始化view
    var baseRy: RecyclerView? = null
    private fun initView() {
        baseRy = findViewById(R.id.baseRy)
        // This is the same view as baseRy, looked up again under a local name.
        val childRy = findViewById<RecyclerView>(R.id.baseRy)
        childRy.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        childRy.adapter=UserChildAdapter(childList)
        viewPager = findViewById(R.id.view_pager)
        adapter = ImgCheckAdapter(list, this)
        viewPager?.adapter = adapter
        //监听触底滚动

        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Handles the jump off the padded ends. State 0 is idle and 1 is dragging, so the wrap
            // happens both when a swipe settles and when the next drag begins. With three images
            // A, B, C the list is C, A, B, C, A and count is 3. Resting on position 0 moves to 3
            // (the real C), and resting on 4 moves to 1 (the real A).
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    0 -> {
                        //currentIndex为当前的条目的下标位置
                        if (currentIndex == 0) {
                            viewPager?.setCurrentItem(count, false)
                        } else if (currentIndex == count + 1) {
                            viewPager?.setCurrentItem(1, false)
                        }
                    }
                    1 -> {
                        if (currentIndex == count + 1) {
                            viewPager?.setCurrentItem(1, false)
                        } else if (currentIndex == 0) {
                            viewPager?.setCurrentItem(count, false)
                        }
                    }
                }


            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Keeps currentIndex in step with the visible page, so the scroll-state check knows
            // whether the pager sits on a padded copy.
            override fun onPageSelected(position: Int) {
                currentIndex = position
            }
        })
    }

    //接收事件
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getList(event: ImgCheckEvent) {
        //移除指定的粘性执行
        //清空集合，将上个页面，传过来的数据放入展示
        BusUtils.removeStick(event)
        // Clearing first keeps a repeated event from stacking its images on top of the old ones.
        list.clear()
        list.addAll(event.mList)
        //将最后一条数据放到list第一位
        list.add(0, list[list.size - 1])
        //将第一条数据放到list最后一位
        list.add(list[1])
        //获取有几张原始照片
        count = event.mList.size
        //获取当前点击条目在viewpager中的索引
        currentIndex = event.index + 1
        // event.index counts from 0 among the original images, and the front padding shifts it by
        // one. For example, tapping the first image (index 0) opens pager position 1.
        val index = currentIndex
        //展示当前点击条目
        viewPager?.currentItem = index
        // Tells the pager adapter that the list changed, so it draws the new pages.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Number of original images; the real pages are positions 1..count. The default of 1 holds
     * until an event arrives.
     */
    var count = 1
    /**
     * Pager position last selected, which can be one of the padded positions 0 or count + 1.
     */
    var currentIndex = 1
    /**
     * 改变本界面的view
     */
    private fun initViewChange() {
        // Hides the first header block; ly2, the back button and its label all close the screen.
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }
        val btnBack = findViewById<ImageButton>(R.id.btn_all_dynamic)
        btnBack.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        btnBack.setImageResource(R.mipmap.app_back)
        btnBack.setOnClickListener { finish() }
        val tvBack = findViewById<TextView>(R.id.tv2)
        tvBack.text = resources.getText(R.string.tv_back)
        tvBack.setOnClickListener { finish() }
        // The download block, its button and its label each ask for storage and internet
        // permission on every tap. If permission is granted, they save the image at the current
        // pager position; because list is padded the same way as the pages, that index already
        // matches the shown image. A refusal shows an error toast instead.
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            RxPermissions(this as FragmentActivity)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET)
                    .subscribe { flag ->
                        if (flag) {
                            DownloadSaveImg.downloadImg(this,
                                    list[viewPager?.currentItem ?: 0].path)
                        } else {
                            Terror("没有获取能获取到权限")
                        }
                    }
        }
        val btnDownload = findViewById<ImageButton>(R.id.btn_function)
        btnDownload.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
        btnDownload.setImageResource(R.mipmap.img_download)
        btnDownload.setOnClickListener {
            RxPermissions(this as FragmentActivity)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET)
                    .subscribe { flag ->
                        if (flag) {
                            DownloadSaveImg.downloadImg(this,
                                    list[viewPager?.currentItem ?: 0].path)
                        } else {
                            Terror("没有获取能获取到权限")
                        }
                    }
        }
        val tvDownload = findViewById<TextView>(R.id.tv3)
        tvDownload.text = resources.getText(R.string.tv_download)
        tvDownload.setOnClickListener {
            RxPermissions(this as FragmentActivity)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET)
                    .subscribe { flag ->
                        if (flag) {
                            DownloadSaveImg.downloadImg(this,
                                    list[viewPager?.currentItem ?: 0].path)
                        } else {
                            Terror("没有获取能获取到权限")
                        }
                    }
        }
    }


}
