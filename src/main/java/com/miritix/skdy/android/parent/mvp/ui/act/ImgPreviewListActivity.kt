/*
 * Shows a swipeable, endlessly looping preview of image URLs that arrive through a sticky bus
 * event, with back and download controls. onCreate builds the toolbar controls, the ViewPager and
 * its adapter over the shared list. onStart then registers for events, so the sticky
 * ImgCheckListEvent arrives only after the pager exists. getList fills the list with a copy of the
 * last image in front and a copy of the first at the end, and the page listener jumps silently
 * from those copies to the matching real page. The download controls request permissions, then
 * save the image at the pager's current position.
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
import androidx.viewpager.widget.ViewPager

import com.miritix.skdy.android.base.model.ImgCheckListEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.DownloadSaveImg
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.ui.adapter.ImgCheckListAdapter
import com.dtb.utils.commons.toast.Terror
import com.dtb.utils.rx.rxPermissions.RxPermissions

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ImgPreviewListActivity : BaseActivity() {

    /**
     * Padded image list shared with the adapter by reference, so getList changes it in place and
     * then notifies the adapter instead of replacing it.
     */
    var list: MutableList<String> = ArrayList()
    var viewPager: ViewPager? = null
    var adapter: ImgCheckListAdapter? = null
    /**
     * Pager position within the padded list, updated on each page selection; positions 0 and
     * count+1 are the copy pages.
     */
    var currentIndex=1
    /**
     * Number of real images, which is the padded list size minus the two copies.
     */
    var count=1

    override fun onStart() {
        super.onStart()
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initView()
    }

    private fun initView() {
        viewPager = findViewById<ViewPager>(R.id.view_pager)
        adapter = ImgCheckListAdapter(list, this)
        viewPager?.adapter=adapter
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // The first and last pages are copies used to jump around for endless paging
            override fun onPageScrollStateChanged(i: Int) {
                // The pager jumps both when a drag starts and when scrolling settles, which
                // catches a copy page before the user can scroll past it. Example with images a,
                // b, c: the list is c, a, b, c, a and count is 3. Settling on page 4 (the copy of
                // a) moves to page 1, and settling on page 0 (the copy of c) moves to page 3.
                when (i) {
                    ViewPager.SCROLL_STATE_DRAGGING -> when (currentIndex) {
                        count + 1 -> {
                            // Passing false skips the animation, so the swap from copy to real
                            // page is not visible.
                            viewPager?.setCurrentItem(1, false)
                        }
                        0 -> {
                            viewPager?.setCurrentItem(count, false)
                        }
                    }
                    ViewPager.SCROLL_STATE_IDLE -> {
                        when (currentIndex) {
                            0 -> {
                                viewPager?.setCurrentItem(count, false)
                            }
                            count + 1 -> {
                                viewPager?.setCurrentItem(1, false)
                            }
                        }
                    }
                }
            }

            override fun onPageScrolled(i: Int, v: Float, i1: Int) {
            }

            override fun onPageSelected(i: Int) {
                // This only records the position; the jump waits for the scroll-state callbacks so
                // the swipe can finish first.
                currentIndex=i
            }
        })
    }

    /**
     * Because the subscription is sticky, an event posted before this activity registered in
     * onStart is still delivered, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getList(event: ImgCheckListEvent){
        BusUtils.removeStick(event)
        // Requires at least one image: with an empty mList, list[list.size-1] below has no
        // element.
        list.clear()
        list.addAll(event.mList)
        // Pad with the last image in front and the first image at the end
        list.add(0,list[list.size-1])
        // After the front insert, index 1 holds the first original image. Example: a, b becomes b,
        // a, b and then b, a, b, a.
        list.add(list[1])
        count=event.mList.size
        // Shifts the caller's zero-based index past the front copy, so index 0 selects page 1.
        currentIndex=event.index+1
        viewPager?.setCurrentItem(currentIndex)
        adapter?.notifyDataSetChanged()
    }

    private fun initViewChange() {
        // ly1 is hidden. ly2, btn_all_dynamic and tv2 close the activity, while ly3, btn_function
        // and tv3 each run the same permission-then-download flow.
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }
        with(findViewById<ImageButton>(R.id.btn_all_dynamic)) {
            background = ContextCompat.getDrawable(this@ImgPreviewListActivity, R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_back)
            setOnClickListener {
                finish()
            }
        }
        val tv2 = findViewById<TextView>(R.id.tv2)
        tv2.text = resources.getText(R.string.tv_back)
        tv2.setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            // The image is picked by the pager's position in the padded list, so a copy page gives
            // the same URL as its real page. Position 0 is used if the pager is null.
            val rxPermissions = RxPermissions(this)
            rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET)
                .subscribe {
                    // The value is true only when every requested permission was granted;
                    // otherwise a message is shown and nothing is downloaded.
                    if (it) {
                        DownloadSaveImg.downloadImg(
                            this,
                            list[viewPager?.currentItem ?: 0]
                        )
                    } else {
                        Terror("没有获取能获取到权限")
                    }
                }
        }
        with(findViewById<ImageButton>(R.id.btn_function)) {
            background = ResourcesCompat.getDrawable(this@ImgPreviewListActivity.resources, R.drawable.btn_bg1, null)
            setImageResource(R.mipmap.img_download)
            setOnClickListener {
                val rxPermissions = RxPermissions(this@ImgPreviewListActivity)
                rxPermissions
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET)
                    .subscribe {
                        if (it) {
                            DownloadSaveImg.downloadImg(
                                this@ImgPreviewListActivity,
                                list[viewPager?.currentItem ?: 0]
                            )
                        } else {
                            this@ImgPreviewListActivity.Terror("没有获取能获取到权限")
                        }
                    }
            }
        }
        val tv3 = findViewById<TextView>(R.id.tv3)
        tv3.text = resources.getText(R.string.tv_download)
        tv3.setOnClickListener {
            val rxPermissions = RxPermissions(this)
            rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET)
                .subscribe {
                    if (it) {
                        DownloadSaveImg.downloadImg(
                            this,
                            list[viewPager?.currentItem ?: 0]
                        )
                    } else {
                        Terror("没有获取能获取到权限")
                    }
                }
        }
    }

    /**
     * The views that initViewChange and initView look up by id come from this layout.
     */
    override fun getLayoutResource(): Int = R.layout.activity_img_check
}
