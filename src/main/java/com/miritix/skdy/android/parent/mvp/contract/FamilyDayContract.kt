/*
 * Declares the refreshList pair for FamilyDayModel.Detail. Its refreshView gets isAdd plus two
 * separate Detail lists, applying and applyed, instead of one list.
 */
package com.miritix.skdy.android.parent.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.mvp.model.FamilyDayModel

interface FamilyDayContract {

    interface View {

        fun refreshView(isAdd: Boolean, applying: MutableList<FamilyDayModel.Detail>, applyed: MutableList<FamilyDayModel.Detail>)

        fun refreshOnEnd(isAdd: Boolean)

        fun err()

        fun back()
    }

    interface Presenter {

        fun refreshList(view: View, isAdd: Boolean, pageName: String, orgCode: String, stat: PostPagerBean)
    }
}
