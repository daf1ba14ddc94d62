/*
 * Mutable guardian record. certificateType and familyRelations default to 0 instead of null.
 */
package com.miritix.skdy.android.parent.mvp.model.child

import com.miritix.skdy.android.parent.mvp.contract.GardenMaterialDetailContract

class GuardianModel : GardenMaterialDetailContract {
    var childId: String? = null
    var guardianId: String? = null
    var name: String? = null
    var tel: String? = null
    var certificateType: Int = 0
    var idCard: String? = null
    var familyRelations: Int = 0
    var workUnit: String? = null
    /**
     * Starts as two empty strings. certificateFile() returns this same array, not a copy, so
     * writes through it change the model.
     */
    var certificateFile=Array(2){""}
    override fun certificateFile(): Array<String> = certificateFile
}
