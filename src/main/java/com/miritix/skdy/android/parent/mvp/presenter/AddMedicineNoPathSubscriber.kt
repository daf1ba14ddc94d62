/*
 * Subscriber for a medicine submission that, unlike AddMedicineSubscriber, holds its presenter,
 * view and callback directly. Success hands the presenter an AddMedicineNoPathSuccessCallback, and
 * errors run base handling and then show the message.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.MedicineModel

class AddMedicineNoPathSubscriber(
    val presenter: ChildPresenter,
    val bean: MedicineModel,
    val orgCode: String,
    val view: ChildContract.View,
    val callback: () -> Unit
) : BaseCallSubscriber<Any>() {
    override fun onSuccess(baseResponse: BaseResponse<Any>?) {
        presenter.equalToFunc(view, AddMedicineNoPathSuccessCallback(this))
    }

    override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
        super.onError(code, baseResponse)
        // The message is null when the response itself is null.
        presenter.showError(view, baseResponse?.msg)
    }
}
