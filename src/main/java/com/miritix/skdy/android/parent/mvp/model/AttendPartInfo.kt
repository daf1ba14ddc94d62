/*
 * Holds attendance counters, a nested AttendChartInfo, a total count, a ChildModel, and two record
 * lists that start empty rather than null.
 */
package com.miritix.skdy.android.parent.mvp.model

class AttendPartInfo {

    var qt: Int? = null
    var sj: Int? = null // 事假
    var bj: Int? = null // 病假
    var zc: Int? = null // 正常
    var jjgc: Int? = null
    var count: Int? = null // 正常记录总数

    var tongji: AttendChartInfo? = null
    var list: MutableList<AttendPartItemInfo> = mutableListOf() // 正常记录
    var attendDetail: MutableList<AttendPartItemInfo> = mutableListOf() // 月度统计
    var child: ChildModel? = null

    /**
     * Checks only the five own counters; count, tongji and both lists are ignored, so it can be
     * true while list holds records.
     */
    val isNullSize: Boolean
        get() = (qt == null || qt == 0) && (sj == null || sj == 0) &&
                (bj == null || bj == 0) &&
                (zc == null || zc == 0) &&
                (jjgc == null || jjgc == 0)
}
