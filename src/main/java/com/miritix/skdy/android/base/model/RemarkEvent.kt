package com.miritix.skdy.android.base.model

/**
 * data is non-null, so every event carries a MedicationRemarkModel.
 */
data class RemarkEvent(
    val data: MedicationRemarkModel
)
