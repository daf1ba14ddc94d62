/*
 * Declares the presenter and view for a paged TempTransferModel list scoped by orgCode;
 * refreshView takes a read-only List, and the view has no progress or hint interfaces.
 */
package com.miritix.skdy.android.parent.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.mvp.model.TempTransferModel

interface TemporaryTransferContract {

    interface Presenter {

        fun refreshList(view: View, isAdd: Boolean, pageName: String, orgCode: String, stat: PostPagerBean)

    }

    interface View {

        fun refreshOnEnd(isAdd: Boolean)

        fun refreshView(list: List<TempTransferModel>)

        fun back()

        fun err()

    }

}
