package com.miritix.skdy.android.parent.mvp.model

class MsgModel {
    var messageId: String? = null
    var type: Int? = null // 0 老师消息，其他为系统消息
    var teacherName: String? = null
    var headPath: String? = null
    var message: String? = null
    var messageTime: String? = null
    var readed: Int? = null // 1 已读
}
