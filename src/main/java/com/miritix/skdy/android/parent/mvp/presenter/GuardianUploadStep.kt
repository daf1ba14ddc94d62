/*
 * Sends the current certificateFile slot 1 value to imgUpload, passing GuardianUploadImage2 as the
 * callback that receives the resulting string.
 */
package com.miritix.skdy.android.parent.mvp.presenter

class GuardianUploadStep(val outer: GuardianUpload) : () -> Unit {

    override fun invoke() {
        outer.presenter.imgUpload(
            outer.view,
            outer.pageName,
            outer.model.certificateFile[1],
            GuardianUploadImage2(this)
        )
    }
}
