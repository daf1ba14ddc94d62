/*
 * Mutable leave record whose Int fields default to 0 and whose strings default to null. The nested
 * LeaveInfo holds the sickness details and can flatten its list into one string.
 */
package com.miritix.skdy.android.parent.mvp.model

class LeaveSubModel {
    var backId: String? = null
    var backReason: String? = null
    var backStatus: Int = 0
    var childId: String? = null
    var crtTime: String? = null
    var familyRelations: Int = 0
    var guardName: String? = null
    var guardianId: String? = null
    var guardianName: String? = null
    var headPath: String? = null
    var leave: String? = null
    var leaveEndTime: String? = null

    //需要解析此字段 数据混乱
    var leaveInfo: LeaveInfo?=null
    var leaveStartTime: String? = null
    var leaveUserId: String? = null
    var mouthTime: String? = null
    var name: String? = null
    var orgCode: String? = null
    var sex: Int = 0
    var sickRemark: String? = null
    var status: Int = 0
    var type: Int = 0
    /**
     * Starts empty, not null.
     */
    var sickFiles = mutableListOf<String>()

    class LeaveInfo {
        var otherSick: String? = null
        var temperature: String? = null
        var sickInfo = mutableListOf<String>()
        // Recomputed on every read by appending each sickInfo entry plus a semicolon, so ["cough",
        // "fever"] gives "cough;fever;" and an empty list gives an empty string.
        val sickInfo_2: String get() {
            var value = ""
            for (s in sickInfo) {
                value += s + ";"
            }
            return value
        }
    }
}
