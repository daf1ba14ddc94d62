/*
 * Subscriber for loading one child's details. On success it gives the presenter a
 * ChildDetailSuccessCallback carrying the response data, which may be null. On error it shows the
 * message and closes the screen.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import android.app.Activity
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class ChildDetailSubscriber(
    private val presenter: ChildPresenter,
    private val childId: String,
    private val orgCode: String,
    private val view: ChildContract.View,
    val callback: (ChildModel) -> Unit
) : BaseCallSubscriber<ChildModel>() {

    override fun onSuccess(baseResponse: BaseResponse<ChildModel>?) {
        presenter.equalToFunc(view, ChildDetailSuccessCallback(this, baseResponse?.data))
    }

    override fun onError(code: Int?, baseResponse: BaseResponse<ChildModel>?) {
        super.onError(code, baseResponse)
        presenter.showError(view, baseResponse?.msg)
        // Only a view that is an Activity gets finished, and other views stay open after the
        // error.
        if (view is Activity) {
            // The private val view smart-casts to Activity here.
            view.finish()
        }
    }

}
