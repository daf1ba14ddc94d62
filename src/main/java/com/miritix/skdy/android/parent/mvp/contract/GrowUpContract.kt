/*
 * Declares the presenter and view for a paged list of ClassMomentModel items; the presenter
 * receives the view as an argument on refreshList instead of holding one, and the view also
 * extends ProgressView and HintView.
 */
package com.miritix.skdy.android.parent.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.mvp.model.ClassMomentModel
import com.dtb.utils.base.contract.HintView
import com.dtb.utils.base.contract.ProgressView

interface GrowUpContract {

    interface Presenter {

        fun refreshList(view: View, isAdd: Boolean, pageName: String, orgCode: String, stat: PostPagerBean)

    }

    interface View : ProgressView, HintView {

        fun refreshOnEnd(isAdd: Boolean)

        fun refreshView(list: MutableList<ClassMomentModel>)

        fun back()

        fun read()

        fun err()

    }

}
