/*
 * Shows the newest homework entry for the current child and sends taps to the homework screens.
 * When the activity is created, it asks a lazily registered CalendarPresenter for homework. It
 * then shows either the tips panel or the two entry panels, depending on whether the result list
 * is empty, and fills the views from the first item. While started, it listens for a sticky
 * MsgEvent on the bus, consumes it and repeats the request. A tapped item goes to the detail
 * screen as a sticky bus post after navigation.
 */
package com.miritix.skdy.android.parent.mvp.ui.fragment.schoolCalender

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithGlide
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.templ.BaseFragment
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.CalendarContract
import com.miritix.skdy.android.parent.mvp.model.DynamicModel
import com.miritix.skdy.android.parent.mvp.model.HomeworkModel
import com.miritix.skdy.android.parent.mvp.model.PageModel
import com.miritix.skdy.android.parent.mvp.presenter.CalendarPresenter
import com.necer.datepicker.DateFormatUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar

/**
 *
 * 家校互动首页作业
 */
class HomeWorkFragment : BaseFragment(), CalendarContract.View {
    /**
     * The presenter is created and registered with this view and handler only on first access,
     * which is the initData call in onActivityCreated.
     */
    private val presenter by lazy {
        val calendarPresenter = CalendarPresenter()
        calendarPresenter.register(
            this,
            handler
        )
        calendarPresenter
    }
    private var go_desc: LinearLayout? = null
    private var go_list: LinearLayout? = null
    private var tips: LinearLayout? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.item_home_work_index, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initView()
    }

    private fun initData() {
        val userContract = AppManager.instance.userContract
        val child = userContract?.child
        val pageModel = PageModel(5, 1)
        // With no bound child, childId and orgCode fall back to empty strings instead of null.
        pageModel.params["childId"] = child?.childId ?: ""
        presenter.homework(
            this,
            "/app/MainActivity",
            pageModel,
            child?.orgCode ?: ""
        ) {
            // Only the first item of the result is shown. An empty list hides both entry panels
            // and shows tips instead.
            if (it.size > 0) {
                tips?.visibility = View.GONE
                go_desc?.visibility = View.VISIBLE
                go_list?.visibility = View.VISIBLE
                val item: HomeworkModel = it[0]
                showView(item)
            } else {
                tips?.visibility = View.VISIBLE
                go_desc?.visibility = View.GONE
                go_list?.visibility = View.GONE
            }
        }
    }

    private fun showView(data: HomeworkModel) {
        view?.findViewById<TextView>(R.id.name)?.text = resources.getString(R.string.tv_mutual_education)
        // Both deadline texts are built by formatting data.endTime into string resources.
        view?.findViewById<TextView>(R.id.tipsDeadLine)?.text = String.format(resources.getString(R.string.stv_deadline_time),data.endTime)
        view?.findViewById<TextView>(R.id.desc)?.text = data.homework
        view?.findViewById<TextView>(R.id.tipsName)?.text = resources.getString(R.string.tv_sub_home_work)
        view?.findViewById<TextView>(R.id.tipsHint)?.text = String.format(resources.getString(R.string.stv_deadline),data.endTime)
        (view?.findViewById<ImageView>(R.id.imgYLC)).loadImgUrlWithGlide(
            data.pic, ImgOption.userOption
        )
        // The listeners are set again on each showView call, so they always refer to the newest
        // item.
        go_desc?.setOnClickListener {
            Utils.navigation("/app/ParentChildHomeworkActivity")
        }
        go_list?.setOnClickListener {
            // Only status 1 reacts to a tap. If endTime is already past, the item is marked 4
            // locally and nothing opens. Later taps on it then do nothing, because the status is
            // no longer 1.
            if (data.status == 1){
                val time = Calendar.getInstance()
                // endTime is parsed to epoch milliseconds so it can be compared with the current
                // time.
                time.timeInMillis = DateFormatUtils.str2Long(data.endTime, true)
                val now = Calendar.getInstance()
                if (now.after(time)){
                    data.status = 4
                }else{
                    Utils.navigation(it.context, "/app/ParentChildHomeworkDetailActivity")
                    // The item is posted as sticky, so the detail screen can receive it after it
                    // opens and registers.
                    BusUtils.postSticky(data)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The fragment only receives bus events between onStart and onStop. A sticky event posted
        // meanwhile is delivered on the next register.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun getMsgEvent(event: MsgEvent) {
        // The sticky event is removed first, so the next onStart does not deliver it again and
        // reload once more.
        BusUtils.removeStick(event)
        initData()
    }
    private fun initView() {
        go_desc = view?.findViewById(R.id.go_desc)
        go_list = view?.findViewById(R.id.go_list)
        tips = view?.findViewById(R.id.tips)
    }

    companion object {
        fun newInstance(dynamicModel: DynamicModel): HomeWorkFragment {
            return HomeWorkFragment()
        }
    }
}
