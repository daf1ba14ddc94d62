/*
 * Runs with the uploaded signature path. It deletes the old local signFile, stores the new path,
 * and schedules the final request 300 ms later.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.utils.FileUtil

class AddMedicineSignImageCallback(val signUpload: AddMedicineSignUpload) : (String) -> Unit {

    override fun invoke(signImage: String) {
        // A null file or signFile passes an empty string.
        FileUtil.deleteFile(signUpload.upload.bean.file?.signFile ?: "")
        signUpload.upload.bean.file?.signFile = signImage
        signUpload.upload.presenter.handler.postDelayed(
            AddMedicineNetworkRequest(this),
            300L
        )
    }
}
