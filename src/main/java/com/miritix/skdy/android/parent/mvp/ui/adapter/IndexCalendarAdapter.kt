/*
 * Hosts a calendar card as a single vlayout item. The inflated layout holds a ViewPager and a
 * SpringIndicator. onCreateViewHolder captures the parent's context, and onBindViewHolder uses it
 * for a custom page transformer. It then puts a FragmentAdapter over the given fragments and tab
 * titles on the pager, using the supplied FragmentManager, and links the indicator to that pager.
 */
package com.miritix.skdy.android.parent.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.necer.CustPagerTransformer
import com.miritix.skdy.android.parent.R
import github.chenupt.springindicator.SpringIndicator

class IndexCalendarAdapter(private val mFragmentInners: MutableList<Fragment>,
                           private var mTabs: MutableList<String>,
                           private val fm: FragmentManager,
                           private val type: Int = 1) :
    DelegateAdapter.Adapter<BaseHolder>() {

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {

        with(holder){
            val vp = this.getView<ViewPager>(R.id.viewPager)
            val indicator = this.getView<SpringIndicator>(R.id.springIndicator1)
            // false keeps the normal child drawing order; the transformer uses the context
            // captured when the holder was created.
            vp?.setPageTransformer(false, CustPagerTransformer(this@IndexCalendarAdapter.context))
            // Every bind builds a new FragmentAdapter over the same fragment and tab lists and the
            // same FragmentManager.
            vp?.adapter = FragmentAdapter(fm, mFragmentInners, mTabs)
            // This runs after the adapter is set, so the pager handed to the indicator already has
            // its pages.
            indicator?.setViewPager(vp)
        }
    }
    var context : Context? = null
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): BaseHolder {
        // Only the first parent's context is kept; later holders reuse it.
        if (context==null){
            context = parent.context
        }
        return when (type) {
            // Both branches inflate the same layout, so type has no visible effect.
            1 -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_calendar, parent,false))
            else -> BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_calendar, parent,false))
        }
    }
    override fun getItemViewType(position: Int): Int {
        // Every position reports the same fixed view type; onCreateViewHolder ignores viewType and
        // picks the layout only by type.
        return 100
    }
    override fun onCreateLayoutHelper(): LayoutHelper {
        // A single-item layout that matches getItemCount returning 1.
        return SingleLayoutHelper()
    }

    override fun getItemCount(): Int {
        return 1
    }

    var listenner: ((Int ) -> Unit)? = null

    fun setOnListenner(onBind: (Int ) -> Unit){
        this.listenner = onBind
    }
}
