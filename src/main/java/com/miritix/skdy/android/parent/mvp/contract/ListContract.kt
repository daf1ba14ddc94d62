/*
 * Declares the presenter and view for refreshing a ListModel list; refreshList takes a
 * PostStateBean and no orgCode, and the view has no progress or hint interfaces.
 */
package com.miritix.skdy.android.parent.mvp.contract

import com.miritix.skdy.android.base.model.post.PostStateBean
import com.miritix.skdy.android.parent.mvp.model.ListModel

interface ListContract {

    interface Presenter {

        fun refreshList(view: View, isAdd: Boolean, pageName: String, stat: PostStateBean)

    }

    interface View {

        fun refreshOnEnd(isAdd: Boolean)

        fun refreshView(list: MutableList<ListModel>)

        fun back()

        fun err()

    }

}
