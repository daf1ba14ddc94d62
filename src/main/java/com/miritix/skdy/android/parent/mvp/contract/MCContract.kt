/*
 * Declares the presenter and view for a paged list of plain Strings; refreshList takes no orgCode,
 * and the view lacks progress and hint interfaces.
 */
package com.miritix.skdy.android.parent.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean

interface MCContract {

    interface Presenter {

        fun refreshList(view: View, isAdd: Boolean, pageName: String, stat: PostPagerBean)

    }

    interface View {

        fun refreshOnEnd(isAdd: Boolean)

        fun refreshView(list: List<String>)

        fun back()

        fun err()

    }

}
