/*
 * Entry of the household certificate chain: stores the first image string in certificateFile slot
 * 0, then schedules HouseholdUploadStep after a delay of 300. The orgCode is carried for the final
 * request.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.child.HouseholdRegisterModel

class HouseholdUpload(val presenter: ChildPresenter, val model: HouseholdRegisterModel, val view: ChildContract.View, val pageName: String, val orgCode: String, val callback: () -> Unit) :
    (String) -> Unit {

    override fun invoke(image1: String) {
        model.certificateFile[0] = image1
        presenter.handler.postDelayed( HouseholdUploadStep(this), 300)
    }
}
