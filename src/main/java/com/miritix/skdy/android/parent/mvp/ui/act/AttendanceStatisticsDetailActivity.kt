/*
 * Shows one child's attendance chart for one month. onCreate hides parts of the shared title
 * layout and wires every back control to finish. It then starts the attendance request and builds
 * the list, whose adapter is given the same model object the request later fills. On success, the
 * response data is passed with that model to BeanUtils.mergeObject, the avatar and name are read
 * from the model, and the adapter is told to redraw rather than being replaced.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.model.AttendPartInfo
import com.miritix.skdy.android.parent.mvp.ui.adapter.AttendChartAdapter
import com.bumptech.glide.Glide
import com.dtb.utils.commons.utils.BeanUtils

class AttendanceStatisticsDetailActivity :BaseActivity() {
    @JvmField
    var childId:String=""
    @JvmField
    var orgCode:String=""

    @JvmField
    var month:String=""

    /**
     * Never reassigned, so the adapter built in initView keeps pointing at this instance while
     * initData fills it.
     */
    private var model=AttendPartInfo()
    /**
     * Null until initView runs, and the success callback reaches it only through a safe call.
     */
    private var adapter: AttendChartAdapter?=null

    override fun getLayoutResource(): Int = R.layout.public_desc_title2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initData and initView, which read childId, month and orgCode.
        Utils.inject(this)
        initViewChange()
        initData()
        initView()
    }

    private fun initData(){
        // The tag is the page name followed by a random number from 0 to 100 inclusive, for
        // example "/app/AttendanceStatisticsDetailActivity42", so two requests can share a tag.
        val networkService= handler.createNetWork(pageName + (0..100).random())
        networkService?.apply {
            setObservable(MainApiService.childAttend(childId,month,orgCode))
            setDisposable( object :BaseCallSubscriber<AttendPartInfo>(){
                override fun onSuccess(response: BaseResponse<AttendPartInfo>?) {
                    // A null response or null data leaves the model and views as they were.
                    response?.data?.let {
                       BeanUtils.mergeObject(model,it)
                        // Avatar and name come from the model after the merge, so a missing child
                        // passes null for both the path and the name.
                        findViewById<ImageView>(R.id.img).loadImgUrlWithManager(Glide.with(this@AttendanceStatisticsDetailActivity),model.child?.headPath, ImgOption.userOption)
                        findViewById<TextView>(R.id.name).text=model.child?.name
                        adapter?.notifyDataSetChanged()
                    }


                }
                override fun onError(e: Throwable) {
                    super.onError(e)
                    // After the base handling, only a generic error message is shown, and the
                    // model stays empty.
                    showErr(getString(R.string.err_msg))

                }
            })
        }?.start()



    }

    private fun initView() {

        // The month string is inserted as it arrived in the intent, with no reformatting.
        findViewById<TextView>(R.id.title).text =String.format( resources.getString(R.string.stv_attend_chart),month)
        val layoutManager= LinearLayoutManager(this)
        val baseRy = findViewById<RecyclerView>(R.id.baseRy)
        baseRy.layoutManager=layoutManager

        adapter= AttendChartAdapter(model,this)

        baseRy.adapter=adapter

    }

    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly1).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility=View.GONE
        val btn_all_dynamic = findViewById<ImageButton>(R.id.btn_all_dynamic)
        btn_all_dynamic.background=ResourcesCompat.getDrawable(resources,R.drawable.btn_bg1,null)
        btn_all_dynamic.setImageResource(R.mipmap.app_back)
        btn_all_dynamic.setOnClickListener {
            finish()
        }
        with(findViewById<TextView>(R.id.tv2)){
            text=this@AttendanceStatisticsDetailActivity.resources.getText(R.string.tv_back)
            setOnClickListener {
                finish()
            }
        }

        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            finish()
        }

    }

    /**
     * Initialized when the activity is constructed, before onCreate uses it, even though it is
     * declared last.
     */
    private val pageName: String = "/app/AttendanceStatisticsDetailActivity"

}
