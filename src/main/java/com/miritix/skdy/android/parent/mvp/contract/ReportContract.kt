/*
 * Declares two list loads: an ObservationReportModel list scoped by orgCode, and a Cxk load
 * without orgCode whose view callback gets InterdisciplinaryReportModel items already split into
 * doing and done lists.
 */
package com.miritix.skdy.android.parent.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.mvp.model.InterdisciplinaryReportModel
import com.miritix.skdy.android.parent.mvp.model.ObservationReportModel

interface ReportContract {

    interface Presenter {

        fun refreshList(view: View, isAdd: Boolean, pageName: String, orgCode: String, stat: PostPagerBean)

        fun refreshCxkList(view: View, isAdd: Boolean, pageName: String, stat: PostPagerBean)

    }

    interface View {

        /**
         * Both loads share this hook, so it does not tell which one ended.
         */
        fun refreshOnEnd(isAdd: Boolean)

        fun refreshView(list: MutableList<ObservationReportModel>)

        /**
         * Both lists are handed over non-null; either may be empty.
         */
        fun refreshCxkView(doing: List<InterdisciplinaryReportModel>, done: List<InterdisciplinaryReportModel>)

        fun back()

        fun err()

    }

}
