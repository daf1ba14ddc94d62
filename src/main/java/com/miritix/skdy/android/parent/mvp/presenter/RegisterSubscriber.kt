/*
 * Handles the register request result. Success hands RegisterDone and the view to equalToFunc,
 * while failure runs the base error handling first and then shows the response message.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class RegisterSubscriber(
    val presenter: ChildPresenter,
    val model: ChildModel,
    val view: ChildContract.View,
    val callback: () -> Unit
) : BaseCallSubscriber<ChildModel>() {

    override fun onSuccess(baseResponse: BaseResponse<ChildModel>?) {
        presenter.equalToFunc(view, RegisterDone(this))
    }

    override fun onError(code: Int?, baseResponse: BaseResponse<ChildModel>?) {
        super.onError(code, baseResponse)
        // A null response gives showError a null message.
        presenter.showError(view, baseResponse?.msg)
    }
}
