/*
 * Fills one item view with the fields of a DynamicModel. Two images are loaded through Glide with
 * the user image option, and the remaining fields are written to their TextViews. The model is
 * built empty in onActivityCreated rather than passed in, so the view shows whatever
 * DynamicModel's defaults are. Each view lookup is a safe call, so a missing view or a null root
 * view skips that field.
 */
package com.miritix.skdy.android.parent.mvp.ui.fragment.schoolCalender

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.android.library.YLCircleImageView
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.templ.BaseFragment
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.DynamicModel

import de.hdodenhof.circleimageview.CircleImageView

class ScheduleSonFragment : BaseFragment(){

    companion object {
        fun newInstance(): ScheduleSonFragment {
            return ScheduleSonFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dynamic_son, container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A fresh instance is created here, and newInstance takes no arguments, so no data reaches
        // the fragment from outside.
        val dynamicModel = DynamicModel()

        // The same loading option is used for both images.
        view?.findViewById<YLCircleImageView>(R.id.imgYLC)
            ?.loadImgUrlWithGlide(dynamicModel.path, ImgOption.userOption)

        // Values go through toString, so non-text fields are shown as their string form.
        view?.findViewById<TextView>(R.id.imgSize)?.text = dynamicModel.imgSize.toString()

        view?.findViewById<TextView>(R.id.desc)?.text = dynamicModel.desc.toString()

        view?.findViewById<CircleImageView>(R.id.publisherIcon)
            ?.loadImgUrlWithGlide(dynamicModel.publisherIcon, ImgOption.userOption)

        view?.findViewById<TextView>(R.id.imgSize)?.text = dynamicModel.imgSize.toString()

        view?.findViewById<TextView>(R.id.publisherName)?.text = dynamicModel.publisherName.toString()

        view?.findViewById<TextView>(R.id.publisherTime)?.text = dynamicModel.publisherTime.toString()

        view?.findViewById<TextView>(R.id.publisherSource)?.text = dynamicModel.publisherSource.toString()

        // The view count is shown after a fixed label prefix.
        view?.findViewById<TextView>(R.id.browse)?.text = "浏览:${dynamicModel.browse}"

    }

}
