/*
 * Builds a vlayout RecyclerView with two McIndexAdapter sections and refreshes them from the
 * presenter's hasBack result for the current child. initData sets up the layout manager, both
 * adapters and their tap handlers. initPage then fetches data, merges it into the shared info
 * object and notifies both sections. A tap in either section opens the add screen only when
 * info.status is 0 or 2. A sticky MsgEvent received while started is removed and triggers another
 * fetch.
 */
package com.miritix.skdy.android.parent.mvp.ui.fragment.schoolCalender

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.templ.BaseFragment
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.CalendarContract
import com.miritix.skdy.android.parent.mvp.model.MCbModel
import com.miritix.skdy.android.parent.mvp.presenter.CalendarPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.McIndexAdapter
import com.dtb.utils.commons.logger.LoggerPrinter
import com.dtb.utils.commons.utils.BeanUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MCFragment : BaseFragment(), CalendarContract.View {
    /**
     * This single instance is passed to the first adapter and later updated in place. Reassigning
     * the field would leave that adapter holding the old object.
     */
    private var info: MCbModel = MCbModel()
    private var baseRy: RecyclerView? = null
    private var mainAdapter: DelegateAdapter? = null
    private var adapter: McIndexAdapter? = null
    private var adapter2: McIndexAdapter? = null
    /**
     * Registered with this view and handler on first use, which happens in initPage.
     */
    private val presenter by lazy {
        val calendarPresenter = CalendarPresenter()
        calendarPresenter.register(
            this,
            handler
        )
        calendarPresenter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.public_base_ry1, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initPage()
    }

    private fun initData() {
        val layoutManager = activity?.let { VirtualLayoutManager(it) }
        baseRy = view?.findViewById(R.id.baseRy)
        // Both adapters must be added before the RecyclerView gets mainAdapter. The first section
        // is added first.
        mainAdapter = DelegateAdapter(layoutManager, false)
        // Section 1 gets the shared info object. Section 2 is built without it.
        adapter = McIndexAdapter(1, requireContext(), info)
        adapter2 = McIndexAdapter(2, requireContext())
        adapter?.setOnListener {
            // Any status other than 0 or 2 leaves the tap without navigation. backId and orgCode
            // are passed as extras, with a null orgCode sent as an empty string.
            if (info.status == 0 || info.status == 2) {
                Utils.start("/app/MCAddActivity")
                    .withString("backId", info.backId)
                    .withString("orgCode", info.orgCode ?: "")
                    .navigation(requireContext())
            }
            LoggerPrinter.log(4,null,Unit.toString())
        }
        adapter2?.setOnListener {
            if(info.status == 0 || info.status == 2 ){
                Utils.start("/app/MCAddActivity")
                    .withString("backId", info.backId)
                    .withString("orgCode", info.orgCode ?: "")
                    .navigation(requireContext())
            }
            LoggerPrinter.log(4,null,Unit.toString())
        }
        mainAdapter?.addAdapter(adapter)
        mainAdapter?.addAdapter(adapter2)
        baseRy?.layoutManager = layoutManager
        baseRy?.adapter = mainAdapter
    }

    override fun onStart() {
        super.onStart()
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun getMsgEvent(event: MsgEvent) {
        // Clearing the sticky event stops the next register in onStart from delivering it again.
        BusUtils.removeStick(event)
        initPage()
    }
    private fun initPage() {
        val userContract = AppManager.instance.userContract
        val child = userContract?.child
        presenter.hasBack(
            this,
            "/app/SchoolCalenderFragment",
            child?.childId ?: "",
            child?.orgCode ?: ""
        ) {
            // The result is merged into the existing info object, not swapped in, so the adapters
            // keep working on the same reference. Both sections are then redrawn.
            BeanUtils.mergeObject(info, it)
            adapter?.notifyDataSetChanged()
            adapter2?.notifyDataSetChanged()
        }
    }

    companion object {
        fun newInstance(): MCFragment {
            return MCFragment()
        }
    }
}
