package com.miritix.skdy.android.parent.mvp.model

class AttendPartItemInfo {
    var date: String? = null
    var status: Int? = null // 1 正常
    var type: Int? = null // 1 事假，2 病假，3 居家观察，4 其他
}
