/*
 * Groups per-child attendance statistics under a month; each StatisticsModel derives rate from its
 * own counters.
 */
package com.miritix.skdy.android.parent.mvp.model

class AttendanceStatisticsModel {
    var month: String? = null
    var childs: MutableList<StatisticsModel> = mutableListOf()

    class StatisticsModel {
        // Integer percentage of zc over the sum of all five counters, with null sj and qt counted
        // as 0; a zero sum returns 0 instead of dividing by zero. It is recomputed on every read.
        // E.g. zc=18, sj=1, bj=1, jjgc=0, qt=null gives 1800/20=90, and zc=2 of 3 gives 66 because
        // integer division truncates.
        val rate: Int get() {
            return if (zc + (sj ?: 0) + bj + jjgc + (qt ?: 0) == 0) {
                0
            } else {
                zc * 100 / (zc + (sj ?: 0) + bj + jjgc + (qt ?: 0))
            }
        }

        var zc: Int = 0  // 正常
        var sj: Int? = null  // 事假
        var qt: Int? = null
        var bj: Int = 0  // 病假
        var jjgc: Int = 0
        var childId: String? = null
        var name: String? = null
        var sex: Int? = null
        var headPath: String? = null
    }
}
