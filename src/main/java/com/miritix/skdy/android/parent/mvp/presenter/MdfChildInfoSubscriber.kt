/*
 * Handles a reply whose body is not read and takes no orgCode. On success it hands an
 * MdfChildInfoUpdate to presenter.equalToFunc with the view, so the callback only signals
 * completion. On failure the base onError runs, and then presenter.showError receives the message.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class MdfChildInfoSubscriber(
    private val presenter: ChildPresenter,
    private val model: ChildModel,
    private val view: ChildContract.View,
    val callback: () -> Unit
) : BaseCallSubscriber<Any>() {
    override fun onSuccess(baseResponse: BaseResponse<Any>?) {
        presenter.equalToFunc(view, MdfChildInfoUpdate(this))
    }

    override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
        super.onError(code, baseResponse)
        presenter.showError(view, baseResponse?.msg)
    }
}
