// Stand-in for ncalendar's com.necer.entity.Lunar (library not served), written from the app's
// callers: TimeUtils.changeLunar reads `calendarDate.lunar.lunarOnDrawStr`.
package com.necer.entity

/**
 * A date of the Chinese lunar calendar. [lunarOnDrawStr] is the text shown under a day: the month
 * name ("正月", "闰四月"...) on the first day of a month, else the day ("初二", "廿三"...).
 */
class Lunar(val lunarOnDrawStr: String)
