/*
 * Uploads the model's signature file through the presenter, and AddMedicineSignImageCallback
 * receives the result.
 */
package com.miritix.skdy.android.parent.mvp.presenter

class AddMedicineSignUpload(val upload: AddMedicineMedicineUpload) : () -> Unit {

    override fun invoke() {
        // An empty path is sent when file or signFile is null.
        upload.presenter.imgUpload(
            upload.view,
            upload.pageName,
            upload.bean.file?.signFile ?: "",
            AddMedicineSignImageCallback(this)
        )
    }

}
