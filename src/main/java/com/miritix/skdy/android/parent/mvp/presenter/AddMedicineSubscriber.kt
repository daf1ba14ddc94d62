/*
 * Subscriber for the final medicine request. It reaches the presenter and view back through the
 * request, the sign-image callback and the first upload step. Success hands the presenter an
 * AddMedicineSuccessCallback, and errors run base handling, then show the message.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse

class AddMedicineSubscriber(val request: AddMedicineNetworkRequest) : BaseCallSubscriber<Any>() {

    override fun onSuccess(baseResponse: BaseResponse<Any>?) {
        request.signImageCallback.signUpload.upload.presenter.equalToFunc(
            request.signImageCallback.signUpload.upload.view,
            AddMedicineSuccessCallback(this)
        )
    }

    override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
        super.onError(code, baseResponse)
        request.signImageCallback.signUpload.upload.presenter.showError(
            request.signImageCallback.signUpload.upload.view,
            baseResponse?.msg
        )
    }
}
