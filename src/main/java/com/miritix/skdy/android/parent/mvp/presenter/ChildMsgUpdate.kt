/*
 * Turns the Int response from ChildMsgSubscriber into a call of that subscriber's callback.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class ChildMsgUpdate(private val subscriber: ChildMsgSubscriber, private val response: BaseResponse<Int>?) :
    Function1<ChildContract.View, Unit> {
    override fun invoke(view: ChildContract.View) {
        // A null response or null data counts as 0, so the callback runs every time; for example,
        // data of null gives callback(0).
        val size = response?.data ?: 0
        subscriber.callback.invoke(size)
    }

}
