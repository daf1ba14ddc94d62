package com.miritix.skdy.android.parent.mvp.model

/**
 * 跨学科综合报告 (one subject). status 3 means ended; network is the picture of the topic web.
 */
class InterdisciplinaryReportModel {
    var superSubjectId: String? = null
    var topic: String? = null
    var status: Int? = null
    var mdfyTime: String? = null
    var origin: String? = null // 缘起
    var network: String? = null
    var known: String? = null // 已知
    var wonder: String? = null // 想知
    var activity: MutableList<ActivityModel> = mutableListOf()
    var learned: MutableList<LearnedModel> = mutableListOf()
}
