/*
 * Declares a View that adds nothing to ProgressView and HintView, and a Presenter with five calls.
 * All five take that View, a pageName, an orgCode and a callback.
 */
package com.miritix.skdy.android.parent.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.mvp.model.FamilyDayModel
import com.dtb.utils.base.contract.HintView
import com.dtb.utils.base.contract.ProgressView

interface ActivityContract {

    interface View : ProgressView, HintView

    interface Presenter {

        /**
         * activityList takes a PostPagerBean page and yields a whole FamilyDayModel. activity and
         * applyInfo are keyed by activityId and yield its nested Detail and ApplyModel types.
         */
        fun activityList(
            view: View,
            pageName: String,
            page: PostPagerBean,
            orgCode: String,
            callback: (FamilyDayModel) -> Unit
        )

        fun activity(
            view: View,
            pageName: String,
            activityId: String,
            orgCode: String,
            callback: (FamilyDayModel.Detail) -> Unit
        )

        fun applyInfo(
            view: View,
            pageName: String,
            activityId: String,
            orgCode: String,
            callback: (FamilyDayModel.ApplyModel) -> Unit
        )

        /**
         * updateApply and activityApply have the same signature: each sends an ApplyModel and
         * reports only completion.
         */
        fun updateApply(
            view: View,
            pageName: String,
            bean: FamilyDayModel.ApplyModel,
            orgCode: String,
            callback: () -> Unit
        )

        fun activityApply(
            view: View,
            pageName: String,
            bean: FamilyDayModel.ApplyModel,
            orgCode: String,
            callback: () -> Unit
        )
    }
}
