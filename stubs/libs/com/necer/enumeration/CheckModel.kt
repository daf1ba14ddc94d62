// Stand-in for ncalendar's com.necer.enumeration.CheckModel (library not served), written from the
// app's callers: CalendarActivity sets SINGLE_DEFAULT_CHECKED.
package com.necer.enumeration

enum class CheckModel {
    /** One date is checked at a time, and every page shown has one checked. */
    SINGLE_DEFAULT_CHECKED
}
