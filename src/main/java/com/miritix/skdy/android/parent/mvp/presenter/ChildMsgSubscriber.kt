/*
 * Handles a call whose payload is an Int. On success the whole response, not just its data, goes
 * in a ChildMsgUpdate that the presenter applies to the view through equalToFunc. On failure the
 * base onError runs first, and then presenter.showError receives the response message.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class ChildMsgSubscriber(
    private val presenter: ChildPresenter,
    private val childId: String?,
    private val orgCode: String?,
    private val view: ChildContract.View,
    val callback: (Int) -> Unit
) : BaseCallSubscriber<Int>() {
    override fun onSuccess(response: BaseResponse<Int>?) {
        presenter.equalToFunc(view, ChildMsgUpdate(this, response))
    }

    override fun onError(code: Int?, baseResponse: BaseResponse<Int>?) {
        super.onError(code, baseResponse)
        presenter.showError(view, baseResponse?.msg)
    }
}
