/*
 * Loads the current child's entrust records through CalendarPresenter and shows them in a
 * RecyclerView laid out by vlayout, with two ExhortationIndexAdapter sections. initData starts the
 * request before initView assigns the views and adapter, and the callback reaches them through
 * safe calls, so any still null are skipped. An empty result hides the list and shows the tips
 * view. While started, the fragment listens on the event bus, and a sticky MsgEvent triggers the
 * same load again.
 */
package com.miritix.skdy.android.parent.mvp.ui.fragment.schoolCalender

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.model.post.PostPagerBean
import com.miritix.skdy.android.base.templ.BaseFragment
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.CalendarContract
import com.miritix.skdy.android.parent.mvp.model.DynamicModel
import com.miritix.skdy.android.parent.mvp.model.EntrustModel
import com.miritix.skdy.android.parent.mvp.presenter.CalendarPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.ExhortationIndexAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExhortationFragment : BaseFragment(), CalendarContract.View {

    private var mainAdapter: DelegateAdapter? = null
    /**
     * The first section adapter holds this same list instance, so results are shown by changing it
     * in place and then notifying.
     */
    var list: MutableList<EntrustModel> = mutableListOf()

    private var baseRy: RecyclerView? = null
    private var tips: LinearLayout? = null
    /**
     * Created on first use, and registers this fragment and its handler with the presenter at that
     * point.
     */
    private val presenter: CalendarPresenter by lazy {
        CalendarPresenter().apply { register(this@ExhortationFragment, handler) }
    }

    companion object {
        fun newInstance(dynamicModel: DynamicModel):ExhortationFragment{
            return ExhortationFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.public_base_ry1,container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initView()
    }

    private fun initData() {
        val pager = PostPagerBean(3,1)
        val user = AppManager.instance.userContract?.child
        // Falls back to an empty string when no child is set.
        pager.getParams().put("childId", user?.childId ?: "");
        presenter.entrust(this,"/app/EntrustActivity",pager, user?.orgCode?:"") {
            if (it.size>0){
                // A short page caps paging, e.g. a short page 1 sets maxPage to 2.
                if (it.size < pager.limit)
                    pager.maxPage = pager.page + 1
                // Page 1 replaces earlier results, and later pages append to them.
                if (pager.page == 1)
                    list.clear()
                list.addAll(it)
                tips?.visibility = View.GONE
                baseRy?.visibility = View.VISIBLE
                proDialogDismiss()
                // Indexes 0 and 1 match the order the adapters are added in initView.
                mainAdapter?.findAdapterByIndex(0)?.notifyDataSetChanged()
                mainAdapter?.findAdapterByIndex(1)?.notifyDataSetChanged()
            }else{
                tips?.visibility = View.VISIBLE
                baseRy?.visibility = View.GONE
            }
        }
    }

    private fun initView() {
        // This is null when the fragment has no activity.
        val layoutManager: VirtualLayoutManager? = activity?.let { VirtualLayoutManager(it) }

        view?.apply {
            baseRy = findViewById(R.id.baseRy)
            tips = findViewById(R.id.tips)
        }

        //初始化delegateAdapter
        mainAdapter = DelegateAdapter(layoutManager, false)
        // Only this first section gets the shared list.
        mainAdapter!!.addAdapter(ExhortationIndexAdapter(1,list))
        mainAdapter!!.addAdapter(ExhortationIndexAdapter(2))

        baseRy?.layoutManager = layoutManager
        baseRy?.adapter = mainAdapter
    }

    override fun onStart() {
        super.onStart()
        // The subscription lasts only between onStart and onStop.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    /**
     * Because the event is sticky, one posted while the fragment was stopped still arrives as soon
     * as it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getMsgEvent(messageEvent: MsgEvent) {
        // The sticky event is removed so the next onStart does not deliver it again and reload.
        BusUtils.removeStick(messageEvent)
        initData();
    }
}
