/*
 * Declares callback-based presenter calls that list activities by PageModel and fetch one
 * activity's Detail. Others create, fetch and update an ApplyModel, keyed by activityId for the
 * fetch. The view adds nothing to ProgressView and HintView.
 */
package com.miritix.skdy.android.parent.mvp.contract

import com.miritix.skdy.android.parent.mvp.model.FamilyDayModel
import com.miritix.skdy.android.parent.mvp.model.PageModel
import com.dtb.utils.base.contract.HintView
import com.dtb.utils.base.contract.ProgressView

interface ParentClassContract {

    interface Presenter {

        fun activityList(view: View, pageName: String, page: PageModel, callback: (FamilyDayModel) -> Unit)

        fun activity(view: View, pageName: String, activityId: String, callback: (FamilyDayModel.Detail) -> Unit)

        /**
         * activityApply and updateApply have the same parameters; only the method chosen tells
         * creating apart from updating.
         */
        fun activityApply(view: View, pageName: String, bean: FamilyDayModel.ApplyModel, callback: () -> Unit)

        fun applyInfo(view: View, pageName: String, activityId: String, callback: (FamilyDayModel.ApplyModel) -> Unit)

        fun updateApply(view: View, pageName: String, bean: FamilyDayModel.ApplyModel, callback: () -> Unit)

    }

    interface View : ProgressView, HintView {

    }

}
