package com.miritix.skdy.android.parent.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.templ.BaseFragment
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.MainContract
import com.miritix.skdy.android.parent.mvp.presenter.MainPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.FPagerAdapter1
import com.miritix.skdy.android.parent.mvp.ui.fragment.dynamic.DynamicSonFragment
import com.miritix.skdy.android.parent.mvp.ui.fragment.dynamic.ErrFragment
import com.necer.CustPagerTransformer

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页成长 tab: the selected child's latest class moments as cards (DynamicSonFragment) to swipe
 * through, or one placeholder card (ErrFragment) when there are none. Reloads on a sticky MsgEvent.
 */
class DynamicFragment : BaseFragment(), MainContract.View {

    private val presenter by lazy {
        MainPresenter().apply {
            register(this@DynamicFragment, this@DynamicFragment.handler)
        }
    }

    private var adapter: FPagerAdapter1? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dynamic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ViewPager>(R.id.viewPager).run {
            setPageTransformer(false, CustPagerTransformer(activity))
            adapter = FPagerAdapter1(childFragmentManager, mutableListOf()).also { this@DynamicFragment.adapter = it }
        }
        initData()
    }

    private fun initData() {
        val child = AppManager.getInstance().userContract?.child
        val pager = PostPagerBean()
        pager.getParams()["childId"] = child?.childId ?: ""
        presenter.classMoment(this, "/app/DynamicFragment", pager, child?.orgCode ?: "") { list ->
            val pages: MutableList<Fragment> =
                if (list.isEmpty()) mutableListOf(ErrFragment.newInstance())
                else list.mapTo(mutableListOf()) { DynamicSonFragment.newInstance(it) }
            adapter?.updateData(pages)
        }
    }

    override fun onStart() {
        super.onStart()
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getMsgEvent(msgEvent: MsgEvent) {
        BusUtils.removeStick(msgEvent)
        initData()
    }
}
