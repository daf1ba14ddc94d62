/*
 * Sends the family update once both images are stored, using a network request built by the
 * presenter's handler for this page.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.api.MainApiService

internal class UpdateFamilyUploadDelayed(
    val outer: UpdateFamilyImage2Callback
) : () -> Unit {
    override fun invoke() {
        // If createNetWork returns null, nothing is sent and neither callback nor error follows.
        outer.outer.outer.presenter.handler.createNetWork(outer.outer.outer.pageName)?.apply {
            observable = MainApiService.updateFamily(outer.outer.outer.model)
            disposable = UpdateFamilyImageSubscriber(this@UpdateFamilyUploadDelayed)
            start()
        }
    }
}
