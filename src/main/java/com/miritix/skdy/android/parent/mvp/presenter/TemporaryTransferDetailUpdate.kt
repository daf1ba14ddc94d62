/*
 * Calls the TemporaryTransferDetailSubscriber callback with the model carried in the response when
 * the presenter invokes it.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.TempTransferModel

class TemporaryTransferDetailUpdate(
    private val subscriber: TemporaryTransferDetailSubscriber,
    private val response: BaseResponse<TempTransferModel>?,
) : Function1<ChildContract.View, Unit> {
    override fun invoke(view: ChildContract.View) {
        // Both the response and its data must be non-null for the callback to run. For example, a
        // response whose data is null does nothing.
        if (response != null) {
            response.data?.let { subscriber.callback.invoke(it) }
        }
    }
}
