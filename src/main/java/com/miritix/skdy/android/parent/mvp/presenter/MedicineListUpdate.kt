package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.contract.ChildContract

/**
 * Passes the list from MedicineListSubscriber to that subscriber's callback when the presenter
 * invokes it.
 */
class MedicineListUpdate(
    private val subscriber: MedicineListSubscriber,
    private val list: List<Any>?,
) : Function1<ChildContract.View, Unit> {
    override fun invoke(view: ChildContract.View) {
        // A null list skips the callback, but an empty list is still passed.
        list?.let { subscriber.callback.invoke(it) }
    }
}
