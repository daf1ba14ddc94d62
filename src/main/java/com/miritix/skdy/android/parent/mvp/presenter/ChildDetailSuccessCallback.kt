/*
 * Passes the loaded child details to the subscriber's callback.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class ChildDetailSuccessCallback(
    private val subscriber: ChildDetailSubscriber,
    private val model: ChildModel?
) : (ChildContract.View) -> Unit {

    override fun invoke(it: ChildContract.View) {
        // The callback never gets null, because missing data becomes a default ChildModel().
        subscriber.callback(model ?: ChildModel())
    }
}
