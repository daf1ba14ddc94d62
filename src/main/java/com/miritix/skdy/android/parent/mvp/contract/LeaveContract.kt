/*
 * Declares the presenter and view for a paged LeaveModel list scoped by orgCode; unlike some
 * sibling contracts, its view extends neither ProgressView nor HintView.
 */
package com.miritix.skdy.android.parent.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.mvp.model.LeaveModel

interface LeaveContract {

    interface Presenter {

        fun refreshList(view: View, isAdd: Boolean, pageName: String, orgCode: String, stat: PostPagerBean)

    }

    interface View {

        fun refreshOnEnd(isAdd: Boolean)

        fun refreshView(list: MutableList<LeaveModel>)

        fun back()

        fun err()

    }

}
