/*
 * Mutable family-situation record for a child and guardian, whose certificate images are taken
 * from the spouse guardian.
 */
package com.miritix.skdy.android.parent.mvp.model.child

import com.miritix.skdy.android.parent.mvp.contract.GardenMaterialDetailContract

class FamilyModel : GardenMaterialDetailContract {
    var childId: String? = null
    var guardianId: String? = null
    var isChengdian: String? =null
    var chengdianGzh: String? =null
    var stayAtHomeChildren: String? =null
    var migrantWorkers: String? =null
    var permanentAddress: String? =null
    var singleParent: String? =null
    var isOrphan: String? =null
    var spouse: GuardianModel? = null
    /**
     * Falls back to a new two-element array of empty strings when no spouse is set, so a missing
     * spouse still yields two entries.
     */
    override fun certificateFile(): Array<String> = spouse?.certificateFile ?: arrayOf("","")
}
