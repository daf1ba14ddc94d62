/*
 * Delivers the list taken from LeaveListSubscriber to that subscriber's callback when the
 * presenter invokes it.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class LeaveListUpdate(
    private val subscriber: LeaveListSubscriber,
    private val list: List<Any>?,
) : Function1<ChildContract.View, Unit> {

    override fun invoke(view: ChildContract.View) {
        // A null list skips the callback, but an empty list is still delivered.
        list?.let { subscriber.callback.invoke(it) }
    }
}
