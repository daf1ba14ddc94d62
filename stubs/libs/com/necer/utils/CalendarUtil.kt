// Stand-in for ncalendar's com.necer.utils.CalendarUtil (library not served), written from the
// app's callers: TimeUtils.changeLunar calls getCalendarDate(localDate). The lunar date comes from
// Android's ICU ChineseCalendar.
package com.necer.utils

import android.icu.util.Calendar
import android.icu.util.ChineseCalendar
import com.necer.entity.CalendarDate
import com.necer.entity.Lunar
import org.joda.time.LocalDate
import java.util.GregorianCalendar

object CalendarUtil {

    private val monthNames = arrayOf("正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月")
    private val dayTens = arrayOf("初", "十", "廿", "三")
    private val digits = arrayOf("十", "一", "二", "三", "四", "五", "六", "七", "八", "九")

    private val lunarHolidays = mapOf(
        "1-1" to "春节", "1-15" to "元宵节", "5-5" to "端午节", "7-7" to "七夕",
        "8-15" to "中秋节", "9-9" to "重阳节", "12-8" to "腊八节"
    )
    private val solarHolidays = mapOf(
        "1-1" to "元旦", "2-14" to "情人节", "3-8" to "妇女节", "3-12" to "植树节", "5-1" to "劳动节",
        "5-4" to "青年节", "6-1" to "儿童节", "7-1" to "建党节", "8-1" to "建军节", "9-10" to "教师节",
        "10-1" to "国庆节", "12-25" to "圣诞节"
    )

    // Two solar terms a month, January first, with their 21st-century constants for
    // day = floor(y * 0.2422 + C) - leap days since 2000 (y = year - 2000).
    private val termNames = arrayOf(
        "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
        "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"
    )
    private val termConstants = doubleArrayOf(
        5.4055, 20.12, 3.87, 18.73, 5.63, 20.646, 4.81, 20.1, 5.52, 21.04, 5.678, 21.37,
        7.108, 22.83, 7.5, 23.13, 7.646, 23.042, 8.318, 23.438, 7.438, 22.36, 7.18, 21.94
    )

    @JvmStatic
    fun getCalendarDate(localDate: LocalDate): CalendarDate {
        val chinese = ChineseCalendar()
        chinese.timeInMillis = GregorianCalendar(localDate.year, localDate.monthOfYear - 1,
            localDate.dayOfMonth, 12, 0).timeInMillis
        val month = chinese.get(Calendar.MONTH) + 1
        val day = chinese.get(Calendar.DAY_OF_MONTH)
        val leap = chinese.get(Calendar.IS_LEAP_MONTH) == 1

        val drawStr = if (day == 1) (if (leap) "闰" else "") + monthNames[month - 1] else dayName(day)
        val lunarHoliday = when {
            leap -> ""
            // New Year's Eve is the last day of the twelfth month, the 29th or the 30th.
            month == 12 && day == chinese.getActualMaximum(Calendar.DAY_OF_MONTH) -> "除夕"
            else -> lunarHolidays["$month-$day"] ?: ""
        }
        return CalendarDate(
            localDate,
            Lunar(drawStr),
            lunarHoliday,
            solarTerm(localDate),
            solarHolidays["${localDate.monthOfYear}-${localDate.dayOfMonth}"] ?: ""
        )
    }

    private fun dayName(day: Int): String = when (day) {
        10 -> "初十"
        20 -> "二十"
        30 -> "三十"
        else -> dayTens[day / 10] + digits[day % 10]
    }

    /** The solar term on this date, for 2001-2099 (the formula's range), else "". */
    private fun solarTerm(date: LocalDate): String {
        val y = date.year - 2000
        if (y !in 1..99) return ""
        val month = date.monthOfYear
        for (i in (month - 1) * 2..(month - 1) * 2 + 1) {
            // January and February terms come before this year's leap day.
            val leapDays = if (month <= 2) (y - 1) / 4 else y / 4
            val day = Math.floor(y * 0.2422 + termConstants[i]).toInt() - leapDays
            if (day == date.dayOfMonth) return termNames[i]
        }
        return ""
    }
}
