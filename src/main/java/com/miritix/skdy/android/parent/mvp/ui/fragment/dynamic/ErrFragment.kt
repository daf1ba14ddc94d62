/*
 * Inflates the item_image layout and adds nothing to it; onActivityCreated only calls through to
 * the base class.
 */
package com.miritix.skdy.android.parent.mvp.ui.fragment.dynamic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.miritix.skdy.android.base.templ.BaseFragment
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.ClassMomentModel

class ErrFragment : BaseFragment() {

    companion object {
        fun newInstance() = ErrFragment().apply {
            this.data = ClassMomentModel()
        }
    }

    /**
     * newInstance sets this to an empty ClassMomentModel, but it lives only in this field, so a
     * fragment the system recreates starts with it null.
     */
    var data: ClassMomentModel? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.item_image, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

}
