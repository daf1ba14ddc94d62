/*
 * Entry of the guardian certificate chain: stores the first image string in certificateFile slot
 * 0, then has the presenter's handler run GuardianUploadStep after a delay of 300.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.child.GuardianModel

class GuardianUpload(val presenter: ChildPresenter, val model: GuardianModel, val view: ChildContract.View, val pageName: String, val callback: () -> Unit) :
    (String) -> Unit {

    override fun invoke(image1: String) {
        model.certificateFile[0] = image1
        presenter.handler.postDelayed( GuardianUploadStep(this), 300)
    }
}
