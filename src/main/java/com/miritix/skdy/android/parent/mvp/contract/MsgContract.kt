/*
 * Declares the presenter and view for a paged MsgModel list, plus a read call for a single
 * messageId; the view has a separate read() hook alongside its list callbacks.
 */
package com.miritix.skdy.android.parent.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.mvp.model.MsgModel

interface MsgContract {

    interface Presenter {

        fun refreshList(view: View, isAdd: Boolean, pageName: String, orgCode: String, stat: PostPagerBean)

        /**
         * Only this call carries the messageId; the view's read() takes no argument, so it cannot
         * learn the id from that call.
         */
        fun read(view: View, pageName: String, messageId: String)

    }

    interface View {

        fun refreshOnEnd(isAdd: Boolean)

        fun read()

        fun refreshView(list: MutableList<MsgModel>)

        fun back()

        fun err()

    }

}
