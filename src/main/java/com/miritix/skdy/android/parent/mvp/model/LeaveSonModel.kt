/*
 * Mutable leave record with the same fields as LeaveSubModel, except that every scalar is
 * nullable, familyRelations is typed Any and backSchoolRemark stands in place of guardianId;
 * leaveInfo reuses LeaveSubModel.LeaveInfo.
 */
package com.miritix.skdy.android.parent.mvp.model

class LeaveSonModel {
    var backId: String?=null
    var backReason: String?=null
    var backSchoolRemark: String?=null
    var backStatus: Int?=null
    var childId: String?=null
    var crtTime: String?=null
    var familyRelations: Any?=null
    var guardName: String?=null
    var guardianName: String?=null
    var headPath: String?=null
    var leave: String?=null
    var leaveEndTime: String?=null
    var leaveInfo: LeaveSubModel.LeaveInfo?=null
    var leaveStartTime: String?=null
    var leaveUserId: String?=null
    var mouthTime: String?=null
    var name: String?=null
    var orgCode: String?=null
    var sex: Int?=null
    var sickRemark: String?=null
    var status: Int?=null
    var type: Int?=null
    /**
     * Starts as an empty list rather than null, so callers can iterate or add without a null
     * check.
     */
    var sickFiles = mutableListOf<String>()
}
