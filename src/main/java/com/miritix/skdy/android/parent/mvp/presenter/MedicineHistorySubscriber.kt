/*
 * Receives a typed list of MedicineHistoryModel and passes it in a MedicineHistoryUpdate to
 * presenter.equalToFunc with the view. On failure the base onError runs first, and then the
 * response message goes to presenter.showError.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.MedicineHistoryModel

class MedicineHistorySubscriber(
    private val presenter: ChildPresenter,
    private val medicineId: String?,
    private val orgCode: String?,
    private val view: ChildContract.View,
    val callback: (List<MedicineHistoryModel>) -> Unit
) : BaseCallSubscriber<List<MedicineHistoryModel>>() {
    override fun onSuccess(baseResponse: BaseResponse<List<MedicineHistoryModel>>?) {
        // The data is already typed as a list, so it needs no cast. A null response or null data
        // gives a null list.
        presenter.equalToFunc(view, MedicineHistoryUpdate(this, baseResponse?.data))
    }

    override fun onError(code: Int?, baseResponse: BaseResponse<List<MedicineHistoryModel>>?) {
        super.onError(code, baseResponse)
        presenter.showError(view, baseResponse?.msg)
    }
}
