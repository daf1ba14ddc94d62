package com.miritix.skdy.android.parent.mvp.model

/**
 * 亲子作业. status: 1 in progress, 2 submitted, 3 commented (4 is set on the client once endTime
 * has passed); the detail list shows as many rows as status. data is the child's submission,
 * filled in through setData.
 */
class HomeworkModel {
    var homeworkId: String? = null
    var teacherId: String? = null
    var topic: String? = null
    var homework: String? = null
    var pic: String? = null
    var video: String? = null
    var endTime: String? = null
    var status: Int = 0
    var type: Int = 0
    var data: SubModel? = null
        private set

    fun setData(data: SubModel?) {
        this.data = data
    }

    /**
     * The child's submission of one homework.
     */
    class SubModel {
        var homeworkId: String? = null
        var teacherId: String? = null
        var childId: String? = null
        var childName: String? = null
        var content: String? = null
        var pic: MutableList<String>? = null
        var video: MutableList<String>? = null
        var status: Int? = null
        var comment: String? = null // 老师评语
    }
}
