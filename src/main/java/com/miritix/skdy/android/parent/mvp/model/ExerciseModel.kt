package com.miritix.skdy.android.parent.mvp.model

/**
 * 近期活动
 */
class ExerciseModel {
    var activityName: String? = null
    var address: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var topic: String? = null // 活动图片
}
