// Stand-in for ncalendar's com.necer.calendar.BaseCalendar (library not served), written from the
// app's callers: the type of OnCalendarChangedListener's first argument, and MonthCalendar's base.
package com.necer.calendar

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import com.necer.enumeration.CheckModel
import com.necer.enumeration.DateChangeBehavior
import com.necer.listener.OnCalendarChangedListener
import org.joda.time.LocalDate

/**
 * A pager of calendar pages with one checked date, holiday and workday marks, and a listener told
 * of every change of the checked date.
 */
abstract class BaseCalendar(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    private var listener: OnCalendarChangedListener? = null
    protected var checkModel = CheckModel.SINGLE_DEFAULT_CHECKED
    protected var otherMonthClickEnabled = true
    internal val holidays = HashSet<LocalDate>()
    internal val workdays = HashSet<LocalDate>()

    /** The checked date. */
    var checkDate: LocalDate? = null
        protected set

    /**
     * The listener hears of every later change and, once the view is attached, of the current
     * date (behaviour INITIALIZE).
     */
    fun setOnCalendarChangedListener(listener: OnCalendarChangedListener) {
        this.listener = listener
        post { notifyCalendarChanged(DateChangeBehavior.INITIALIZE) }
    }

    fun setCheckMode(checkModel: CheckModel) {
        this.checkModel = checkModel
    }

    /** Whether tapping a greyed day of the previous or next month moves to that month. */
    fun setLastNextMonthClickEnable(enable: Boolean) {
        otherMonthClickEnabled = enable
    }

    /** Marks days ("yyyy-MM-dd") as holidays or make-up workdays; unparsable strings are skipped. */
    fun setLegalHolidayList(holidayList: List<String>, workdayList: List<String>) {
        holidays.clear()
        workdays.clear()
        holidayList.mapNotNullTo(holidays) { parse(it) }
        workdayList.mapNotNullTo(workdays) { parse(it) }
        refreshPages()
    }

    private fun parse(s: String): LocalDate? =
        try {
            LocalDate.parse(s)
        } catch (e: IllegalArgumentException) {
            null
        }

    protected fun notifyCalendarChanged(behavior: DateChangeBehavior) {
        val date = checkDate ?: return
        listener?.onCalendarChange(this, date.year, date.monthOfYear, date, behavior)
    }

    /** Redraws the pages that exist, after the checked date or the marks changed. */
    protected fun refreshPages() {
        for (i in 0 until childCount) getChildAt(i).invalidate()
    }
}
