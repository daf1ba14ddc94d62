package com.miritix.skdy.android.parent.mvp.model

data class MedicationDetailModel(
    var time: String? = null,
    var medicineGiver: String? = null,
    var supervisor: String? = null
)
