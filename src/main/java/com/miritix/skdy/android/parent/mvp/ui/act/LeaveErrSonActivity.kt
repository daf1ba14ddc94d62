/*
 * Shows the detail of one record identified by `backId`, using extras injected from the launching
 * intent. `initView` first fills the header from the intent's `status`, `childName` and `date`.
 * `initData` then loads `McInfo` through `MainApiService.mcBackDetail` and merges it into the
 * shared `info` object that the list adapter reads. It then recomputes the header, the bottom
 * actions and the list from the loaded status. While the screen is started, a sticky
 * `LeaveSonUpEvent` triggers the same reload.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.model.LeaveSonUpEvent
import com.miritix.skdy.android.parent.mvp.model.McInfo
import com.miritix.skdy.android.parent.mvp.ui.adapter.LeaveErrSonAdapter
import com.dtb.utils.commons.logger.LoggerPrinter
import com.dtb.utils.commons.utils.BeanUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LeaveErrSonActivity : BaseActivity() {
    /**
     * Created in `initView`; while it is still null, the refresh call in `onSuccess` is skipped.
     */
    private var adapter: LeaveErrSonAdapter? = null
    @Autowired
    @JvmField
    var backId: String? = ""
    @Autowired
    @JvmField
    var orgCode: String? = ""
    @Autowired
    @JvmField
    var childName: String? = ""
    @Autowired
    @JvmField
    var date: String? = ""

    /**
     * Stays -1 when the intent has no "status" extra. Values other than 0 to 3 fall into the
     * `else` branches below.
     */
    @Autowired
    @JvmField
    var status = -1
    /**
     * Network tag with a random suffix from 0 to 100 inclusive, for example
     * "/app/MCSonActivity57".
     */
    private var pageName = "/app/MCSonActivity"
    /**
     * The same instance is handed to the adapter and is never reassigned here. Responses are
     * merged into it, so the adapter sees the loaded values.
     */
    private var info: McInfo = McInfo()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first so that `backId` and `status` from the intent are set before
        // `initViewChange` and `initData` read them.
        Utils.inject(this)
        // Picks the bottom actions from the intent's status; `onSuccess` runs it again with the
        // loaded status.
        initViewChange()
        initData()
        initView()
    }

    override fun getLayoutResource(): Int =
        R.layout.public_base_ry_son

    private fun initData() {
        // If `createNetWork` returns null, no request is made.
        getHandler().createNetWork(pageName + (0..100).random())?.apply {
            // A missing `backId` is sent as an empty string.
            setObservable(MainApiService.mcBackDetail(backId ?: ""))
            setDisposable(object : BaseCallSubscriber<McInfo>() {
                override fun onSuccess(response: BaseResponse<McInfo>?) {
                    response?.apply {
                        this.data?.apply {
                            BeanUtils.mergeObject(info,this)
                            // Prefix plus a status label; for example status 2 gives
                            // `tv_leave_errs` + `tv_m_err_o_type4`, and an unknown status gives
                            // the prefix alone.
                            findViewById<TextView>(R.id.tv_type).text = getString(R.string.tv_leave_errs) + when(info.status)
                            {
                                0->getString(R.string.tv_m_err_o_type1)
                                1->getString(R.string.tv_m_err_o_type2)
                                2->getString(R.string.tv_m_err_o_type4)
                                3->getString(R.string.tv_m_err_o_type3)
                                else->""
                            }
                            // Statuses 0, 2 and any unknown value use `color_err`; statuses 1 and
                            // 3 use `color222222`.
                            when(info.status)
                            {
                                0,2->findViewById<TextView>(R.id.tv_type).setTextColor(resources.getColor(R.color.color_err))
                                3->findViewById<TextView>(R.id.tv_type).setTextColor(resources.getColor(R.color.color222222))
                                1->findViewById<TextView>(R.id.tv_type).setTextColor(resources.getColor(R.color.color222222))
                                else->findViewById<TextView>(R.id.tv_type).setTextColor(resources.getColor(R.color.color_err))
                            }
                            // Copies the loaded status back so `initViewChange` follows the server
                            // value; a null status becomes -1 and takes its non-1/3 branch.
                            this@LeaveErrSonActivity.status = info.status?:-1
                            initViewChange()
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }

                // On failure, an error message is shown and the screen closes.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    showErr(getString(R.string.err_msg))
                    finish()
                }

            })
            start()
        }
    }


    private fun initView() {

        val ln = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.baseRy).apply {
            // The click callback receives a path string and opens the image preview with it as
            // "path".
            this@LeaveErrSonActivity.adapter = LeaveErrSonAdapter(info,this@LeaveErrSonActivity).apply {
                setOnListener {
                    Utils.start("/app/ImgPreviewActivity").withString("path",it).navigation(this@LeaveErrSonActivity)
                    LoggerPrinter.log(4, null, "预览图片")
                }
            }
            layoutManager = ln
            adapter = this@LeaveErrSonActivity.adapter
        }
        findViewById<TextView>(R.id.tv_name).text = resources.getString(R.string.tv_leave_errs)+"·"+childName
        findViewById<TextView>(R.id.tv_hint).text = date
        // Before the load, the label comes from the `tv_m_err_type*` strings; an unknown status
        // shows the type1 text.
        findViewById<TextView>(R.id.tv_type).apply {
            when(status)
            {
                0->text = getString(R.string.tv_m_err_type1)
                1->text = getString(R.string.tv_m_err_type2)
                2->text = getString(R.string.tv_m_err_type4)
                3->text = getString(R.string.tv_m_err_type3)
                else->text =  getString(R.string.tv_m_err_type1)
            }

            // Uses `errColor` here, while `onSuccess` uses `color_err` for the same statuses.
            if(status == 0||status == 2) setTextColor(resources.getColor(R.color.errColor)) else setTextColor(resources.getColor(R.color.color222222))
        }
    }

    // Status 1 and 3 only offer going back; the others also allow filing again
    private fun initViewChange(){
        if(status == 1||status == 3)
        {
            findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
            findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
                background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
                setImageResource(R.mipmap.app_back)
                setOnClickListener {
                    finish()
                }
            }
            findViewById<TextView>(R.id.tv2).apply {
                text = resources.getText(R.string.tv_back)
                setOnClickListener{
                    finish()
                }
            }
            findViewById<LinearLayout>(R.id.ly2).apply {
                setOnClickListener{
                    finish()
                }
            }
        }else{
            // Both branches hide `ly1`; only this branch shows `ly3`.
            findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly3).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly3).apply {
                setOnClickListener{
                    // `ly3`, `btn_function` and `tv3` all open `MCAddActivity`. They read `info`
                    // at click time, so after a load they pass the loaded `backId`, with a null
                    // `orgCode` becoming "".
                    Utils.start("/app/MCAddActivity").withString("backId",info.backId).withString("orgCode",info.orgCode?:"").navigation(this@LeaveErrSonActivity)
                }
            }
            findViewById<ImageButton>(R.id.btn_function).apply {
                setImageResource(R.mipmap.app_re_file)
                setOnClickListener {
                    Utils.start("/app/MCAddActivity").withString("backId",info.backId).withString("orgCode",info.orgCode?:"").navigation(this@LeaveErrSonActivity)
                }
            }
            findViewById<TextView>(R.id.tv3).apply {
                text = resources.getString(R.string.tv_mc_file)
                setOnClickListener {
                    Utils.start("/app/MCAddActivity").withString("backId",info.backId).withString("orgCode",info.orgCode?:"").navigation(this@LeaveErrSonActivity)
                }
            }
            // The back actions are set up the same way in both branches.
            findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
                background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
                setImageResource(R.mipmap.app_back)
                setOnClickListener {
                    finish()
                }
            }
            findViewById<TextView>(R.id.tv2).apply {
                text = resources.getText(R.string.tv_back)
                setOnClickListener{
                    finish()
                }
            }
            findViewById<LinearLayout>(R.id.ly2).apply {
                setOnClickListener{
                    finish()
                }
            }

        }
    }

    override fun onStart() {
        super.onStart()
        // Events are received only between `onStart` and `onStop`. A sticky event posted while
        // stopped is delivered on the next registration.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getMsgEvent(event: LeaveSonUpEvent) {
        // Removing the sticky event stops it from being redelivered on a later `onStart`, so each
        // update triggers one reload.
        BusUtils.removeStick(event)
        initData()
    }

}
