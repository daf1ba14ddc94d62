/*
 * Formats and parses dates and times for display, building a new SimpleDateFormat with the
 * device's default locale on every call. Most formatters return an empty string for null input.
 * Several string-taking methods parse a "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" string and pass the
 * Date to one of the parseTime7x formatters, so malformed text makes those chains throw
 * ParseException. Other helpers build relative labels between two instants, map numbers to Chinese
 * month and weekday words or localized weekday resources, test for weekends, and pick a
 * lunar-calendar label from the com.necer calendar library. The object keeps no state between
 * calls.
 */
package com.miritix.skdy.android.base.utils

import android.content.Context
import android.text.TextUtils
import com.miritix.skdy.android.base.R
import com.necer.entity.CalendarDate
import com.necer.utils.CalendarUtil
import org.joda.time.LocalDate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

object TimeUtils {

    /**
     * Adds 57,600,000 ms (16 hours) to the instant before formatting it in the device zone, so
     * time 0 prints the local clock time sixteen hours after the epoch.
     */
    fun parseTime0(time: Long?): String {
        return if (time == null) {
            ""
        } else SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date(time + 57600 * 1000))
    }

    fun parseTime01(time: Long?): String {
        return if (time == null) {
            ""
        } else SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date(time))
    }

    fun parseTime02(time: Long?): String {
        return if (time == null) {
            ""
        } else SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(Date(time))
    }

    fun parseTime03(time: Long?): String {
        return if (time == null) {
            ""
        } else SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(time))
    }

    fun parseTime04(time: Long?): String {
        return if (time == null) {
            ""
        } else SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(time))
    }

    fun parseTime(time: Long?): String {
        return if (time == null) {
            ""
        } else SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(Date(time))
    }

    /**
     * Uses the same pattern as parseTime04, so both give identical output for the same input.
     */
    fun parseTime2(time: Long?): String {
        return if (time == null) {
            ""
        } else SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(time))
    }

    fun parseTime3(time: Date?): String {
        return if (time == null) {
            ""
        } else SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time)
    }

    fun parseTime31(c: Calendar?): String {
        return if (c == null) {
            ""
        } else {
            // The ten years are added to the caller's Calendar itself, so that object stays
            // advanced after the call returns.
            c.add(Calendar.YEAR, 10)
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.time)
        }
    }

    fun parseTime4(): String {
        val c = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so values 0–8 (January–September) need a leading zero.
        // March, for example, is 2 and becomes "03月".
        return if (c.get(Calendar.MONTH) < 9) {
            c.get(Calendar.YEAR).toString() + "年" + "0" + (c.get(Calendar.MONTH) + 1) + "月"
        } else {
            c.get(Calendar.YEAR).toString() + "年" + (c.get(Calendar.MONTH) + 1) + "月"
        }
    }

    fun parseTimeYear(): Int {
        return Calendar.getInstance().get(Calendar.YEAR)
    }

    fun parseTimeMonth(): Int {
        return Calendar.getInstance().get(Calendar.MONTH) + 1
    }

    /**
     * Turns the "年/月" form from parseTime4 into "yyyy-MM". For example, "…年03月" becomes "…-03".
     */
    fun parseTime9(time: String): String {
        return time.replace("年", "-").replace("月", "")
    }

    fun parseTime5(time: String): Calendar {
        val c = Calendar.getInstance()
        // parseTime6 throws ParseException on text that does not start with the "yyyy年MM月"
        // pattern, so only well-formed input reaches the non-null assertion.
        c.time = parseTime6(time)!!
        return c
    }

    fun parseTime6(time: String): Date? {
        return SimpleDateFormat("yyyy年MM月", Locale.getDefault()).parse(time)
    }

    fun parseTime61(time: String): String {
        // Only the empty string is short-circuited. Any other text that does not match "yyyy-MM-dd
        // HH:mm:ss" throws from parse, and a match is reduced to its date part by parseTime72.
        return if (time.isEmpty()) {
            return ""
        } else TimeUtils.parseTime72(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time))
    }

    fun parseTime63(time: String): String {
        return TimeUtils.parseTime73(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time))
    }

    fun parseTime64(time: String): String {
        return TimeUtils.parseTime74(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time))
    }

    /**
     * Same as parseTime61, but null input is also accepted.
     */
    fun parseTime65(time: String?): String {
        return if (time == null || time.isEmpty()) {
            ""
        } else TimeUtils.parseTime72(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time))
    }

    fun parseTime62(time: String?): String {
        // Only null is short-circuited here. Empty or malformed text reaches parse and throws
        // ParseException.
        return if (time == null) {
            return ""
        } else TimeUtils.parseTime72(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(time))
    }

    fun parseTime7(time: String): String {
        return TimeUtils.parseTime71(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time))
    }

    fun parseTime71(time: Date?): String {
        return if (time == null) {
            ""
        } else SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault()).format(time)
    }

    fun parseTime72(time: Date?): String {
        return if (time == null) {
            ""
        } else SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time)
    }

    fun parseTime73(time: Date?): String {
        return if (time == null) {
            ""
        } else SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(time)
    }

    fun parseTime74(time: Date?): String {
        return if (time == null) {
            ""
        } else SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault()).format(time)
    }

    fun parseTime75(time: Date?): String {
        return if (time == null) {
            ""
        } else SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(time)
    }

    /**
     * This overload takes no argument and formats the current instant in the full "yyyy-MM-dd
     * HH:mm:ss" form.
     */
    fun parseTime7(): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(
            Date()
        )
    }

    fun parseTime8(time: String): Date? {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time)
    }

    fun parseTime82(time: String): Date? {
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(time)
        // Parsing yields local midnight of the given day. Adding 82,800,000 ms (23 hours) moves
        // the result to 23:00 of that same day.
        date?.time = (date!!.time + 82800000)
        return date

    }

    /**
     * Returns true only when endTime is strictly later than newTime. Equal instants or any null
     * give false.
     */
    fun parseTime81(newTime: Date?, endTime: Date?): Boolean {
        return if (newTime == null || endTime == null) {
            false
        } else endTime.time > newTime.time

    }

    fun parseTime8(newTime: Date?, endTime: Date?): String {
        // Branches are tried in order against the gap endTime − newTime in ms. A 30-minute gap
        // (1,800,000) fails the first two tests and yields "一小时内". A negative gap, where the end
        // is already past, lands in the first branch. Gaps of two days or more fall through to the
        // plain end date.
        return when {
            newTime == null || endTime == null -> ""
            endTime.time - newTime.time < 60000 -> "即将"
            endTime.time - newTime.time < 600000 -> "十分内"
            endTime.time - newTime.time < 3600000 -> "一小时内"
            endTime.time - newTime.time < 86400000 -> "一天内"
            endTime.time - newTime.time < 172800000 -> "一天后"
            else -> SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(endTime)
        }
    }

    fun parseTime82(newTime: Date?, endTime: Date?): Boolean {
        // The net result is true exactly when the gap is under 3,600,000 ms (one hour), negative
        // gaps included. Every other case returns false.
        return when {
            newTime == null || endTime == null -> false
            endTime.time - newTime.time < 60000 ||
                    endTime.time - newTime.time < 600000 ||
                    endTime.time - newTime.time < 3600000 -> {
                true
            }
            endTime.time - newTime.time >= 86400000 &&
                    endTime.time - newTime.time < 172800000 -> {
                false
            }
            else -> false
        }
    }

    fun parseTime9(): String {
        return SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(
            Date()
        )
    }

    fun parseTime91(): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(
            Date()
        )
    }

    fun parseTime92(): String {
        // Formats the current instant and then reparses it, which leaves only today's
        // "yyyy-MM-dd".
        return TimeUtils.parseTime61(parseTime91())
    }

    /**
     * Treats time as a duration in ms rather than an instant. Subtracting 8 hours cancels the
     * GMT+8 zone shift, so the formatter prints the UTC clock fields. For example, 125,000 ms
     * gives "02分05秒". Durations of an hour or more wrap, because only minutes and seconds are
     * printed.
     */
    fun parseTime11(time: Long?): String {
        return if (time == null) {
            ""
        } else SimpleDateFormat("mm分ss秒", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("GMT+8:00")
        }.format(Date(time - 8 * 60 * 60 * 1000))
    }

    /**
     * Uses the same duration trick as parseTime11, with a colon-separated result; 125,000 ms gives
     * "02:05".
     */
    fun parseTime12(time: Long?): String {
        return if (time == null) {
            ""
        } else SimpleDateFormat("mm:ss", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("GMT+8:00")
        }.format(Date(time - 8 * 60 * 60 * 1000))
    }

    /**
     * Applies the same zone cancellation as above but keeps hours. Durations of 24 hours or more
     * wrap around to 00:00:00.
     */
    fun parseTime10(time: Long?): String {
        return if (time == null) {
            ""
        } else SimpleDateFormat("HH:mm:ss", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("GMT+8:00")
        }.format(Date(time - 28800 * 1000))
    }

    /**
     * Values outside 1–12 fall back to their decimal text instead of failing.
     */
    fun changeMonth(time: Int): String {
        return when (time) {
            1 -> "一"
            2 -> "二"
            3 -> "三"
            4 -> "四"
            5 -> "五"
            6 -> "六"
            7 -> "七"
            8 -> "八"
            9 -> "九"
            10 -> "十"
            11 -> "十一"
            12 -> "十二"
            else -> time.toString()
        }
    }

    /**
     * Numbering starts with 1 = Monday and ends with 7 = Sunday. The private changeWeek overload
     * uses the same scheme.
     */
    fun changeWeek(time: Int): String {
        return when (time) {
            1 -> "星期一"
            2 -> "星期二"
            3 -> "星期三"
            4 -> "星期四"
            5 -> "星期五"
            6 -> "星期六"
            7 -> "星期日"
            else -> time.toString()
        }
    }

    /**
     * Follows Calendar.DAY_OF_WEEK numbering, where 1 is Sunday and 2 is Monday. 0 is also mapped
     * to Sunday.
     */
    fun changeWeek2(time: Int): String {
        return when (time) {
            2 -> "星期一"
            3 -> "星期二"
            4 -> "星期三"
            5 -> "星期四"
            6 -> "星期五"
            7 -> "星期六"
            0, 1 -> "星期日"
            else -> time.toString()
        }
    }

    fun getWeekOfDate(date: String?, context: Context): String? {
        if (date.isNullOrEmpty()) return ""
        // Today's date returns the "today" string instead of a weekday. The comparison is an exact
        // string match, so the input must be in zero-padded "yyyy-MM-dd" form.
        if (date == parseTime72(Date())) return context.getString(R.string.tv_today)
        val cal = Calendar.getInstance()
        cal.time = parseTime66(date)
        // Shifts Calendar.DAY_OF_WEEK (Sunday = 1) onto the Monday = 1 scheme. A Wednesday (4)
        // becomes 3, and a Sunday becomes 0, which the next line turns into 7.
        var w = cal.get(Calendar.DAY_OF_WEEK) - 1
        if (w < 1) w = 7
        return changeWeek(w, context)
    }

    /**
     * Throws ParseException when the text does not start with a "yyyy-MM-dd" date.
     */
    private fun parseTime66(time: String?) = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(time)

    private fun changeWeek(position: Int, context: Context): String {
        return when (position) {
            1 -> context.getString(R.string.tv_monday)
            2 -> context.getString(R.string.tv_tuesday)
            3 -> context.getString(R.string.tv_wednesday)
            4 -> context.getString(R.string.tv_thursday)
            5 -> context.getString(R.string.tv_friday)
            6 -> context.getString(R.string.tv_saturday)
            7 -> context.getString(R.string.tv_sunday)
            else -> ""
        }
    }

    fun stringData(): String {
        val calendar = Calendar.getInstance()
        // The zone is set before the weekday is read, so the result is the weekday in GMT+8
        // whatever the device zone is.
        calendar.timeZone = TimeZone.getTimeZone("GMT+8:00")
        return changeWeek2(calendar.get(Calendar.DAY_OF_WEEK))
    }

    fun isHoliday(dateTime: String?): Boolean {
        val calendar = Calendar.getInstance()
        // A null or empty argument checks the current day.
        if (dateTime.isNullOrEmpty()) {
            calendar.time = java.util.Date(System.currentTimeMillis())
        } else {
            var date: java.util.Date? = null
            // An unparseable string is caught and ignored, so the calendar keeps the current time
            // and today's weekday is tested instead.
            try {
                date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateTime)
            } catch (e: Exception) {
            }
            if (date != null) {
                calendar.time = java.util.Date(date.time)
            }
        }
        val day = calendar[Calendar.DAY_OF_WEEK]
        // Only Saturday and Sunday count. Weekday holidays are not detected.
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY
    }

    fun changeLunar(localDate: LocalDate): String {
        val lunarHashMap = HashMap<Any, String>()
        val calendarDate: CalendarDate = CalendarUtil.getCalendarDate(localDate)
        var lunarDay: String = lunarHashMap[calendarDate.localDate] ?: ""
        if (TextUtils.isEmpty(lunarDay)) {
            // Picks a label by priority: lunar holiday first, then solar term, then solar holiday,
            // and the lunar day text only when all three are empty.
            lunarDay = when {
                !TextUtils.isEmpty(calendarDate.lunarHoliday) -> {
                    calendarDate.lunarHoliday
                }
                !TextUtils.isEmpty(calendarDate.solarTerm) -> {
                    calendarDate.solarTerm
                }
                !TextUtils.isEmpty(calendarDate.solarHoliday) -> {
                    calendarDate.solarHoliday
                }
                else -> {
                    calendarDate.lunar.lunarOnDrawStr
                }
            }
        }
        return lunarDay
    }
}
