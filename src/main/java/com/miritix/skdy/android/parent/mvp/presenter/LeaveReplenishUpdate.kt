/*
 * Each time the presenter invokes it with a view, it fires the LeaveReplenishSubscriber callback,
 * which carries no data.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class LeaveReplenishUpdate(
    private val subscriber: LeaveReplenishSubscriber
) : Function1<ChildContract.View, Unit> {
    override fun invoke(view: ChildContract.View) {
        subscriber.callback.invoke()
    }
}
