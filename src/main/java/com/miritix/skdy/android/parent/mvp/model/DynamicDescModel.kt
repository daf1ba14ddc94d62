/*
 * Holds a date string and its child entries, and derives month and day labels from that string.
 */
package com.miritix.skdy.android.parent.mvp.model

class DynamicDescModel {
    //1是天气，2是成长
    var type: Int = 1
    var date: String? = null
    val sonList:MutableList<DynamicDescInfo> = mutableListOf()



    /**
     * Splits the date on hyphens and needs at least three parts, so "yyyy-MM-dd" gives "yyyy年MM月".
     * A null date or fewer parts gives "--".
     */
    val myMonth: String
        get() {
            val list = date?.split("-")
            return if (list == null || list.size <= 2) {
                "--"
            } else list[0] + "年" + list[1] + "月"
        }

    /**
     * Needs exactly three parts, so a date with four parts gives "--" here, although myMonth still
     * formats it.
     */
    val myDay: String
        get() {
            val list = date?.split("-")
            if (list != null && list.size == 3) {
                return list[2]
            }
            return "--"
        }
}
