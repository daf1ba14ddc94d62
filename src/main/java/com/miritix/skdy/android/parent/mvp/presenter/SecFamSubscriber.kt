package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.parent.mvp.contract.ChildContract

/**
 * Subscriber for an update call whose success only triggers a follow-up.
 */
class SecFamSubscriber(
    val presenter: ChildPresenter,
    val model: UserInfo,
    val view: ChildContract.View,
    val callback: () -> Unit
) : BaseCallSubscriber<ChildModel?>() {

    override fun onSuccess(baseResponse: BaseResponse<ChildModel?>?) {
        // The response body is ignored; the follow-up callback is handed this subscriber.
        presenter.equalToFunc(view, SecFamDone(this))
    }

    override fun onError(code: Int?, baseResponse: BaseResponse<ChildModel?>?) {
        // Base handling runs first; the message is null if no response arrived.
        super.onError(code, baseResponse)
        presenter.showError(view, baseResponse?.msg)
    }
}
