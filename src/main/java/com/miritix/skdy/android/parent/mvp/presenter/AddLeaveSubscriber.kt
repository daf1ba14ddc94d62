/*
 * Subscriber for a leave submission. On success it hands the presenter an AddLeaveSuccessCallback,
 * which runs the stored callback. On error it runs the base handling and then shows the response
 * message.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.LeaveSubModel

class AddLeaveSubscriber(
    private val presenter: ChildPresenter,
    private val bean: LeaveSubModel,
    private val orgCode: String,
    private val view: ChildContract.View,
    val callback: () -> Unit
) : BaseCallSubscriber<Any>() {

    override fun onSuccess(baseResponse: BaseResponse<Any>?) {
        presenter.equalToFunc(view, AddLeaveSuccessCallback(this))
    }

    override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
        // Base error handling runs first, before the presenter shows the message.
        super.onError(code, baseResponse)
        // The message is null when the response itself is null.
        presenter.showError(view, baseResponse?.msg)
    }
}
