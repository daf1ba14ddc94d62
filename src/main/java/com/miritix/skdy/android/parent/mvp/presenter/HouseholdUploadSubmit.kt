/*
 * Sends the household model and the orgCode kept by HouseholdUpload through updateHousehold on a
 * network worker, with HouseholdSubmitSubscriber handling the result.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.api.MainApiService

class HouseholdUploadSubmit(val outer: HouseholdUploadImage2) : () -> Unit {

    override fun invoke() {
        val normalWorker =
            outer.outer.outer.presenter.handler.createNetWork(outer.outer.outer.pageName)
        // If createNetWork returns null, every call here is skipped and the chain's callback is
        // never reached.
        normalWorker?.setObservable(
            MainApiService.updateHousehold(
                outer.outer.outer.model,
                outer.outer.outer.orgCode
            )
        )
        normalWorker?.setDisposable(HouseholdSubmitSubscriber(this))
        normalWorker?.start()
    }
}
