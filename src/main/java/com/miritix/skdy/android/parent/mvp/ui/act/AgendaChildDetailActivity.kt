/*
 * Shows one day's detailed timetable for a child, grouped into time blocks. onCreate registers the
 * activity with the event bus, where a sticky subscriber receives the chosen day's AgendaModel and
 * stores it in model. initView then reads that field for the title and date, so registration has
 * to come before initView. The timetable itself is two hard-coded blocks shown through
 * AgendaChildDetailAdapter, and the activity unregisters in onDestroy.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.AgendaChildDetailModel
import com.miritix.skdy.android.parent.mvp.model.AgendaChildModel
import com.miritix.skdy.android.parent.mvp.ui.adapter.AgendaChildDetailAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.BottomSpaceAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//孩子的日程安排
class AgendaChildDetailActivity : BaseActivity() {
    //数据
    private val data: MutableList<AgendaChildDetailModel> = ArrayList()

    //mainAdapter
    private var mainAdapter: DelegateAdapter? = null

    /**
     * Stays null until getModel runs. initView reads it only through safe calls.
     */
    private var model: AgendaChildModel.AgendaModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        //注册eventBus
        BusUtils.register(this)


        initViewChange()
        // initData runs before initView, so AgendaChildDetailAdapter is created over a list that
        // is already filled.
        initData()
        initView()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // There are two blocks, each with a title, a time range and a list of timed entries. The
        // last entry in each block repeats the range's end time (11:30, 14:30) with an empty
        // activity list, and the second block starts at the time the first one ends.
        data.addAll(
            mutableListOf(
                AgendaChildDetailModel(
                    "元气清晨",
                    "8:00-11:30",
                    mutableListOf(
                        AgendaChildDetailModel.Detail(
                            "8:00", mutableListOf(
                                "入园&晨检",
                                "元气早餐",
                                "生活教育"
                            )
                        ),
                        AgendaChildDetailModel.Detail(
                            "8:40", mutableListOf("自由学习时段", "中华武术")
                        ),
                        AgendaChildDetailModel.Detail("9:30", mutableListOf("签到晨圈")),
                        AgendaChildDetailModel.Detail(
                            "9:50",
                            mutableListOf("超学科统整课", "区域游戏", "自助小点", "大肢体游戏")
                        ),
                        AgendaChildDetailModel.Detail(
                            "11:30", mutableListOf()
                        )
                    )
                ),
                AgendaChildDetailModel(
                    "甜蜜午休",
                    "11:30-14:30",
                    mutableListOf(
                        AgendaChildDetailModel.Detail(
                            "11:30", mutableListOf(
                                "餐前准备",
                                "乐活午餐",
                                "餐后整理"
                            )
                        ),
                        AgendaChildDetailModel.Detail(
                            "12:30", mutableListOf("自主阅读", "睡前故事")
                        ),
                        AgendaChildDetailModel.Detail(
                            "13:00", mutableListOf("慢慢入睡")
                        ),
                        AgendaChildDetailModel.Detail(
                            "14:20", mutableListOf("午休睡醒", "清醒动作")
                        ),
                        AgendaChildDetailModel.Detail(
                            "14:30", mutableListOf()
                        )
                    )
                )
            )
        )
    }

    /**
     * 获取传递来的model
     */
    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    /**
     * EventBus calls this on the main thread; because it is a sticky subscriber, it can also be
     * called during registration. Removing the sticky event after storing it keeps a later
     * registration from picking up this same day again.
     */
    fun getModel(model: AgendaChildModel.AgendaModel) {

        //赋值
        this.model = model

        //移除粘性事件
        BusUtils.removeStick(model)
    }


    /**
     * 初始化界面
     */
    private fun initView() {
        //数据
        findViewById<TextView>(R.id.tv_title).text =
            "${model?.weekDay}${resources.getString(R.string.tv_agenda_detail)}"
        // If no event arrived, model is null and the date TextView is given null text.
        findViewById<TextView>(R.id.tv_date).text = model?.date

        //RecycledView
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)

        //layoutManager
        val layoutManager = VirtualLayoutManager(this)

        //adapter
        mainAdapter = DelegateAdapter(layoutManager, false)

        //addadapter
        mainAdapter?.addAdapter(AgendaChildDetailAdapter(data))
        // Rows appear in the order they are added: all timetable blocks first, then the bottom
        // spacer.
        mainAdapter?.addAdapter(BottomSpaceAdapter())

        //layoutManager prepare
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mainAdapter
    }

    /**
     * 初始化界面改变
     */
    private fun initViewChange() {
        // Only ly2 stays visible here. ly1 and ly3 are both hidden, whereas the week list keeps
        // ly3 as a close action.
        findViewById<LinearLayout>(R.id.ly1).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.ly3).visibility = View.INVISIBLE

        // The back button reuses btn_all_dynamic with a circular background and the back icon.
        // This button, ly2 and tv2 all finish the activity.
        val btnAllDynamic = findViewById<ImageButton>(R.id.btn_all_dynamic)
        btnAllDynamic.background =
            ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        btnAllDynamic.setImageResource(R.mipmap.app_back)
        btnAllDynamic.setOnClickListener { finish() }

        val tvButton = findViewById<TextView>(R.id.tv2)
        tvButton.text = resources.getString(R.string.close)
        tvButton.setOnClickListener { finish() }
    }


    /**
     * Unregistering before super.onDestroy stops the bus from holding a reference to this
     * destroyed activity or calling into it.
     */
    override fun onDestroy() {

        //解注册
        BusUtils.unregister(this)

        super.onDestroy()
    }


    /**
     * This layout differs from the week list's. Ids such as tv_title, tv_date and recycler_view
     * must exist in activity_agenda_child_detail.
     */
    override fun getLayoutResource(): Int = R.layout.activity_agenda_child_detail

}
