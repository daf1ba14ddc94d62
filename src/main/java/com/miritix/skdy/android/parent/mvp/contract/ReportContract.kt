package com.miritix.skdy.android.parent.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.mvp.model.InterdisciplinaryReportModel
import com.miritix.skdy.android.parent.mvp.model.ObservationReportModel

interface ReportContract {

    interface Presenter {

        fun refreshList(view: View, isAdd: Boolean, pageName: String, orgCode: String, stat: PostPagerBean)

        /**
         * Unlike refreshList, this takes no orgCode.
         */
        fun refreshCxkList(view: View, isAdd: Boolean, pageName: String, stat: PostPagerBean)

    }

    interface View {

        fun refreshOnEnd(isAdd: Boolean)

        fun refreshView(list: MutableList<ObservationReportModel>)

        /**
         * done is nullable while doing is not, so implementations must handle a null done list.
         */
        fun refreshCxkView(doing: MutableList<InterdisciplinaryReportModel>, done: MutableList<InterdisciplinaryReportModel>?)

        fun back()

        fun err()

    }

}
