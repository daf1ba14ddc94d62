/*
 * Pages through a caller-owned mutable list of fragments. Each page's id comes from its fragment
 * instance. Position lookup lets notifyDataSetChanged drop fragments that have left the list.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

class ViewPagerAdapter(
    private var fm: FragmentManager, private var mFragmentInners: MutableList<Fragment>,
) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return mFragmentInners[position]
    }

    override fun getCount(): Int {
        return mFragmentInners.size
    }


    /**
     * FragmentPagerAdapter names each fragment from this id, so the id follows the instance, not
     * the slot.
     */
    override fun getItemId(position: Int): Long {
        // 给每个Fragment一个ID
        return mFragmentInners[position].hashCode().toLong()
    }

    override fun getItemPosition(any: Any): Int {

        // POSITION_NONE makes the pager remove that page on notifyDataSetChanged; fragments still
        // in the list keep their current index.
        return if (mFragmentInners.contains(any)) mFragmentInners.indexOf(any) else PagerAdapter.POSITION_NONE
    }

}
