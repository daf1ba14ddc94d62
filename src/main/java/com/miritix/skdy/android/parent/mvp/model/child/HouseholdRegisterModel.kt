/*
 * Mutable household-registration record for a child. Its integer type codes default to 0, and its
 * text fields start null.
 */
package com.miritix.skdy.android.parent.mvp.model.child

import com.miritix.skdy.android.parent.mvp.contract.GardenMaterialDetailContract

class HouseholdRegisterModel : GardenMaterialDetailContract {
    var childId: String? = null
    var nationality: String? = null
    var nominalFamily: String? = null
    var nativePlace: String? = null
    var birthplace: String? = null
    var certificateType: Int = 0
    var certificateNum: String? = null
    var accountType: Int = 0
    var accountFnType: String? = null
    var accountAddress: String? = null
    /**
     * Starts as two empty strings. The override returns this same array instance, so callers that
     * write into it change this record.
     */
    var certificateFile=Array(2){""}
    override fun certificateFile(): Array<String> = certificateFile
}
