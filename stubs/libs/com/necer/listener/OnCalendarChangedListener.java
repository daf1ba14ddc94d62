// Stand-in for ncalendar's com.necer.listener.OnCalendarChangedListener (library not served),
// written from the app's callers. Java, so the Kotlin override may declare its parameters nullable.
package com.necer.listener;

import com.necer.calendar.BaseCalendar;
import com.necer.enumeration.DateChangeBehavior;

import org.joda.time.LocalDate;

public interface OnCalendarChangedListener {
    /** The shown month or the checked date changed; localDate is the checked date. */
    void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate,
                          DateChangeBehavior dateChangeBehavior);
}
