/*
 * Final step of the family update chain, receiving the updateFamily reply. All the data it uses
 * comes from UpdateFamilyImage1Callback. That object is reached by four outer hops: the delayed
 * request, the second image callback, the second upload and then the first image callback.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.parent.mvp.contract.ChildContract

internal class UpdateFamilyImageSubscriber(
    private val outer: UpdateFamilyUploadDelayed
) : BaseCallSubscriber<ChildModel>() {
    override fun onSuccess(baseResponse: BaseResponse<ChildModel>?) {

        // A local function object lets equalToFunc receive a view action that runs the caller's
        // callback; the view argument is ignored.
        class UpdateFamilyCallbackView : (ChildContract.View) -> Unit {
            override fun invoke(it: ChildContract.View) {
                outer.outer.outer.outer.callback()
            }

        }

        outer.outer.outer.outer.presenter.equalToFunc(outer.outer.outer.outer.view, UpdateFamilyCallbackView())
    }

    override fun onError(code: Int?, baseResponse: BaseResponse<ChildModel>?) {
        super.onError(code, baseResponse)
        // The base handler runs first; a missing response gives showError a null message.
        outer.outer.outer.outer.presenter.showError(outer.outer.outer.outer.view, baseResponse?.msg)
    }
}
