/*
 * Shows a child's schedule as a vertical list of school weeks, where each week row holds its own
 * nested list of days. onCreate sets up the title bar first, then fills the shared data list with
 * four hard-coded weeks, then builds the outer RecyclerView. The outer list's item binder looks up
 * each week by position in data and gives the row view a new inner layout manager and adapter.
 * Every navigation control on the screen just closes the activity.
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
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.model.AgendaChildModel
import com.miritix.skdy.android.parent.mvp.ui.adapter.AgendaChildAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.BottomSpaceAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.LinearMyRecyclerViewAdapter
import com.miritix.skdy.android.parent.mvp.ui.adapter.TvAdapter

//孩子日程
class AgendaChildActivity : BaseActivity() {
    //数据
    private val data = ArrayList<AgendaChildModel>()

    //delegateAdapter
    private var mainAdapter: DelegateAdapter? = null

    /**
     * The init calls must stay in this order because initView sizes the outer adapter from
     * data.size when it creates it. If initView ran before initData, the adapter would be built
     * with zero rows, even though data is filled afterwards.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViewChange()
        initData()
        initView()
    }


    /**
     * 初始化数据
     */
    private fun initData() {
        // Four weeks of seven days each are appended, so the outer list gets four week rows. Each
        // day carries a label, a date string and four integer values, and AgendaChildAdapter
        // receives them as part of that week's list.
        data.addAll(
            mutableListOf(
                AgendaChildModel(
                    "2020年第一学周",
                    mutableListOf(
                        AgendaChildModel.AgendaModel("周一", "2020-4-27", 1, 0, 0, 0),
                        AgendaChildModel.AgendaModel("今天", "2020-4-28", 1, 1, 0, 0),
                        AgendaChildModel.AgendaModel("周三", "2020-4-29", 1, 0, 0, 0),
                        AgendaChildModel.AgendaModel("周四", "2020-4-30", 1, 0, 0, 0),
                        AgendaChildModel.AgendaModel("周五", "2020-5-1", 0, 1, 1, 0),
                        AgendaChildModel.AgendaModel("周六", "2020-5-2", 0, 0, 1, 0),
                        AgendaChildModel.AgendaModel("周日", "2020-5-3", 0, 0, 1, 0)
                    )
                ),
                AgendaChildModel(
                    "2020年第二学周",
                    mutableListOf(
                        AgendaChildModel.AgendaModel("周一", "2020-5-4", 0, 0, 1, 0),
                        AgendaChildModel.AgendaModel("周二", "2020-5-5", 0, 1, 1, 0),
                        AgendaChildModel.AgendaModel("周三", "2020-5-6", 1, 0, 0, 0),
                        AgendaChildModel.AgendaModel("周四", "2020-5-7", 0, 0, 0, 1),
                        AgendaChildModel.AgendaModel("周五", "2020-5-8", 1, 0, 0, 0),
                        AgendaChildModel.AgendaModel("周六", "2020-5-9", 0, 0, 1, 0),
                        AgendaChildModel.AgendaModel("周日", "2020-5-10", 0, 0, 1, 0)
                    )
                ),
                AgendaChildModel(
                    "2020年第三学周",
                    mutableListOf(
                        AgendaChildModel.AgendaModel("周一", "2020-5-11", 1, 0, 0, 0),
                        AgendaChildModel.AgendaModel("周二", "2020-5-12", 1, 1, 0, 0),
                        AgendaChildModel.AgendaModel("周三", "2020-5-13", 1, 0, 0, 0),
                        AgendaChildModel.AgendaModel("周四", "2020-5-14", 1, 0, 0, 0),
                        AgendaChildModel.AgendaModel("周五", "2020-5-15", 0, 1, 1, 0),
                        AgendaChildModel.AgendaModel("周六", "2020-5-16", 0, 0, 1, 0),
                        AgendaChildModel.AgendaModel("周日", "2020-5-17", 0, 0, 1, 0)
                    )
                ),
                AgendaChildModel(
                    "2020年第四学周",
                    mutableListOf(
                        AgendaChildModel.AgendaModel("周一", "2020-5-18", 1, 0, 0, 0),
                        AgendaChildModel.AgendaModel("周二", "2020-5-19", 1, 1, 0, 0),
                        AgendaChildModel.AgendaModel("周三", "2020-5-20", 1, 0, 0, 0),
                        AgendaChildModel.AgendaModel("周四", "2020-5-21", 1, 0, 0, 0),
                        AgendaChildModel.AgendaModel("周五", "2020-5-22", 0, 1, 1, 0),
                        AgendaChildModel.AgendaModel("周六", "2020-5-23", 0, 0, 1, 0),
                        AgendaChildModel.AgendaModel("周日", "2020-5-24", 0, 0, 1, 0)
                    )
                )
            )
        )
    }

    /**
     * 初始化界面
     */
    private fun initView() {
        //ry
        val ry = findViewById<RecyclerView>(R.id.baseRy)
        //layoutManager
        val layoutManager = VirtualLayoutManager(this)
        //adapter
        mainAdapter = DelegateAdapter(layoutManager, false)

        //mainAdapter
        val mainRyAdapter = LinearMyRecyclerViewAdapter(data.size)
        // Runs for each outer row with that row's position and view. position indexes straight
        // into data, so it has to stay below the count given to LinearMyRecyclerViewAdapter, which
        // was data.size (4) when the adapter was built.
        mainRyAdapter.setItemBinder { position, itemView ->


            //数据
            val d = data[position]

            //layoutManager
            val childLayoutManager = VirtualLayoutManager(this)
            // A fresh inner layout manager and DelegateAdapter are built on every bind, so a
            // recycled row never keeps the previous week's adapter.
            val childAdapter = DelegateAdapter(childLayoutManager, false)

            //加入adapter
            childAdapter.addAdapter(TvAdapter(d.week ?: ""))
            // The inner list shows the week heading from TvAdapter first, using an empty string
            // when week is null, and then that week's day rows. For the first week that is one
            // heading plus seven days.
            childAdapter.addAdapter(AgendaChildAdapter(d.itemList))


            //赋值
            itemView?.layoutManager = childLayoutManager
            // Both assignments use safe calls, so a null item view leaves the row unbound instead
            // of throwing.
            itemView?.adapter = childAdapter

        }

        //加入adapter
        mainAdapter?.addAdapter(mainRyAdapter)
        // The bottom spacer is added after the week rows, so the outer list ends up as four week
        // rows plus one spacer.
        mainAdapter?.addAdapter(BottomSpaceAdapter())


        //prepare
        ry.layoutManager = layoutManager
        // mainAdapter was constructed with this same layoutManager, so the two are attached
        // together.
        ry.adapter = mainAdapter
    }


    /**
     * 初始化界面改变
     */
    private fun initViewChange() {
        // The user contract and its child may both be null. The safe calls carry that null through
        // to the title instead of throwing.
        val userContract = AppManager.getInstance().getUserContract()
        val child = userContract?.child

        //title
        findViewById<TextView>(R.id.title).text = "${resources.getString(R.string.tv_agenda_child)}·${child?.name}"
        //返回
        findViewById<LinearLayout>(R.id.ly1).visibility = View.INVISIBLE
        // ly1 is hidden, while ly2 and ly3 each close the screen, as do the three buttons below.
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { this.finish() }
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener { this.finish() }

        val ivBack = findViewById<ImageButton>(R.id.btn_all_dynamic)
        ivBack.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        ivBack.setImageResource(R.mipmap.app_back)
        ivBack.setOnClickListener { this.finish() }

        // btn_function gets the switch icon, and its click finishes the activity just like the
        // others.
        val btnFub = findViewById<ImageButton>(R.id.btn_function)
        btnFub.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        btnFub.setImageResource(R.mipmap.app_switch)
        btnFub.setOnClickListener { this.finish() }

        val tv2 = findViewById<TextView>(R.id.tv2)
        tv2.text = resources.getString(R.string.close)
        tv2.setOnClickListener { this.finish() }

        val tv3 = findViewById<TextView>(R.id.tv3)
        tv3.text = resources.getText(R.string.tv_child_change)
        tv3.setOnClickListener { this.finish() }
    }


    /**
     * Supplies public_base_ry6 as the layout. Every id looked up above must exist in it, or
     * setting a property on the view returned by findViewById throws.
     */
    override fun getLayoutResource(): Int = R.layout.public_base_ry6

}
