// Stand-in for ncalendar's com.necer.CustPagerTransformer (library not served), written from the
// app's callers: CalendarActivity, SchoolCalenderFragment and IndexCalendarAdapter hand it to setPageTransformer.
package com.necer

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * Pages shrink a little and fade as they slide away from the centre.
 */
class CustPagerTransformer(@Suppress("UNUSED_PARAMETER") context: Context?) : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val distance = abs(position.coerceIn(-1f, 1f))
        page.alpha = 1f - 0.5f * distance
        page.scaleX = 1f - 0.1f * distance
        page.scaleY = 1f - 0.1f * distance
    }
}
