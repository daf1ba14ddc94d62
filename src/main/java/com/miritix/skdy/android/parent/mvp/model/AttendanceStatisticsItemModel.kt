package com.miritix.skdy.android.parent.mvp.model

class AttendanceStatisticsItemModel {
    var type: Type? = null
    var date: String? = null
    var name: String? = null

    enum class Type { NORMAL, TRANSFER, LEAVE, HOME_OBSERVATION, OTHER }
}
