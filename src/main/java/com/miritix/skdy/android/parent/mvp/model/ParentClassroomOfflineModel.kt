package com.miritix.skdy.android.parent.mvp.model

/**
 * 线下活动 (class); content is HTML, times are "yyyy-MM-dd HH:mm:ss", cutTime ends the sign-up.
 * applyed counts the signed-up guardians (0 = not yet signed up) of guardianNum places.
 */
class ParentClassroomOfflineModel {
    var offlineClassId: String? = null
    var name: String? = null
    var description: String? = null
    var pic: String? = null
    var content: String? = null
    var address: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var cutTime: String? = null
    var applyed: Int? = null
    var guardianNum: Int? = null
    var offlineClassApplys: MutableList<Any> = mutableListOf()
}
