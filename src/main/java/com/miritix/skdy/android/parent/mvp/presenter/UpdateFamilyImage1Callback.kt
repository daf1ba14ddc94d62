/*
 * First step of a family update chain: the first certificate image's upload result is stored, then
 * the second upload is scheduled.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.child.FamilyModel
import com.miritix.skdy.android.parent.mvp.model.child.GuardianModel

internal class UpdateFamilyImage1Callback(
    val guardian: GuardianModel,
    val presenter: ChildPresenter,
    val view: ChildContract.View,
    val pageName: String,
    val model: FamilyModel,
    val callback: () -> Unit
) : (String) -> Unit {
    override fun invoke(image1: String) {
        guardian.apply {
            // certificateFile must already hold at least two entries, because indexes 0 and 1 are
            // overwritten, not appended.
            certificateFile[0] = image1
        }
        // Later steps reach guardian, view, model and callback through this object.
        presenter.handler.postDelayed(UpdateFamilyImage2Upload(this), 300L)
    }
}
