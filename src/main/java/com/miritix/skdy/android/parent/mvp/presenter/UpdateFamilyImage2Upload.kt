/*
 * Uploads the value currently at certificateFile index 1 and passes the result to
 * UpdateFamilyImage2Callback.
 */
package com.miritix.skdy.android.parent.mvp.presenter

internal class UpdateFamilyImage2Upload(
    val outer: UpdateFamilyImage1Callback
) : () -> Unit {

    override fun invoke() {
        outer.presenter.imgUpload(
            outer.view, outer.pageName, outer.guardian.certificateFile[1],
            UpdateFamilyImage2Callback(this)
        )
    }
}
