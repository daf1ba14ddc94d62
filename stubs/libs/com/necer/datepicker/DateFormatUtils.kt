// Stand-in for ncalendar's com.necer.datepicker.DateFormatUtils (library not served), written from
// the app's callers: long2Str/str2Long with "yyyy-MM-dd HH:mm" (with time) or "yyyy-MM-dd".
package com.necer.datepicker

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatUtils {

    private const val DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm"
    private const val DATE_PATTERN = "yyyy-MM-dd"

    private fun format(withTime: Boolean) =
        SimpleDateFormat(if (withTime) DATE_TIME_PATTERN else DATE_PATTERN, Locale.getDefault())

    /** Formats a millisecond timestamp, with or without the time of day. */
    @JvmStatic
    fun long2Str(timestamp: Long, isPreciseTime: Boolean): String =
        format(isPreciseTime).format(Date(timestamp))

    /**
     * Parses a date string in the pattern chosen by [isPreciseTime]; text after the pattern (such as
     * seconds) is ignored. Null or an unparsable string gives 0.
     */
    @JvmStatic
    fun str2Long(dateStr: String?, isPreciseTime: Boolean): Long {
        if (dateStr.isNullOrEmpty()) return 0
        return try {
            format(isPreciseTime).parse(dateStr)?.time ?: 0
        } catch (e: ParseException) {
            0
        }
    }
}
