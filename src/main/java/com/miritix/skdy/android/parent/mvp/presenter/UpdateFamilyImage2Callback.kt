/*
 * Stores the second uploaded image at certificateFile index 1, then waits 300 ms before the family
 * update request is sent.
 */
package com.miritix.skdy.android.parent.mvp.presenter

internal class UpdateFamilyImage2Callback(
    val outer: UpdateFamilyImage2Upload
) : (String) -> Unit {

    override fun invoke(image2: String) {
        outer.outer.guardian.apply {
            certificateFile[1] = image2
        }
        outer.outer.presenter.handler.postDelayed(UpdateFamilyUploadDelayed(this), 300L)
    }
}
