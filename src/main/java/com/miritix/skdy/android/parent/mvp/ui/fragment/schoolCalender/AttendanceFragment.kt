/*
 * Shows one DynamicModel item. newInstance stores the model as a Serializable in the fragment
 * arguments under KEY_TITLE, and onCreateView inflates fragment_dynamic_son. onActivityCreated
 * then reads the model back and fills the layout's image and text views from it. The fragment must
 * be created through newInstance, because onActivityCreated unwraps the arguments with !! and
 * casts the stored value to DynamicModel.
 */
package com.miritix.skdy.android.parent.mvp.ui.fragment.schoolCalender

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.library.YLCircleImageView
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseFragment
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.DynamicModel
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView

class AttendanceFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dynamic_son, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws if the fragment has no arguments or the stored value is not a DynamicModel.
        // Fragment arguments are restored when the system recreates the fragment, so the model is
        // still there after a configuration change.
        val model = arguments!!.getSerializable(KEY_TITLE) as DynamicModel
        // Glide.with(this) ties the image request to this fragment's lifecycle, so the load does
        // not outlive the fragment.
        view?.findViewById<YLCircleImageView>(R.id.imgYLC)?.loadImgUrlWithManager(Glide.with(this),model.path, ImgOption.userOption)
        view?.findViewById<TextView>(R.id.imgSize)?.text = model.imgSize.toString()
        view?.findViewById<TextView>(R.id.desc)?.text = model.desc.toString()
        view?.findViewById<CircleImageView>(R.id.publisherIcon)?.loadImgUrlWithManager(Glide.with(this),model.publisherIcon, ImgOption.userOption)
        view?.findViewById<TextView>(R.id.imgSize)?.text = model.imgSize.toString()
        view?.findViewById<TextView>(R.id.publisherName)?.text = model.publisherName.toString()
        view?.findViewById<TextView>(R.id.publisherTime)?.text = model.publisherTime.toString()
        view?.findViewById<TextView>(R.id.publisherSource)?.text = model.publisherSource.toString()
        // The browse count is shown after a fixed label prefix.
        view?.findViewById<TextView>(R.id.browse)?.text = "浏览:" + model.browse.toString()
    }


    companion object {
        /**
         * newInstance and onActivityCreated must both use this key for the model to round-trip
         * through the arguments.
         */
        val KEY_TITLE = "KEY_MODEL"
        fun newInstance(dynamicModel: DynamicModel): AttendanceFragment {
            val bundle = Bundle()
            bundle.putSerializable(KEY_TITLE, dynamicModel)
            val fragment = AttendanceFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
