/*
 * Runs the no-argument callback of MdfChildInfoSubscriber whenever the presenter invokes it,
 * whatever view it is given.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class MdfChildInfoUpdate(
    private val subscriber: MdfChildInfoSubscriber
) : Function1<ChildContract.View, Unit> {
    override fun invoke(view: ChildContract.View) {
        subscriber.callback.invoke()
    }
}
