/*
 * Invoking it runs the leave subscriber's stored callback and ignores the view argument.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class AddLeaveSuccessCallback (private val subscriber: AddLeaveSubscriber) : (ChildContract.View) -> Unit {

    override fun invoke(it: ChildContract.View) {
        subscriber.callback()
    }
}
