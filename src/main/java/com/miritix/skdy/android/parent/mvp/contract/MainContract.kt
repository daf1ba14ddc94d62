/*
 * Declares three presenter calls that each take the view and page name and hand results to a
 * callback. Two of them load paged ClassMomentModel and ClassPhotoModel lists for an orgCode, and
 * the third submits a FeedbackModel.
 */
package com.miritix.skdy.android.parent.mvp.contract

import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.mvp.model.ClassMomentModel
import com.miritix.skdy.android.parent.mvp.model.ClassPhotoModel
import com.miritix.skdy.android.parent.mvp.model.FeedbackModel
import com.dtb.utils.base.contract.HintView
import com.dtb.utils.base.contract.ProgressView

interface MainContract {

    interface Presenter {

        fun classMoment(
            view: View, pageName: String, bean: PostPagerBean, orgCode: String,
            callback: (List<ClassMomentModel>) -> Unit
        )

        fun classPhoto(
            view: View, pageName: String, bean: PostPagerBean, orgCode: String,
            callback: (List<ClassPhotoModel>) -> Unit
        )

        /**
         * The callback carries no value, unlike the two list calls, whose callbacks receive the
         * loaded items.
         */
        fun feedback(
            view: View, pageName: String, bean: FeedbackModel,
            callback: () -> Unit
        )

    }

    /**
     * Empty body: the three calls return results through callbacks, so the view needs only
     * ProgressView and HintView.
     */
    interface View : ProgressView, HintView {

    }

}
