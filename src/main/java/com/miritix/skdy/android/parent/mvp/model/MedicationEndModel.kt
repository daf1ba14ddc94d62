/*
 * Groups one medicine with its history entries and the end date and reason.
 */
package com.miritix.skdy.android.parent.mvp.model

import java.util.ArrayList

class MedicationEndModel {
    var medicationModel: MedicineModel? = null
    var list: MutableList<MedicineHistoryModel> = ArrayList()
    var endDate: String? = null
    var endReason: String? = null
}
