/*
 * Pages through ImgModel entries in a ViewPager, building a VideoView for type 2 and a zoomable,
 * Glide-loaded PhotoView for every other type. Each page's view is also its key object, so
 * isViewFromObject compares identity and destroyItem removes that same view. setPrimaryItem tracks
 * the page in front: when it changes, a VideoView being left is paused and an incoming VideoView
 * is started. Videos are only ever started there, so off-screen pages that ViewPager builds in
 * advance stay idle until the user reaches them.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.MediaController
import android.widget.VideoView
import androidx.viewpager.widget.PagerAdapter
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.model.ImgModel
import com.bm.library.PhotoView
import com.bumptech.glide.Glide
import com.dtb.utils.commons.toast.Tnormal

class ImgCheckAdapter(
    private val list: MutableList<ImgModel>,
    private val context: Context
) :
PagerAdapter(){


    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val model = list[position]
        // Only type 2 is treated as video; any other value, unknown ones included, falls back to
        // the image branch.
        return if (model.type == 2) {
            val videoView = VideoView(context).apply {
                this.setVideoPath(model.path)
                // The MediaController gives the video play, pause and seek controls.
                this.setMediaController(MediaController(this@ImgCheckAdapter.context))
                this.requestFocus()
                // Playback starts once the page becomes the primary item. A failure to start is only logged,
                // and the view is still added and returned.
                this.setOnCompletionListener { Tnormal(this@ImgCheckAdapter.context, "视频播放完了！") }
            }
            // Pages must be added to the container before they are returned, or ViewPager has
            // nothing to show for the key.
            container.addView(videoView)
            videoView
        } else {
        val photo: PhotoView = PhotoView(context).apply {
            this.enable()
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            // CENTER_INSIDE fits the whole image without enlarging it, and the user can zoom up to
            // 3.5 times.
            setMaxScale(3.5f)
        }
        photo.loadImgUrlWithManager(
            Glide.with(context),
            list[position].path,
            ImgOption.userOption,
            false,
            true,
            true
        )
        container.addView(photo)
        photo
    }
    }

    /**
     * Holds the page object currently in front. It starts as null, so the first setPrimaryItem
     * call always counts as a change.
     */
    private var primaryItem: Any? = null

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        // ViewPager calls this method many times for the same page during layout and scrolling,
        // and the return stops the video from being restarted each time.
        if (obj === primaryItem) return
        (primaryItem as? VideoView)?.pause()
        primaryItem = obj
        (obj as? VideoView)?.let {
            try {
                it.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The view must be removed from the container because the key object passed in is the view
        // itself.
        container.removeView(obj as View)
    }
}
