package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.model.LeavingModel
import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class ChildHasLeaveUpdate (private val subscriber: ChildHasLeaveSubscriber, private val model: LeavingModel?) : (ChildContract.View) -> Unit {

    override fun invoke(it: ChildContract.View) {
        // With no model, callback is skipped entirely, so the caller gets no signal.
        if (null != model) {
            subscriber.callback(model)
        }
    }

}
