/*
 * Stores the second upload result in certificateFile slot 1, then schedules HouseholdUploadSubmit
 * on the handler after a delay of 300.
 */
package com.miritix.skdy.android.parent.mvp.presenter

class HouseholdUploadImage2(val outer: HouseholdUploadStep) : (String) -> Unit {

    override fun invoke(image2: String) {
        outer.outer.model.certificateFile[1] = image2
        outer.outer.presenter.handler.postDelayed( HouseholdUploadSubmit(this), 300)
    }
}
