/*
 * Subscriber for a temporary-transfer add request. On success it hands the presenter an
 * AddTmpSuccessCallback, which runs the stored callback. On error it runs base handling and shows
 * the response message.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.TempTransferAddModel

class AddTmpSubscriber (
    private val presenter: ChildPresenter,
    private val bean: TempTransferAddModel,
    private val view: ChildContract.View,
    val callback: () -> Unit
): BaseCallSubscriber<Any>() {
    override fun onSuccess(baseResponse: BaseResponse<Any>?) {
        presenter.equalToFunc(view, AddTmpSuccessCallback(this))
    }

    override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
        super.onError(code, baseResponse)
        // The message is null when the response itself is null.
        presenter.showError(view, baseResponse?.msg)
    }
}
