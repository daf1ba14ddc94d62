/*
 * Receives the reply to a basic-information update and reports it to the view through the
 * presenter. On success the reply's message is first passed to showError, then the caller's
 * callback is handed over as an UpdateBasicViewAction. On failure the base error handling runs and
 * the message is shown. The model and orgCode fields are held but not read here.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.child.BasicModel

/**
 * 更新基础信息
 */
class UpdateBasicSubscriber(
    private val presenter: ChildPresenter,
    val model: BasicModel,
    val orgCode: String,
    val view: ChildContract.View,
    val callback: () -> Unit
) : BaseCallSubscriber<ChildModel>() {
    override fun onSuccess(baseResponse: BaseResponse<ChildModel>?) {

        presenter.showError(view, baseResponse?.msg)

        presenter.equalToFunc(view, UpdateBasicViewAction(this))
    }

    override fun onError(code: Int?, baseResponse: BaseResponse<ChildModel>?) {
        super.onError(code, baseResponse)
        presenter.showError(view, baseResponse?.msg)
    }
}
