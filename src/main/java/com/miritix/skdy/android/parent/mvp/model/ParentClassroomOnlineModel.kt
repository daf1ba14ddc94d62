package com.miritix.skdy.android.parent.mvp.model

/**
 * 线上活动 (article); content is HTML.
 */
class ParentClassroomOnlineModel {
    var parentCommunityId: String? = null
    var topic: String? = null
    var time: String? = null
    var description: String? = null
    var pic: String? = null
    var content: String? = null
}
