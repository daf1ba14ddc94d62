/*
 * Invoking it runs the AddTmpSubscriber's stored callback and ignores the view argument.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class AddTmpSuccessCallback(private val subscriber: AddTmpSubscriber) : (ChildContract.View) -> Unit {

    override fun invoke(it: ChildContract.View) {
        subscriber.callback()
    }
}
