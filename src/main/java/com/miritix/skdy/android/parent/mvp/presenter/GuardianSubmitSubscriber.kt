/*
 * Receives the result of the guardian update request. Both success and error pass the response
 * message to the presenter's showError, and only success continues to GuardianSubmitDone.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.ChildModel

class GuardianSubmitSubscriber(val outer: GuardianUploadSubmit) :
    BaseCallSubscriber<ChildModel>() {

    override fun onSuccess(baseResponse: BaseResponse<ChildModel>?) {
        // Four outer links lead through GuardianUploadSubmit, GuardianUploadImage2 and
        // GuardianUploadStep to the GuardianUpload holding presenter, view and callback.
        outer.outer.outer.outer.presenter.showError(
            outer.outer.outer.outer.view,
            baseResponse?.msg
        )
        outer.outer.outer.outer.presenter.equalToFunc(outer.outer.outer.outer.view, GuardianSubmitDone(this))
    }

    override fun onError(code: Int?, baseResponse: BaseResponse<ChildModel>?) {
        super.onError(code, baseResponse)
        outer.outer.outer.outer.presenter.showError(
            outer.outer.outer.outer.view,
            baseResponse?.msg
        )
    }
}
