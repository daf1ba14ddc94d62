/*
 * Runs the callback held by the first chain step, AddMedicineMedicineUpload, and ignores the view
 * argument.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.contract.ChildContract

class AddMedicineSuccessCallback(private val subscriber: AddMedicineSubscriber) : (ChildContract.View) -> Unit {

    override fun invoke(it: ChildContract.View) {
        subscriber.request.signImageCallback.signUpload.upload.callback()
    }
}
