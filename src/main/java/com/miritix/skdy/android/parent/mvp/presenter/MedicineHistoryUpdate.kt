/*
 * Hands the MedicineHistoryModel list from MedicineHistorySubscriber to that subscriber's callback
 * when the presenter invokes it.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.MedicineHistoryModel

class MedicineHistoryUpdate(
    private val subscriber: MedicineHistorySubscriber,
    private val list: List<MedicineHistoryModel>?
) : Function1<ChildContract.View, Unit> {
    override fun invoke(view: ChildContract.View) {
        // A null list skips the callback, but an empty list still reaches it.
        list?.let { subscriber.callback.invoke(it) }
    }
}
