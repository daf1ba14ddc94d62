/*
 * Receives an untyped response for a medicine list and casts its data to List<Any>?. It hands that
 * list in a MedicineListUpdate to presenter.equalToFunc with the view. On failure the base onError
 * runs first, and then presenter.showError receives the message.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class MedicineListSubscriber(
    private val presenter: ChildPresenter,
    private val bean: PostPagerBean,
    private val orgCode: String?,
    private val view: ChildContract.View,
    val callback: (List<Any>) -> Unit
) : BaseCallSubscriber<Any>() {
    override fun onSuccess(baseResponse: BaseResponse<Any>?) {
        // Null data passes through the nullable cast as null, and MedicineListUpdate then skips
        // the callback.
        presenter.equalToFunc(view, MedicineListUpdate(this, baseResponse?.data as List<Any>?))
    }

    override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
        super.onError(code, baseResponse)
        presenter.showError(view, baseResponse?.msg)
    }
}
