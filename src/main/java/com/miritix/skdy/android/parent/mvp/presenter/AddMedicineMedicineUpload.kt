/*
 * Receives the uploaded medicine image path, stores it on the model, and schedules the signature
 * upload. Later steps reach the presenter, bean, view, pageName, orgCode and callback through this
 * object's public fields.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.model.MedicineModel

class AddMedicineMedicineUpload(
    val presenter: ChildPresenter,
    val bean: MedicineModel,
    val view: ChildContract.View,
    val pageName: String,
    val orgCode: String,
    val callback: () -> Unit
) : (String) -> Unit {

    // Stores the uploaded medicine image, then uploads the signature image before submitting
    override fun invoke(medicinePath: String) {
        // When bean.file is null, the assignment is skipped.
        bean.file?.medicineFile = medicinePath
        // The signature upload runs 300 ms later on the presenter's handler, not inline.
        presenter.handler.postDelayed(
            AddMedicineSignUpload(this),
            300L
        )
    }
}
