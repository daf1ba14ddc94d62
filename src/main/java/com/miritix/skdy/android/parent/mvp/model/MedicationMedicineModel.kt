/*
 * @JvmOverloads gives Java callers a three-argument constructor that leaves special null.
 */
package com.miritix.skdy.android.parent.mvp.model

class MedicationMedicineModel @JvmOverloads constructor(
    var name: String?,
    var dosage: String?,
    var usage: Int,
    var special: String? = null
)
