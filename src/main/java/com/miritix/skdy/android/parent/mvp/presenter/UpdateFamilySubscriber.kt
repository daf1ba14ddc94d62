/*
 * Receives the reply to a family update sent directly, without the image chain. On success the
 * caller's callback is passed to the presenter inside an UpdateFamilyViewAction. On failure the
 * base error handling runs, then the reply message is shown. The model field is held but not read.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.child.FamilyModel

class UpdateFamilySubscriber(
    private val presenter: ChildPresenter,
    val model: FamilyModel,
    val view: ChildContract.View,
    val callback: () -> Unit
) : BaseCallSubscriber<ChildModel>() {
    override fun onSuccess(baseResponse: BaseResponse<ChildModel>?) {
        presenter.equalToFunc(view, UpdateFamilyViewAction(this))
    }

    override fun onError(code: Int?, baseResponse: BaseResponse<ChildModel>?) {
        super.onError(code, baseResponse)
        presenter.showError(view, baseResponse?.msg)
    }
}
