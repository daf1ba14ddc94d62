/*
 * Shows one of two tab sets for the current child, picked by a status fetched through
 * CalendarPresenter: four calendar tabs inside ly1 or a single tab inside ly2. onViewCreated first
 * builds both ViewPagers over their own fragment and title lists, then initData asks the
 * presenter. The callback refills the chosen set's lists, notifies that set's adapter and switches
 * which container is visible. A sticky MsgEvent received while the fragment is started repeats the
 * request, so the shown set can change after creation.
 */
package com.miritix.skdy.android.parent.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.templ.BaseFragment
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.CalendarContract
import com.miritix.skdy.android.parent.mvp.model.DynamicModel
import com.miritix.skdy.android.parent.mvp.presenter.CalendarPresenter
import com.necer.CustPagerTransformer
import com.miritix.skdy.android.parent.mvp.ui.adapter.FragmentAdapter
import com.miritix.skdy.android.parent.mvp.ui.fragment.schoolCalender.ExerciseFragment
import com.miritix.skdy.android.parent.mvp.ui.fragment.schoolCalender.ExhortationFragment
import com.miritix.skdy.android.parent.mvp.ui.fragment.schoolCalender.HomeWorkFragment
import com.miritix.skdy.android.parent.mvp.ui.fragment.schoolCalender.MCFragment
import com.miritix.skdy.android.parent.mvp.ui.fragment.schoolCalender.RecipesFragment

import github.chenupt.springindicator.SpringIndicator

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SchoolCalenderFragment : BaseFragment(), CalendarContract.View {

    //校历
    private val presenter by lazy {
        CalendarPresenter().apply {
            register(this@SchoolCalenderFragment, this@SchoolCalenderFragment.handler)
        }
    }

    /**
     * Containers for the two tab sets; initView() and initViewErr() each show one and hide the
     * other, and both stay null if the layout lacks those ids.
     */
    private var ly1: LinearLayout? = null
    private var ly2: LinearLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_calendar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pagers and adapters must exist before initData, because its callback calls
        // notifyDataSetChanged on adapter1 or adapter2.
        initView(view)
        initData()
    }

    /********************************************************   view   *****************************************************************/
    private fun initView(view: View?) {
        ly1 = view?.findViewById(R.id.ly1)
        ly2 = view?.findViewById(R.id.ly2)

        // Both sets get pages here so each adapter starts filled; the status callback later clears
        // and refills only one of them.
        mFragmentInners2.add(MCFragment.newInstance())
        mTabs2.add("居家观察")

        mFragmentInners1.add(ExerciseFragment.newInstance())
        mFragmentInners1.add(RecipesFragment.newInstance(DynamicModel()))
        mFragmentInners1.add(ExhortationFragment.newInstance(DynamicModel()))
        mFragmentInners1.add(HomeWorkFragment.newInstance(DynamicModel()))

        mTabs1.add("活动")
        mTabs1.add("食谱")
        mTabs1.add("嘱托")
        mTabs1.add("作业")

        val viewPager1 = view?.findViewById<ViewPager>(R.id.viewPager1)
        viewPager1?.setPageTransformer(false, CustPagerTransformer(activity))
        adapter1 = FragmentAdapter(childFragmentManager, mFragmentInners1, mTabs1)
        viewPager1?.adapter = adapter1

        view?.findViewById<SpringIndicator>(R.id.springIndicator1)
            ?.run { setViewPager(viewPager1) }


        val viewPager2 = view?.findViewById<ViewPager>(R.id.viewPager2)
        viewPager2?.setPageTransformer(false, CustPagerTransformer(activity))
        adapter2 = FragmentAdapter(childFragmentManager, mFragmentInners2, mTabs2)
        viewPager2?.adapter = adapter2

        view?.findViewById<SpringIndicator>(R.id.springIndicator2)
            ?.run { setViewPager(viewPager2) }
    }

    /**
     * Switches to the four-tab set: it shows ly1, hides ly2 and puts new fragment instances into
     * the same lists. It then notifies adapter1 so viewPager1 redraws, and leaves the lists behind
     * ly2 untouched.
     */
    private fun initView() {
        ly1?.visibility = View.VISIBLE
        ly2?.visibility = View.GONE

        mFragmentInners1.clear()
        mTabs1.clear()
        mFragmentInners1.add(ExerciseFragment.newInstance())
        mFragmentInners1.add(RecipesFragment.newInstance(DynamicModel()))
        mFragmentInners1.add(ExhortationFragment.newInstance(DynamicModel()))
        mFragmentInners1.add(HomeWorkFragment.newInstance(DynamicModel()))
        mTabs1.add("活动")
        mTabs1.add("食谱")
        mTabs1.add("嘱托")
        mTabs1.add("作业")
        adapter1?.notifyDataSetChanged()
    }

    /**
     * Counterpart of initView() for the single-tab set: it shows only ly2, rebuilds its one page
     * and notifies adapter2.
     */
    private fun initViewErr() {
        ly1?.visibility = View.GONE
        ly2?.visibility = View.VISIBLE

        mFragmentInners2.clear()
        mTabs2.clear()
        mFragmentInners2.add(MCFragment.newInstance())
        mTabs2.add("居家观察")
        adapter2?.notifyDataSetChanged()
    }

    /**
     * These lists are only cleared and refilled and never reassigned, so each adapter keeps being
     * given the same list objects it was built with.
     */
    private val mFragmentInners1: MutableList<Fragment> = ArrayList()
    private val mTabs1: MutableList<String> = ArrayList()
    private var adapter1: FragmentAdapter? = null

    private val mFragmentInners2: MutableList<Fragment> = ArrayList()
    private val mTabs2: MutableList<String> = ArrayList()
    private var adapter2: FragmentAdapter? = null

    /********************************************************   data   *****************************************************************/
    private fun initData() {
        // With no user contract or child, empty strings go out as childId and orgCode and the
        // request is still made.
        val userContract = AppManager.getInstance().userContract
        val child = userContract?.child
        presenter.hasBack(
            this,
            "/app/SchoolCalenderFragment",
            child?.childId ?: "",
            child?.orgCode ?: ""
        ) {
            // A null result falls back to the four calendar tabs. Status 0, 1 or 2 selects the
            // single-tab set, and any other status, for example 3, selects the calendar tabs.
            if (it == null) {
                initView()
            } else {
                when (it.status) {
                    0, 1, 2 -> {//居家观察
                        initViewErr()
                    }
                    else -> {//校历
                        initView()
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so events posted while the fragment is
        // stopped are handled after the next onStart only if they were posted sticky.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getMsgEvent(msgEvent: MsgEvent) {
        // The sticky event is removed first so that the next register in onStart does not deliver
        // it again and reload once more.
        BusUtils.removeStick(msgEvent)
        initData()
    }

}
