/*
 * Serves a ViewPager from a fragment list that can be replaced. The constructor and updateData
 * both go through setFragments, which removes the old fragments from the FragmentManager at once,
 * keeps the new list and notifies the pager; getItemPosition then makes every page rebuild.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * desc : 可更新Fragment内容和实例化对象的ViewPager适配器
 */
class FPagerAdapter1(
    private val mFragmentManager: FragmentManager,
    private var mFragmentInners: MutableList<Fragment>,
) : FragmentPagerAdapter(mFragmentManager) {
    /**
     * Starts empty, so the setFragments call in init removes nothing.
     */
    private var mFragmentList = mutableListOf<Fragment>()

    init {
        setFragments(mFragmentInners)
    }

    //设置 fragments 和相关的对象实例
    fun updateData(mFragmentInners: MutableList<Fragment>) {
        setFragments(mFragmentInners)
    }

    private fun setFragments(mFragmentList: MutableList<Fragment>) {
        //统一移除旧Fragment的实例
        mFragmentManager.beginTransaction().apply {
            this@FPagerAdapter1.mFragmentList.forEach {
                remove(it)
            }
            //提交移除
            commit()
            // Runs the removal right away, so it is done before the pager asks for the new items.
            mFragmentManager.executePendingTransactions()
        }
        // Keeps the caller's list itself, so later changes to it also change getItem and getCount.
        this.mFragmentList = mFragmentList
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    override fun getItemPosition(`object`: Any): Int {
        //更新数据源时，需要重写此方法。否则notifyDataSetChanged()更新数据时无效
        return POSITION_NONE
    }
}
