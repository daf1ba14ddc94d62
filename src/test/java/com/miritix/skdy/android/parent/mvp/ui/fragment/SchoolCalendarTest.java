/*
 * Checks the main screen's calendar tab, the month calendar opened from it and the weekly recipes
 * screen, each test logging in as the main guardian first. Expected dates are computed from
 * LocalDate.now(), so the assertions follow the day the tests run on. Screens that the app only
 * asks for are checked through started(), which reads the requested intent without opening it,
 * while TestBackend.nextScreen opens the screen it reads. The first test also captures System.out
 * to learn which requests the app sent after a child switch.
 */
package com.miritix.skdy.android.parent.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.miritix.skdy.android.base.core.AppManager;
import com.miritix.skdy.android.parent.R;
import com.miritix.skdy.android.parent.mvp.ui.act.CalendarActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.DailyRecipesActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.DailyRecipesDetailActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.EntrustActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.EntrustCreateActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.MCAddActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.ParentChildHomeworkActivity;
import com.miritix.skdy.android.parent.mvp.ui.act.ParentChildHomeworkDetailActivity;
import com.miritix.skdy.android.test.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.TemporalAdjusters;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's calendar tab, the month calendar behind it and the weekly recipes. */
@RunWith(RobolectricTestRunner.class)
public class SchoolCalendarTest {
    /**
     * Started before each test and stopped after it.
     */
    private StubServer server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        main = TestBackend.login(TestBackend.MAIN_PHONE, TestBackend.MAIN_PASSWORD);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Clears process-wide library state so the next test starts like a new process.
        TestBackend.endProcess();
    }

    /**
     * The current child's id from the user contract: c1 after login, c2 after the switch in the
     * first test.
     */
    private static String childId() {
        return AppManager.getInstance().getUserContract().getChild().getChildId();
    }

    /** The screen the app last asked for, as the host would start it: its class, without opening it. */
    private static String started() {
        // getNextStartedActivity removes the intent it returns, so each request is seen once, and
        // null means nothing was started since the last read.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void calendarTabShowsTheReturnRecordThenTheOtherChildsPages() throws Exception {
        assertEquals("c1", childId());
        // school_calendar shows the tab; all lookups below go through R.id.fragment.
        main.findViewById(R.id.school_calendar).performClick();
        View tab = main.findViewById(R.id.fragment);
        // c1's sick leave waits for its return papers: only the observation card shows, and it opens the filing
        View card = TestBackend.row(TestBackend.shown(tab, R.id.desc, "病假返园需提交就医证明"));
        // While the return card shows, ly1 is hidden; after the switch to c2, ly1 shows and ly2
        // hides.
        assertEquals(View.GONE, tab.findViewById(R.id.ly1).getVisibility());
        card.performClick();
        // The card only asks for the filing screen, so its intent is read without opening it;
        // backId carries the record b1.
        Intent filing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MCAddActivity.class.getName(), filing.getComponent().getClassName());
        assertEquals("b1", filing.getStringExtra("backId"));

        // switching to c2 (another kindergarten) in the homework list reloads the tab through /nuy/
        Activity homework = TestBackend.funBox(main, R.string.tv_mutual_education);
        // Requests are recognised by their lines on System.out, of the form "/skdy-api-app/<path>
        // -> 200 \"200\"", so the output goes into log while the switch runs; the autoflush stream
        // writes each line into log at once.
        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            // ly3 on the homework list switches the child, which is checked at once, before the
            // tab reloads.
            homework.findViewById(R.id.ly3).performClick();
            assertEquals("c2", childId());
            // All three /nuy/ requests must have answered 200 before the tab is inspected;
            // allMatch reads the whole log again on each looper round.
            TestBackend.await(() -> Stream.of("child/nuy/hasback", "calender/nuy/active", "calender/nuy/recipes")
                    .allMatch(p -> log.toString().contains("/skdy-api-app/" + p + " -> 200 \"200\"")));
        } finally {
            // Runs even when the wait times out, so System.out is restored for later tests.
            System.setOut(console);
        }
        // The sports day is eight days after today; with D for that date the text is "D 09:00:00 至
        // D 18:00:00".
        String sportsDay = LocalDate.now().plusDays(8).toString();
        TestBackend.shown(tab, R.id.details, sportsDay + " 09:00:00 至 " + sportsDay + " 18:00:00");
        TestBackend.await(() -> tab.findViewById(R.id.ly1).getVisibility() == View.VISIBLE
                && tab.findViewById(R.id.ly2).getVisibility() == View.GONE);
        ViewPager pages = tab.findViewById(R.id.viewPager1);
        pages.setCurrentItem(1);
        // getValue runs from 1 for Monday to 7 for Sunday: on Monday to Friday page 1 shows the
        // dish, on Saturday or Sunday it shows the tips view.
        if (LocalDate.now().getDayOfWeek().getValue() <= 5) TestBackend.shown(tab, R.id.name, "小米粥");
        else TestBackend.await(() -> tab.findViewById(R.id.tips).isShown());
        // entrust notes: c2's note, the history header and the card for a new one
        pages.setCurrentItem(2);
        TextView header = TestBackend.shown(tab, R.id.name, "嘱托记录");
        TestBackend.shown(tab, R.id.supplement, "不吃辣");
        ((View) header.getParent()).performClick();
        assertEquals(EntrustActivity.class.getName(), started());
        // row climbs from the matched text to the list's child view, which takes the tap.
        TestBackend.row(TestBackend.shown(tab, R.id.tipsName, "今日暂无嘱托")).performClick();
        assertEquals(EntrustCreateActivity.class.getName(), started());
        // homework: the newest one of c2's class, open until its deadline
        pages.setCurrentItem(3);
        TestBackend.shown(tab, R.id.desc, "和爸爸妈妈一起种一颗豆子，记录它发芽的过程。");
        // go_desc and go_list only ask for their screens, so started() checks each one.
        tab.findViewById(R.id.go_desc).performClick();
        assertEquals(ParentChildHomeworkActivity.class.getName(), started());
        tab.findViewById(R.id.go_list).performClick();
        assertEquals(ParentChildHomeworkDetailActivity.class.getName(), started());
    }

    /** The kindergarten's seed days of the three months around the shown one: holidays, and school days on a weekend. */
    private static Set<String> days(YearMonth shown, boolean school) {
        // next(SATURDAY) is strictly after today, so on a Saturday it gives the Saturday seven
        // days later; the extra week puts saturday 8 to 14 days ahead.
        LocalDate today = LocalDate.now(), saturday = today.with(TemporalAdjusters.next(DayOfWeek.SATURDAY)).plusWeeks(1);
        // Holidays are today plus 3 and 10 days and today minus 12 days; the filter keeps the
        // dates whose month lies within one month either side of shown.
        return (school ? Stream.of(saturday) : Stream.of(today.plusDays(3), today.plusDays(10), today.minusDays(12)))
                .filter(d -> !YearMonth.from(d).isBefore(shown.minusMonths(1)) && !YearMonth.from(d).isAfter(shown.plusMonths(1)))
                .map(LocalDate::toString).collect(Collectors.toSet());
    }

    @Test
    public void monthCalendarMarksTheMonthsHolidaysAndSchoolDays() throws Exception {
        main.findViewById(R.id.school_calendar).performClick();
        // btn_all_dynamic on the calendar tab opens the month calendar.
        main.findViewById(R.id.btn_all_dynamic).performClick();
        CalendarActivity calendar = (CalendarActivity) TestBackend.nextScreen();
        YearMonth month = YearMonth.now();
        // Compared as sets, so order and duplicates do not count; the wait covers the marks
        // loading after the screen opens.
        TestBackend.await(() -> new HashSet<>(calendar.getHolidayList()).equals(days(month, false))
                && new HashSet<>(calendar.getWorkdayList()).equals(days(month, true)));
        // Keeps the test from passing on two empty lists: saturday is 8 to 14 days ahead, so it
        // always falls in the window for the current month.
        assertTrue(calendar.getWorkdayList().size() + calendar.getHolidayList().size() > 0);

        // rightBtn moves one month forward, and the title and marks follow.
        calendar.findViewById(R.id.rightBtn).performClick();
        YearMonth next = month.plusMonths(1);
        // Indexed by getMonthValue() - 1: month 12 gives 十二, so the title reads the year followed
        // by 年十二月.
        String[] names = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
        TestBackend.shown(calendar.findViewById(R.id.ly_title), R.id.tv_result, next.getYear() + "年" + names[next.getMonthValue() - 1] + "月");
        TestBackend.await(() -> new HashSet<>(calendar.getHolidayList()).equals(days(next, false))
                && new HashSet<>(calendar.getWorkdayList()).equals(days(next, true)));
        // leftBtn moves one month back, which must restore the current month's title.
        calendar.findViewById(R.id.leftBtn).performClick();
        TestBackend.shown(calendar.findViewById(R.id.ly_title), R.id.tv_result, month.getYear() + "年" + names[month.getMonthValue() - 1] + "月");
    }

    @Test
    public void weeklyRecipesLabelFreeDaysAndOpenADaysMeals() throws Exception {
        // The entry labelled tv_recipes opens the weekly recipes.
        DailyRecipesActivity recipes = (DailyRecipesActivity) TestBackend.funBox(main, R.string.tv_recipes);
        // with(MONDAY) gives this week's Monday, also on a Sunday, since these weeks run Monday to
        // Sunday; the header ends six days later.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        View list = recipes.findViewById(R.id.baseRy);
        TestBackend.shown(list, R.id.tv_week, monday + " 至 " + monday.plusDays(6));
        // Sunday has no menu: its row says so, and a tap on it opens nothing
        View sunday = TestBackend.row(TestBackend.shown(list, R.id.tv_date, monday.plusDays(6).toString()));
        TextView free = sunday.findViewById(R.id.tv_value);
        assertEquals(View.VISIBLE, free.getVisibility());
        assertEquals("休息日，无食谱", free.getText().toString());
        sunday.performClick();
        // null means the tap on Sunday's row asked for no screen.
        assertNull(started());

        // Monday's row opens the day's detail, which nextScreen builds.
        TestBackend.row(TestBackend.shown(list, R.id.tv_date, monday.toString())).performClick();
        DailyRecipesDetailActivity day = (DailyRecipesDetailActivity) TestBackend.nextScreen();
        View meals = day.findViewById(R.id.recycler_view);
        TestBackend.shown(meals, R.id.tv_name, "早餐");
        TestBackend.shown(meals, R.id.tv_name, "午餐");
        TestBackend.shown(meals, R.id.tv_name, "番茄炒蛋");
        TestBackend.shown(meals, R.id.tv_name, "蒸南瓜");
        // the nutrition sheet sums the day's dishes, the replacement dish included
        day.findViewById(R.id.ly2).performClick();
        // dialog waits until the bottom_dialog fragment has a view before searching it for the
        // total.
        TestBackend.shown(TestBackend.dialog(day), R.id.tv_value, "450.5kcal");
    }
}
