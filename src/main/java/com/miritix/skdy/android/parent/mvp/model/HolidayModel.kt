/*
 * Holds one calendar day's holiday record, with every field nullable, including the integer year,
 * month, day and week and the childStudy and teacherWork values.
 */
package com.miritix.skdy.android.parent.mvp.model

class HolidayModel {
    var childStudy: Int? = null
    var chineseCalName: String? = null
    var date: String? = null
    var day: Int? = null
    var holidayName: String? = null
    var holidaysId: String? = null
    var holidaysItemId: String? = null
    var month: Int? = null
    var teacherWork: Int? = null
    var week: Int? = null
    var year: Int? = null
}
