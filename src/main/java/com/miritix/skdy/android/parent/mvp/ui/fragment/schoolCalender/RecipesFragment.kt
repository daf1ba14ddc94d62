/*
 * Shows a list of meal recipes for the current day for the logged-in user's child.
 * onActivityCreated wires the views and a DelegateAdapter around the shared list, then asks the
 * presenter for recipes. The callback refills that list in place and switches between the list and
 * the tips view. While started, the fragment listens for sticky MsgEvent posts on the bus and
 * reloads the recipes each time one arrives.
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
import com.miritix.skdy.android.parent.mvp.model.DynamicModel
import com.miritix.skdy.android.parent.mvp.model.RecipesMealModel
import com.miritix.skdy.android.parent.mvp.presenter.CalendarPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.RecipesIndexAdapter
import com.necer.datepicker.DateFormatUtils

import java.util.Calendar

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecipesFragment : BaseFragment(), CalendarContract.View {

    companion object{
        fun newInstance(dynamicModel: DynamicModel) = RecipesFragment()
    }

    private var mainAdapter: DelegateAdapter? = null

    /**
     * Shared by reference with RecipesIndexAdapter, so it is cleared and refilled in place rather
     * than reassigned, which keeps the adapter on the current data.
     */
    var list: MutableList<RecipesMealModel> = mutableListOf()
    
    
    private var baseRy: RecyclerView? = null
    private var tips: LinearLayout? = null

    /**
     * Created and registered with this fragment and its handler on first access, which happens in
     * initData.
     */
    private val presenter: CalendarContract.Presenter by lazy {
        CalendarPresenter().also { it.register(this@RecipesFragment,getHandler()) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.public_base_ry1, container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        // initView has to run first so the adapter is bound to list and the views are found before
        // the recipes callback touches them.
        initView()
        initData()
    }

    private fun initData() {
        val child = AppManager.instance.userContract?.child
        // Requests recipes for today's date; with no user contract or child, both ids fall back to
        // empty strings.
        presenter.recipes(this,
            "/app/MainActivity",
            DateFormatUtils.long2Str(Calendar.getInstance().timeInMillis,false),
            child?.childId?:"",
            child?.orgCode?:""){
            // For a non-empty result, replace the list contents and show the recycler; index 0 is
            // the only adapter added in initView.
            if (it.size>0){
                list.clear()
                list.addAll(it)
                tips?.visibility = View.GONE
                baseRy?.visibility = View.VISIBLE
                mainAdapter?.findAdapterByIndex(0)?.notifyDataSetChanged()
            }else{
                tips?.visibility = View.VISIBLE
                baseRy?.visibility = View.GONE
            }
        }
    }

    private fun initView() {
        // The layout manager is null when the fragment is not attached to an activity.
        val virtualLayoutManager = if(activity != null)
            VirtualLayoutManager(activity!!)
        else null

        baseRy = view?.findViewById(R.id.baseRy)

        tips = view?.findViewById(R.id.tips)

        mainAdapter = DelegateAdapter(virtualLayoutManager,false)

        mainAdapter?.addAdapter(RecipesIndexAdapter(list,context))

        baseRy?.layoutManager = virtualLayoutManager
        baseRy?.adapter = mainAdapter

    }

    override fun onStart() {
        super.onStart()
        // Registration covers only the started span, so events posted while stopped reach this
        // fragment only if they are sticky.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    /**
     * Sticky, so an event posted before onStart is delivered on registration; removing it stops it
     * from being delivered again after the next onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getMsgEvent(event:MsgEvent){
        BusUtils.removeStick(event)

        initData()
    }

}
