/*
 * Declares a paged list pair. The Presenter's refreshList takes an isAdd flag and a PostPagerBean;
 * the View receives the list, refreshOnEnd with isAdd, err and back.
 */
package com.miritix.skdy.android.parent.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.mvp.model.AttendanceStatisticsModel

interface AttendContract {

    interface View {

        fun refreshView(list: MutableList<AttendanceStatisticsModel>)

        fun refreshOnEnd(isAdd: Boolean)

        fun err()

        fun back()
    }

    interface Presenter {

        fun refreshList(view: View, isAdd: Boolean, pageName: String, orgCode: String, stat: PostPagerBean)
    }
}
