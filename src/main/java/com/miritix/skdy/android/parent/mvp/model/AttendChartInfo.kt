/*
 * Holds five nullable attendance counters, and isNullSize reports whether they are all empty.
 */
package com.miritix.skdy.android.parent.mvp.model

class AttendChartInfo {

    var qt: Int? = null
    var sj: Int? = null // 事假
    var bj: Int? = null // 病假
    var zc: Int? = null // 正常
    var jjgc: Int? = null

    /**
     * True only when every counter is null or 0; e.g. sj=0 with the rest null gives true, while
     * zc=1 gives false.
     */
    fun isNullSize(): Boolean =
        (qt == null || qt == 0) && (sj == null || sj == 0) &&
                (bj == null || bj == 0) &&
                (zc == null || zc == 0) &&
                (jjgc == null || jjgc == 0)
}
