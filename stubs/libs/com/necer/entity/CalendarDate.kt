// Stand-in for ncalendar's com.necer.entity.CalendarDate (library not served), written from the
// app's callers: TimeUtils.changeLunar reads localDate, lunarHoliday, solarTerm, solarHoliday, lunar.
package com.necer.entity

import org.joda.time.LocalDate

/**
 * One Gregorian date with its lunar date and the festival and solar-term names falling on it
 * ("" where there is none).
 */
class CalendarDate(
    val localDate: LocalDate,
    val lunar: Lunar,
    val lunarHoliday: String,
    val solarTerm: String,
    val solarHoliday: String
)
