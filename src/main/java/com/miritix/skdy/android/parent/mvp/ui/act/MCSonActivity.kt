/*
 * Shows one child's morning-check detail for the date passed in through routing. onCreate fills in
 * the routed date, sets up the buttons, starts the detail request and builds the list. The
 * response is merged into the single info object the adapter was built with, so notifying the
 * adapter redraws it. A sticky MCEvent, delivered while the screen is started, runs the request
 * again. The three forward controls open MCAddActivity with backId and orgCode.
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
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.MCEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.model.MCModel
import com.miritix.skdy.android.parent.mvp.ui.adapter.MCheckSonAdapter
import com.dtb.utils.commons.logger.LoggerPrinter
import com.dtb.utils.commons.utils.BeanUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/app/MCSonActivity")
class MCSonActivity : BaseActivity(){
    /**
     * Filled from the intent's "date" extra by Utils.inject in onCreate; it stays "" when the
     * extra is absent.
     */
    @Autowired
    @JvmField
    var date = ""
    //当前孩子
    private var childModel: ChildModel? = null
    //适配器
    private var adapter: MCheckSonAdapter? = null
    private var pageName: String = "/app/MCSonActivity"
    /**
     * Only one instance, shared with the adapter; responses are merged into it rather than
     * replacing it, so the adapter never needs a new model.
     */
    private var info = MCModel()
    /**
     * Taken from the latest response's mcb; until a response arrives it is "", and that empty
     * value is what the buttons would send.
     */
    private var backId = ""
    override fun getLayoutResource(): Int {
        return R.layout.public_base_ry_son
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initData, because the request is built from date.
        Utils.inject(this)
        // At this point info.mcb is still null, so ly3 starts hidden; this is run again once the
        // response arrives.
        initViewChange()
        initData()
        initView()
    }

    private fun initData(){
        childModel = AppManager.instance.userContract?.child
        // The key is the page name plus a random number from 0 to 100, so a reload from getList
        // usually gets a different key than the earlier request, though both can draw the same
        // number.
        handler.createNetWork(pageName + (0..100).random())?.apply {
            observable = MainApiService.mcDetail(date,childModel?.childId ?: "")
            disposable = object : BaseCallSubscriber<MCModel>() {
                override fun onSuccess(response: BaseResponse<MCModel>?) {
                    response?.data?.apply {
                        // Merges the response into the existing info rather than assigning a new
                        // object, so the adapter's reference stays valid.
                        BeanUtils.mergeObject(info,this)
                        backId = this.mcb?.backId ?: ""
                        findViewById<TextView>(R.id.tv_type).apply {
                            // Example: mc.status 3 with mcb.status 1 gives tv_m_type5 followed by
                            // tv_m_err_type2; a null mc.status falls to tv_m_type2.
                            text = when(info.mc?.status){
                                0 -> getString(R.string.tv_m_type1)
                                1 -> getString(R.string.tv_m_type3)
                                2 -> getString(R.string.tv_m_type4)
                                3 -> "${getString(R.string.tv_m_type5)}${
                                when(info.mcb?.status){
                                    0 -> getString(R.string.tv_m_err_type1)
                                    1 -> getString(R.string.tv_m_err_type2)
                                    2 -> getString(R.string.tv_m_err_type4)
                                    3 -> getString(R.string.tv_m_err_type3)
                                    else ->  ""
                                }
                                }"
                                else -> getString(R.string.tv_m_type2)
                            }
                            // The error color is used for mc.status 2, and for status 3 unless
                            // mcb.status is 1 or 3; every other case, null included, gets 222222.
                            when(info.mc?.status){
                                2 -> setTextColor(resources.getColor(R.color.color_err))
                                3 -> when(info.mcb?.status){
                                    1,3 -> setTextColor(resources.getColor(R.color.color222222))
                                    else -> setTextColor(resources.getColor(R.color.color_err))
                                }
                                else -> setTextColor(resources.getColor(R.color.color222222))
                            }
                        }
                        // Re-evaluates ly3 now that the mcb status is known.
                        initViewChange()
                        adapter?.apply {
                            notifyDataSetChanged()
                        }
                    }
                }
                override fun onError(t: Throwable) {
                    super.onError(t)
                    // A failed load leaves nothing to show, so the screen is closed after the
                    // message.
                    showErr(getString(R.string.err_msg))
                    finish()
                }
            }
            start()
        }
    }



    private fun initView() {
        val manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.baseRy).apply {
            // The adapter receives info before any data has loaded, so its first draw uses a
            // default MCModel.
            this@MCSonActivity.adapter = MCheckSonAdapter(info,this@MCSonActivity)
            //预览图片
            this@MCSonActivity.adapter?.apply {
                setOnListener {
                    Utils.start("/app/ImgPreviewActivity")
                            .withString("path",it)
                            .navigation(this@MCSonActivity)
                    LoggerPrinter.log(4, null, "预览图片")
                }
            }
            layoutManager = manager
            adapter = this@MCSonActivity.adapter
        }
        // The child name falls back to "--" when the user has no current child.
        findViewById<TextView>(R.id.tv_name).text = "${resources.getString(R.string.tv_morning_check)}·${childModel?.name ?: "--"}"
        findViewById<TextView>(R.id.tv_hint).text = date
    }
    private fun initViewChange(){
        // ly3 shows only for mcb.status 0 or 2; a null mcb hides it.
        if (info.mcb?.status == 0 || info.mcb?.status == 2){
            findViewById<LinearLayout>(R.id.ly3).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
            setImageResource(R.mipmap.app_back)
            // The back button, tv2 and ly2 all just finish the screen.
            setOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.tv2).apply {
            text = resources.getText(R.string.tv_back)
            setOnClickListener { finish() }
        }
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }
        findViewById<ImageButton>(R.id.btn_function).apply {
            background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg2, null)
            setImageResource(R.mipmap.app_commit)
            // This button, tv3 and ly3 all open the same MCAddActivity with identical extras.
            setOnClickListener {
                Utils.start("/app/MCAddActivity")
                        .withString("backId", backId)
                        .withString(
                                "orgCode", childModel?.orgCode ?: "")
                        .navigation(this@MCSonActivity)
            }
        }
        findViewById<TextView>(R.id.tv3).apply {
            text = resources.getText(R.string.tv_mc_file)
            setOnClickListener {
                Utils.start("/app/MCAddActivity")
                        .withString("backId", backId)
                        .withString(
                                "orgCode", childModel?.orgCode ?: "")
                        .navigation(this@MCSonActivity)
            }
        }
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            Utils.start("/app/MCAddActivity")
                    .withString("backId", backId)
                    .withString(
                            "orgCode", childModel?.orgCode ?: "")
                    .navigation(this@MCSonActivity)
        }

    }
    override fun onStart() {
        super.onStart()
        // Registering here also delivers any sticky MCEvent posted while the screen was stopped,
        // so the data reloads on return.
        BusUtils.register(this)
    }
    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getList (event: MCEvent) {
        // Removed first so the same sticky event is not delivered again at the next register,
        // which would reload once more.
        BusUtils.removeStick(event)
        initData()
    }
}
