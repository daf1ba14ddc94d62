/*
 * Lists up to two image groups for the current child, fetched through the calendar presenter, and
 * shows a tips view instead when nothing comes back. onActivityCreated first wires a
 * VirtualLayoutManager and a DelegateAdapter onto the RecyclerView, and then calls initData.
 * initData builds a PageModel carrying the child's id and passes it to presenter.active together
 * with the child's org code. The callback clears the adapter and rebuilds it from the result.
 * Between onStart and onStop the fragment is registered on the event bus, and each sticky MsgEvent
 * it receives is removed and triggers a fresh initData.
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
import com.miritix.skdy.android.base.templ.BaseFragment
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.CalendarContract
import com.miritix.skdy.android.parent.mvp.model.PageModel
import com.miritix.skdy.android.parent.mvp.presenter.CalendarPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.ExerciseImgAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExerciseFragment : BaseFragment(),CalendarContract.View {
    /**
     * Built on first access, which happens in initData. It is registered with this fragment as its
     * view and with the fragment's handler.
     */
    private val presenter: CalendarContract.Presenter by lazy {
        return@lazy CalendarPresenter().apply {
            register(this@ExerciseFragment, this@ExerciseFragment.handler)
        }
    }

    companion object {
        fun newInstance() = ExerciseFragment()
    }

    private var baseRy: RecyclerView? = null
    private var tips: LinearLayout? = null
    private var mainAdapter: DelegateAdapter? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.public_base_ry1,container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
    }

    private fun initData(){
        val userInfo = AppManager.getInstance().getUserContract()
        val child = userInfo?.child
        val model = PageModel(3, 1)
        // A missing user or child still sends the request, with an empty childId and an empty org
        // code.
        model.params["childId"] = child?.childId ?: ""
        presenter.active(this,"/app/MainActivity",model,child?.orgCode?:""){
            // Clearing first makes a repeated load, such as one triggered by a MsgEvent, replace
            // the earlier sub-adapters instead of appending to them.
            mainAdapter?.clear()
            val size = it.size
            if ( 0 < size){
                tips?.visibility = View.GONE
                baseRy?.visibility = View.VISIBLE
                // Each ExerciseImgAdapter receives the RecyclerView's current height, which is 0
                // if the view is missing. Only the first two entries of the result are used; any
                // further entries are not shown.
                mainAdapter?.addAdapter(
                    ExerciseImgAdapter(
                        it[0],
                        this@ExerciseFragment,
                        baseRy?.height ?: 0))
                if (it.size > 1){
                    mainAdapter?.addAdapter(
                        ExerciseImgAdapter(
                            it[1],
                            this@ExerciseFragment,
                            baseRy?.height  ?: 0))
                }
                mainAdapter?.notifyDataSetChanged()
            }else{
                // On an empty result the list is hidden and the tips view is shown, and the
                // adapter stays empty from the clear above.
                tips?.visibility = View.VISIBLE
                baseRy?.visibility = View.GONE
            }
        }
    }

    private fun initView() {
        val mContext = activity
        val virtualLayoutManager = if (mContext != null) VirtualLayoutManager(mContext) else null
        tips = view?.findViewById(R.id.tips)
        baseRy = view?.findViewById(R.id.baseRy)
        // Passing false tells vlayout that sub-adapters do not share item view types.
        mainAdapter = DelegateAdapter(virtualLayoutManager,false)
        baseRy?.layoutManager = virtualLayoutManager
        baseRy?.adapter = mainAdapter
    }


    override fun onStart() {
        super.onStart()
        // Registration lasts only while the fragment is started, so a sticky event posted while it
        // is stopped is delivered on the next onStart.
        BusUtils.register(this)
    }

    /**
     * Runs on the main thread because initData updates views. Sticky delivery hands over the last
     * posted MsgEvent when the fragment registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun getMsgEvent(event: MsgEvent) {
        // Removing the sticky event keeps it from being delivered again on every later onStart,
        // which would otherwise reload the data each time.
        BusUtils.removeStick(event)
        initData()
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

}
