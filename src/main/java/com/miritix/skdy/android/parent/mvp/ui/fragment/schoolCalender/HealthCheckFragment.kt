/*
 * Shows a fixed list of health-check items, each a label and a result, in a single-section vlayout
 * RecyclerView. newInstance stores a DynamicModel in the arguments, which onActivityCreated reads
 * back before filling the list and building the view. initData must run before initView because
 * the adapter is given the list that initData fills.
 */
package com.miritix.skdy.android.parent.mvp.ui.fragment.schoolCalender

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.templ.BaseFragment
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.DynamicModel
import com.miritix.skdy.android.parent.mvp.model.HealthModel
import com.miritix.skdy.android.parent.mvp.ui.adapter.HealthCheckAdapter

class HealthCheckFragment : BaseFragment() {

    private var mainAdapter: DelegateAdapter? = null
    var list: MutableList<HealthModel> = mutableListOf()

    companion object {
        // This is the arguments key used to store and read the DynamicModel.
        val KEY_TITLE = "KEY_MODEL"
        fun newInstance(dynamicModel: DynamicModel):HealthCheckFragment{
            val bundle = Bundle()
            bundle.putSerializable(KEY_TITLE,dynamicModel)
            val check = HealthCheckFragment()
            check.arguments = bundle
            return check
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.public_base_ry3,container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This throws unless the fragment was built through newInstance, since only that sets the
        // arguments.
        val bean = arguments!!.getSerializable(KEY_TITLE) as DynamicModel
        initData()
        initView()
    }

    private fun initData() {
        // Clearing first keeps a repeated onActivityCreated from adding the items twice.
        list.clear()
        list.add(HealthModel("体温","36.2℃"))
        list.add(HealthModel("出疹","无异常"))
        list.add(HealthModel("红眼","无异常"))
        list.add(HealthModel("腮腺肿大","无异常"))
        list.add(HealthModel("腹痛、腹泻","轻微腹泻"))
        list.add(HealthModel("头痛、全身酸痛","无异常"))
        list.add(HealthModel("咽痛、流涕、咳嗽","无异常"))
        list.add(HealthModel("其他健康症状","无异常"))
    }

    private fun initView() {
        // This throws if the fragment is not attached to an activity.
        val layoutManager = VirtualLayoutManager(activity!!)
        val recyclerView = view?.findViewById<RecyclerView>(R.id.baseRy)

        //初始化delegateAdapter
        mainAdapter = DelegateAdapter(layoutManager, false)
        // The adapter holds the list by reference, so it shows the items already added.
        mainAdapter!!.addAdapter(HealthCheckAdapter(1,list))

        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = mainAdapter
    }
}
