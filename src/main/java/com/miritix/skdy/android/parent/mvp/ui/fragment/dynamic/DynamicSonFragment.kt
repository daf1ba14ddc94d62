/*
 * Shows one class-moment post as a card: the first media thumbnail, the media count, the
 * description, the publisher icon, a combined class and sender name, and the creation time.
 * Everything is read from the ClassMomentModel stored in the fragment arguments. Tapping the card
 * opens the detail route and hands the model over through a sticky bus post.
 */
package com.miritix.skdy.android.parent.mvp.ui.fragment.dynamic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.android.library.YLCircleImageView
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.img.loadImgUrlWithWifiManager
import com.miritix.skdy.android.base.templ.BaseFragment
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.ClassMomentModel
import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

class DynamicSonFragment : BaseFragment() {

    companion object {
        fun newInstance(
            dynamicModel: ClassMomentModel?,
            flag: Boolean = true
        ) = DynamicSonFragment().apply {
            this.data = dynamicModel
        }
    }

    /** Kept in the arguments, so a fragment that the system makes again gets it back. */
    var data: ClassMomentModel?
        get() = arguments?.getSerializable("data") as ClassMomentModel?
        set(value) {
            // Assigning replaces the whole arguments Bundle, so afterwards "data" is its only key.
            arguments = Bundle().apply { putSerializable("data", value) }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dynamic_son, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view?.findViewById<LinearLayout>(R.id.ly_view)?.run {
            setOnClickListener {
                Utils.navigation(activity!!, "/app/DescActivity")
                // Posted sticky so the detail screen still receives the model when it subscribes
                // after this post.
                BusUtils.postSticky(data)
            }
        }
        data?.content?.run {
            // An empty path list leaves the thumbnail unloaded. Otherwise only path[0] is shown,
            // with type 1 when Utils.isImg reports an image and 2 otherwise.
            if (path.size == 0) return@run
            Utils.isImg(this.path[0]).let { isImg ->
                view?.findViewById<YLCircleImageView>(R.id.imgYLC)?.loadImgUrlWithWifiManager(
                    Glide.with(context!!), path[0],
                    ImgOption.userOption, type = if (isImg) 1 else 2
                )
            }
        }
        view?.findViewById<TextView>(R.id.imgSize)?.run {
            // A null content or path shows nothing.
            text = data?.content?.path?.size?.toString() ?: ""
        }
        view?.findViewById<TextView>(R.id.desc)?.run {
            text = data?.content?.des ?: ""
        }
        view?.findViewById<CircleImageView>(R.id.publisherIcon)?.run {
            loadImgUrlWithGlide(data?.headPath, ImgOption.userOption)
        }
        view?.findViewById<TextView>(R.id.publisherName)?.run {
            // The "·" appears only when both names are non-empty: className "A" with senderName
            // "B" gives "A·B", a missing className gives "B", and a missing senderName gives "A".
            text = "${data?.className ?: ""}${if (data?.className.isNullOrEmpty())
                "" else if (data?.senderName.isNullOrEmpty()) "" else "·"}${data?.senderName ?: ""}"
        }
        view?.findViewById<TextView>(R.id.publisherTime)?.run {
            text = data?.crtTime ?: ""
        }
    }

}
