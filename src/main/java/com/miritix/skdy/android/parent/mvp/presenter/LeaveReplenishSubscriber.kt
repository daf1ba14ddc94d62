/*
 * Handles a reply whose body is not read. On success it passes a LeaveReplenishUpdate to
 * presenter.equalToFunc with the view, and that update only fires the no-argument callback. On
 * failure the base onError runs, and then presenter.showError receives the response message.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.LeaveSubModel

class LeaveReplenishSubscriber(
    private val presenter: ChildPresenter,
    private val bean: LeaveSubModel,
    private val orgCode: String?,
    private val view: ChildContract.View,
    val callback: () -> Unit
) : BaseCallSubscriber<Any>() {
    override fun onSuccess(baseResponse: BaseResponse<Any>?) {
        presenter.equalToFunc(view, LeaveReplenishUpdate(this))
    }

    override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
        super.onError(code, baseResponse)
        presenter.showError(view, baseResponse?.msg)
    }
}
