/*
 * Receives a TempTransferModel response and forwards the whole response, not only its data, in a
 * TemporaryTransferDetailUpdate to presenter.equalToFunc with the view. On failure the base
 * onError runs, and then presenter.showError receives the message.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.TempTransferModel

class TemporaryTransferDetailSubscriber(
    private val presenter: ChildPresenter, val id: String?, private val orgCode: String?,
    private val view: ChildContract.View,
    val callback: (TempTransferModel) -> Unit
) : BaseCallSubscriber<TempTransferModel>() {
    override fun onSuccess(baseResponse: BaseResponse<TempTransferModel>?) {
        presenter.equalToFunc(view, TemporaryTransferDetailUpdate(this, baseResponse))
    }

    override fun onError(code: Int?, baseResponse: BaseResponse<TempTransferModel>?) {
        super.onError(code, baseResponse)
        presenter.showError(view, baseResponse?.msg)
    }
}
