/*
 * Shows a month calendar and marks holidays and worked days for the organization in orgCode.
 * onCreate finds the views, then sizes the calendar and sets its change listener, then loads the
 * current month. Each load fetches the shown month and both neighbouring months with three
 * separate requests. Every successful response appends to the shared holidayList and workdayList
 * and hands both whole lists to the calendar, so marks build up as responses arrive until the next
 * month change clears them. The left and right buttons move the checked date back or forward by
 * one month.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.model.CalendarDescModel
import com.miritix.skdy.android.parent.mvp.model.HolidayModel
import com.necer.CustPagerTransformer
import com.necer.calendar.BaseCalendar
import com.necer.calendar.MonthCalendar
import com.necer.enumeration.CheckModel
import com.necer.enumeration.DateChangeBehavior
import com.necer.listener.OnCalendarChangedListener
import org.joda.time.LocalDate

class CalendarActivity : BaseActivity() {

    /**
     * Null until initView, and later code reaches it through safe calls.
     */
    private var monthCalendar: MonthCalendar? = null
    private var titleLy:LinearLayout?=null
    private var pageName: String = "/app/CalendarActivity"
    var list: MutableList<CalendarDescModel> = arrayListOf()
    /**
     * Holds dates whose childStudy is 0, gathered from up to three monthly responses since the
     * last clear.
     */
    var holidayList: MutableList<String> = arrayListOf()
    /**
     * Holds dates whose childStudy is 1, but only those that TimeUtils.isHoliday accepts.
     */
    var workdayList: MutableList<String> = arrayListOf()

    @JvmField
    var orgCode = ""

    override fun getLayoutResource(): Int = R.layout.public_calendar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        // Must precede initData, because the layout-params cast there would throw if monthCalendar
        // were still null.
        initView()
        initData()
        initPage(TimeUtils.parseTimeYear(), TimeUtils.parseTimeMonth())
    }

    private fun initData() {
        monthCalendar?.setLastNextMonthClickEnable(true)
        monthCalendar?.setPageTransformer(false, CustPagerTransformer(this))
        monthCalendar?.setCheckMode(CheckModel.SINGLE_DEFAULT_CHECKED)

        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = wm.defaultDisplay
        val width = point.width
        (monthCalendar?.layoutParams as LinearLayout.LayoutParams).let {
            // Six rows of square cells plus a 36dp strip. For example, with a width of 1080 and
            // dp2px returning 144 and 108, (1080 − 144) / 7 is 133 by integer division, times 6 is
            // 798, plus 108 gives 906. The cast also requires the calendar's parent to supply
            // LinearLayout.LayoutParams.
            it.height =
                width.minus(Utils.dp2px(this, 48f)).div(7) * 6 + Utils.dp2px(this, 36f)
            monthCalendar?.layoutParams = it
        }

        monthCalendar?.setOnCalendarChangedListener(object : OnCalendarChangedListener {
            override fun onCalendarChange(baseCalendar: BaseCalendar?, year: Int, month: Int, localDate: LocalDate?, behavior: DateChangeBehavior?) {

                // Every change of month reloads that month and its two neighbours.
                initPage(year, month)
                findViewById<TextView>(R.id.tv_result).text = "${year}年${TimeUtils.changeMonth(month)}月"
                // The !! throws if the calendar reports a null date. The line shows weekday,
                // month, day of month and the lunar date.
                findViewById<TextView>(R.id.check_day).text= "${TimeUtils.changeWeek(localDate!!.dayOfWeek)} " +
                        "${TimeUtils.changeMonth(month)}" +
                        "月${localDate.dayOfMonth}日 "+
                        TimeUtils.changeLunar(localDate)

            }
        })

    }

    private fun initView() {
        monthCalendar=findViewById(R.id.monthCalendar)
        titleLy=findViewById(R.id.ly_title)
        findViewById<LinearLayout>(R.id.ly1).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            finish()
        }
        val btn_all_dynamic = findViewById<ImageButton>(R.id.btn_all_dynamic)
        btn_all_dynamic.background =
            ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        btn_all_dynamic.setImageResource(R.mipmap.app_back)
        btn_all_dynamic.setOnClickListener {
            finish()
        }
        val tv2 = findViewById<TextView>(R.id.tv2)
        tv2.text=resources.getText(R.string.tv_back)
        tv2.setOnClickListener {
            finish()
        }
        findViewById<ImageButton>(R.id.leftBtn).setOnClickListener {
            monthCalendar?.let {
                // A null checkDate passes null on to onClickLastMonthDate.
                val lastDate = it.checkDate?.minusMonths(1)
                it.onClickLastMonthDate(lastDate)
            }
        }

        findViewById<ImageButton>(R.id.rightBtn).setOnClickListener {
            monthCalendar?.let {
                // The same method is used for both buttons; here it gets the date one month ahead.
                val lastDate = it.checkDate?.plusMonths(1)
                it.onClickLastMonthDate(lastDate)
            }
        }

    }


    /**
     * 处理当前月份 上下一个月 节假日
     */
    private fun initPage(year: Int, month: Int) {

        // Clearing here makes marks from previously shown months disappear once the new responses
        // hand the lists to the calendar again.
        holidayList.clear()
        workdayList.clear()

        /*处理当前日历*/
        initUpDate("$year", "$month")

        /*处理下个月*/
        if ((month + 1) > 12) initUpDate("${year + 1}", "1")
        else initUpDate("$year", "${month + 1}")

        /*处理上个月*/
        if ((month - 1) < 1) initUpDate("${year - 1}", "12")
        else initUpDate("$year", "${month - 1}")
    }


    /**
     * Fetches one month's day types, tagged by the month so that requests of other months are not
     * cancelled. Failures are left to BaseCallSubscriber, and the lists stay unchanged.
     */
    private fun initUpDate(year: String, month: String) {
        // The tag is the page name followed by the year, a dash and the unpadded month, so month 5
        // appears as "-5".
        val networkService = handler.createNetWork("$pageName$year-$month")

        networkService?.apply {

            setObservable(MainApiService.holidayItems(year, month, orgCode))

            setDisposable(object : BaseCallSubscriber<List<HolidayModel>>() {
                override fun onSuccess(baseResponse: BaseResponse<List<HolidayModel>>?) {

                    baseResponse?.data?.let {

                        for (item in it) {
                            // Any childStudy other than 0 or 1 adds the date to neither list.
                            when (item.childStudy) {
                                0 -> {
                                    item.date?.let { date -> holidayList.add(date) }
                                }
                                1 -> {
                                    item.date?.let { date ->
                                        if (TimeUtils.isHoliday(date)) {
                                            workdayList.add(date)
                                        }
                                    }
                                }
                            }
                        }

                        // The whole shared lists are passed on each response, so the calendar
                        // receives the marks of every month loaded since the last clear, not only
                        // this one.
                        monthCalendar?.setLegalHolidayList(holidayList, workdayList)

                    }
                }
            })
        }?.start()

    }
}
