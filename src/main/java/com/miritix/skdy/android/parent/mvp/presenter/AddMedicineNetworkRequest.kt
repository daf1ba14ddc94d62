/*
 * Builds a network request for the page, sets its observable to addMedicine with the model and
 * orgCode, attaches an AddMedicineSubscriber, and starts it.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.api.MainApiService

class AddMedicineNetworkRequest(val signImageCallback: AddMedicineSignImageCallback) : () -> Unit {

    override fun invoke() {
        val handler =
            signImageCallback.signUpload.upload.presenter.handler.createNetWork(signImageCallback.signUpload.upload.pageName)
        // If createNetWork returns null, these safe-call assignments skip their right-hand sides,
        // so no request is built or started.
        handler?.observable = MainApiService.addMedicine(
            signImageCallback.signUpload.upload.bean,
            signImageCallback.signUpload.upload.orgCode
        )
        handler?.disposable =
            AddMedicineSubscriber(this)
        handler?.start()
    }
}
