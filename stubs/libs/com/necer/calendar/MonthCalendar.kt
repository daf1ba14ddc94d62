// Stand-in for ncalendar's com.necer.calendar.MonthCalendar (library not served), written from the
// app's callers: CalendarActivity (layout public_calendar, id monthCalendar) sets the listener,
// check mode, page transformer and holiday lists, reads checkDate and calls onClickLastMonthDate.
package com.necer.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.necer.enumeration.DateChangeBehavior
import org.joda.time.LocalDate
import org.joda.time.Months

/**
 * One month a page (1901-2099), swiped sideways. Each page is a 36dp row of weekday names over a
 * six-week grid starting on Sunday. The month shown always has a checked date: today in the
 * current month, else the first day, unless a date of that month was checked by a tap or by code.
 */
class MonthCalendar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseCalendar(context, attrs) {

    private val firstMonth = LocalDate(1901, 1, 1)
    private val monthCount = 199 * 12
    private var pendingBehavior: DateChangeBehavior? = null

    init {
        val today = LocalDate.now()
        checkDate = today
        adapter = MonthAdapter()
        currentItem = positionOf(today)
        addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val month = monthAt(position)
                val behavior = pendingBehavior ?: DateChangeBehavior.PAGE
                pendingBehavior = null
                if (!sameMonth(checkDate, month)) checkDate = defaultCheck(month)
                refreshPages()
                notifyCalendarChanged(behavior)
            }
        })
    }

    /**
     * Moves to the month of [localDate] and checks that date (behaviour API). Null does nothing.
     */
    fun onClickLastMonthDate(localDate: LocalDate?) {
        localDate?.let { jumpTo(it, DateChangeBehavior.API) }
    }

    private fun jumpTo(date: LocalDate, behavior: DateChangeBehavior) {
        val position = positionOf(date)
        if (position !in 0 until monthCount) return
        checkDate = date
        if (position == currentItem) {
            refreshPages()
            notifyCalendarChanged(behavior)
        } else {
            // onPageSelected reports the move with this behaviour.
            pendingBehavior = behavior
            currentItem = position
        }
    }

    private fun monthAt(position: Int): LocalDate = firstMonth.plusMonths(position)

    private fun positionOf(date: LocalDate): Int =
        Months.monthsBetween(firstMonth, date.withDayOfMonth(1)).months

    private fun sameMonth(date: LocalDate?, month: LocalDate) =
        date != null && date.year == month.year && date.monthOfYear == month.monthOfYear

    private fun defaultCheck(month: LocalDate): LocalDate {
        val today = LocalDate.now()
        return if (sameMonth(today, month)) today else month
    }

    private fun onDateTapped(month: LocalDate, date: LocalDate) {
        when {
            sameMonth(date, month) -> {
                checkDate = date
                refreshPages()
                notifyCalendarChanged(DateChangeBehavior.CLICK)
            }
            otherMonthClickEnabled -> jumpTo(date, DateChangeBehavior.CLICK)
        }
    }

    private inner class MonthAdapter : PagerAdapter() {
        override fun getCount() = monthCount

        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            MonthView(container.context, monthAt(position)).also { container.addView(it) }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    /** The grid of one month. */
    private inner class MonthView(context: Context, val month: LocalDate) : View(context) {
        /**
         * Weeks here always start on Sunday: Joda numbers Monday 1 to Sunday 7, so `% 7` steps
         * back 0 days from a Sunday and 6 from a Saturday (a month beginning on a Wednesday starts
         * its grid 3 days earlier). ncalendar's MonthCalendar lets the first day of the week be
         * set, with Sunday only as its default.
         */
        private val gridStart = month.minusDays(month.dayOfWeek % 7)
        private val density = resources.displayMetrics.density
        /**
         * This stub draws the weekday names in a 36dp row at the top of every page, and taps on
         * that row are ignored. ncalendar's MonthCalendar draws only the day grid and leaves the
         * weekday names to a separate WeekBar view in the layout.
         */
        private val headerHeight = 36 * density
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
        private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent) = true

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                if (width == 0 || e.y < headerHeight) return false
                val col = (e.x / (width / 7f)).toInt().coerceIn(0, 6)
                val row = ((e.y - headerHeight) / ((height - headerHeight) / 6f)).toInt().coerceIn(0, 5)
                onDateTapped(month, gridStart.plusDays(row * 7 + col))
                return true
            }
        })

        override fun onTouchEvent(event: MotionEvent) = detector.onTouchEvent(event)

        override fun onDraw(canvas: Canvas) {
            val cellW = width / 7f
            val cellH = (height - headerHeight) / 6f
            val today = LocalDate.now()
            paint.textSize = 13 * density
            paint.color = Color.GRAY
            for (col in 0 until 7) {
                canvas.drawText(WEEKDAYS[col], (col + 0.5f) * cellW, headerHeight / 2 + paint.textSize / 3, paint)
            }
            for (i in 0 until 42) {
                val date = gridStart.plusDays(i)
                val cx = (i % 7 + 0.5f) * cellW
                val cy = headerHeight + (i / 7 + 0.5f) * cellH
                val inMonth = sameMonth(date, month)
                if (date == checkDate && inMonth) {
                    paint.color = Color.rgb(0x3F, 0x8C, 0xFF)
                    canvas.drawCircle(cx, cy, minOf(cellW, cellH) * 0.4f, paint)
                }
                paint.textSize = 15 * density
                paint.color = when {
                    date == checkDate && inMonth -> Color.WHITE
                    !inMonth -> Color.LTGRAY
                    date == today -> Color.rgb(0xE5, 0x39, 0x35)
                    else -> Color.DKGRAY
                }
                canvas.drawText(date.dayOfMonth.toString(), cx, cy + paint.textSize / 3, paint)
                // Holidays and make-up workdays carry a small mark in the cell's top right.
                val mark = when (date) {
                    in holidays -> "休"
                    in workdays -> "班"
                    else -> null
                } ?: continue
                paint.textSize = 10 * density
                paint.color = if (mark == "休") Color.rgb(0x2E, 0x9D, 0x4C) else Color.rgb(0xE5, 0x39, 0x35)
                canvas.drawText(mark, cx + cellW * 0.3f, cy - cellH * 0.25f, paint)
            }
        }
    }

    private companion object {
        val WEEKDAYS = arrayOf("日", "一", "二", "三", "四", "五", "六")
    }
}
