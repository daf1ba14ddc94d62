/*
 * Receives the result of a call whose payload is a LeavingModel. On success it wraps the data in a
 * ChildHasLeaveUpdate and passes it to presenter.equalToFunc together with the view. On failure it
 * runs the base onError and then gives the response message to presenter.showError.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.LeavingModel
import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class ChildHasLeaveSubscriber(
    private val presenter: ChildPresenter,
    private val childId: String?,
    private val orgCode: String?,
    private val view: ChildContract.View,
    val callback: (LeavingModel) -> Unit
) : BaseCallSubscriber<LeavingModel>() {
    override fun onSuccess(baseResponse: BaseResponse<LeavingModel>?) {
        // A null response or null data is passed on as null, and ChildHasLeaveUpdate receives it
        // unchanged.
        presenter.equalToFunc(view, ChildHasLeaveUpdate(this,baseResponse?.data))
    }
    override fun onError(code: Int?, baseResponse: BaseResponse<LeavingModel>?) {
        super.onError(code, baseResponse)
        presenter.showError(view, baseResponse?.msg)
    }
}
