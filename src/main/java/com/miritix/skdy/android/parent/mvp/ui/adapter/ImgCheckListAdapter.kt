/*
 * Pages through plain image path strings in a ViewPager, one zoomable PhotoView per entry, loaded
 * through Glide. Each view is added to the container and serves as its own key, so
 * isViewFromObject compares identity and destroyItem removes that same view.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.bm.library.PhotoView
import com.bumptech.glide.Glide

class ImgCheckListAdapter(
    private val list: MutableList<String>,
    private val context: Context
) :
    PagerAdapter() {

    //判断view 是否是Object 返回 view === Object
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    //1、获取ViewPager中item的个数
    override fun getCount(): Int {
        return list.size
    }

    //2、初始化item，返回item对应的view
    override fun instantiateItem(container: ViewGroup, position: Int): View {
        // enable() turns on gestures. CENTER_INSIDE fits the whole image without enlarging it, and
        // zoom is limited to 3.5 times.
        val photo: PhotoView = PhotoView(context).apply {
            enable()
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setMaxScale(3.5f)
        }
        // position is always within 0 until getCount(), so the index is valid while the list is
        // unchanged.
        photo.loadImgUrlWithManager(
            Glide.with(context),
            list[position],
            ImgOption.userOption,
            false,
            true,
            true
        )
        // The view must be in the container before it is returned as the page key.
        container.addView(photo)
        return photo
    }

    //3、将item 从ViewPager 中移除
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
