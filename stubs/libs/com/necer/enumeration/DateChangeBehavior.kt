// Stand-in for ncalendar's com.necer.enumeration.DateChangeBehavior (library not served), written
// from the app's callers: the last argument of OnCalendarChangedListener.onCalendarChange.
package com.necer.enumeration

/** What made the checked date change. */
enum class DateChangeBehavior {
    /** The calendar reports its first date. */
    INITIALIZE,
    /** The user paged to another month. */
    PAGE,
    /** The user tapped a date. */
    CLICK,
    /** The app moved the calendar from code. */
    API
}
