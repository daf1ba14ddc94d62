package com.miritix.skdy.android.base.model

class LeavingInfo() {
    var applyTime: String? = null
    var birth: String? = null
    var childName: String? = null
    var childPath: String? = null
    var className: String? = null
    var familyRelations: Int? = null
    var id: String? = null
    var parentName: String? = null
    var status: Int? = null
    var childId: String? = null
    var leaveReason: String? = null
    var leaveTime: String? = null

    /**
     * Every field other than these three stays null, so an object built here carries just the
     * values passed in.
     */
    constructor(childId: String?, leaveReason: String?, leaveTime: String?) : this() {
        this.childId = childId
        this.leaveReason = leaveReason
        this.leaveTime = leaveTime
    }
}
