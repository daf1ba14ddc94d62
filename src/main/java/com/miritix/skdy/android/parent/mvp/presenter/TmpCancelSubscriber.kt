/*
 * Handles the reply to a request whose result body is never read: on success the caller's callback
 * goes to the presenter wrapped as a view action, and on failure the base error handling runs
 * before the reply message is shown.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class TmpCancelSubscriber(
    private val presenter: ChildPresenter,
    val id: String,
    val view: ChildContract.View,
    val callback: () -> Unit
) : BaseCallSubscriber<Any>() {
    override fun onSuccess(baseResponse: BaseResponse<Any>?) {
        presenter.equalToFunc(view, TmpCancelViewAction(this))
    }

    /**
     * A null response passes a null message on to showError.
     */
    override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
        super.onError(code, baseResponse)
        presenter.showError(view, baseResponse?.msg)
    }
}
