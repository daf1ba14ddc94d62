/*
 * Sends the guardian model, by now holding both certificate strings, through updateGuardian on a
 * network worker, with GuardianSubmitSubscriber handling the result.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.api.MainApiService

class GuardianUploadSubmit(val outer: GuardianUploadImage2) : () -> Unit {

    override fun invoke() {
        val normalWorker =
            outer.outer.outer.presenter.handler.createNetWork(outer.outer.outer.pageName)
        // If createNetWork returns null, every call here is skipped and the chain's callback is
        // never reached.
        normalWorker?.setObservable(MainApiService.updateGuardian(outer.outer.outer.model))
        normalWorker?.setDisposable(GuardianSubmitSubscriber(this))
        normalWorker?.start()
    }
}
