package com.miritix.skdy.android.parent.mvp.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Titles match fragments by index, so mTabs needs an entry for every fragment position.
 */
class FragmentAdapter(fm: FragmentManager, private var mFragmentInners: MutableList<Fragment>,private var mTabs: MutableList<String>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return mFragmentInners[position]
    }
    override fun getCount(): Int = mFragmentInners.size
    override fun getPageTitle(position: Int): CharSequence {
        return mTabs[position]
    }
}
