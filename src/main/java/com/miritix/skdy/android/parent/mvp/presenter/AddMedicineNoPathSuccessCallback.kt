/*
 * Invoking it runs the stored callback of the AddMedicineNoPathSubscriber and ignores the view
 * argument.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class AddMedicineNoPathSuccessCallback(private val subscriber: AddMedicineNoPathSubscriber) : (ChildContract.View) -> Unit {

    override fun invoke(it: ChildContract.View) {
        subscriber.callback()
    }
}
