package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class UpdateGuaSubscriber(
    val presenter: ChildPresenter,
    val model: UserInfo,
    val view: ChildContract.View,
    val callback: () -> Unit
) : BaseCallSubscriber<ChildModel>() {

    /**
     * Success hands UpdateGuaViewAction, built around this subscriber, to presenter.equalToFunc for the
     * view.
     */
    override fun onSuccess(baseResponse: BaseResponse<ChildModel>?) {
        presenter.equalToFunc(view, UpdateGuaViewAction(this))
    }

    override fun onError(code: Int?, baseResponse: BaseResponse<ChildModel>?) {
        // Base error handling runs first, then the server message, which may be null, goes to the
        // view.
        super.onError(code, baseResponse)
        presenter.showError(view, baseResponse?.msg)
    }
}
