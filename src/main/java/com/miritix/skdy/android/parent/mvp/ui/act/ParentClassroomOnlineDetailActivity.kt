/*
 * Shows one online parent-classroom item in a WebView and reports that the current guardian has
 * read it. Registering with the event bus in onCreate delivers the sticky
 * ParentClassroomOnlineModel to model() before initView and initPage read it, so those calls
 * depend on that order. initView renders the item's HTML, title and time. initPage posts a single
 * read record to the server and ignores the success result. JavaScript is switched off while
 * paused and back on when resumed, and the bus registration is released in onDestroy.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.model.ParentClassroomOnlineModel
import com.miritix.skdy.android.parent.mvp.model.ReadModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description：线上家长课堂详情页
 */
class ParentClassroomOnlineDetailActivity : BaseActivity() {
    private var webView: WebView? = null
    private var model:ParentClassroomOnlineModel? = null
    /**
     * Request body for the read report; initPage clears it first, so it carries only one record.
     */
    private val list = mutableListOf<ReadModel>()

    override fun getLayoutResource(): Int = R.layout.activity_parent_classroom_online_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first: EventBus hands sticky events to a main-thread subscriber during
        // registration, which is what sets model.
        BusUtils.register(this)
        initViewChange()
        initView()
        initPage()
    }

    private fun initPage() {
        list.clear()
        val parentCommunityId = model?.parentCommunityId
        val guardianId = AppManager.getInstance().userContract?.userData?.guardianId
        // The read time comes from the device clock, formatted by TimeUtils.parseTime03.
        val time = TimeUtils.parseTime03(System.currentTimeMillis())
        list.add(ReadModel(parentCommunityId,guardianId,time))
        // If createNetWork returns null, the safe-call chain skips the request entirely.
        handler.createNetWork("/app/ParentClassroomOnlineDetailActivity")
            ?.apply {
                observable = MainApiService.parentClassAddRead(list)
                disposable = object : BaseCallSubscriber<Any>() {
                    // Nothing happens on success; the report has no visible result.
                    override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                    }
                }
            }
            ?.start()
    }

    private fun initView() {
        webView = findViewById(R.id.wv_detail)
        webSettings()
        webView?.settings?.defaultTextEncodingName = "utf-8"
        // With a null base URL and the text/html type, the stored HTML is rendered directly; a
        // missing model or missing content shows a blank page.
        webView?.loadDataWithBaseURL(null, model?.content?:"", "text/html", "utf-8", null)

        // A null topic or time leaves that text view empty.
        findViewById<TextView>(R.id.tv_title).text = model?.topic
        findViewById<TextView>(R.id.tv_time).text = model?.time
    }

    /**
     * 配置WebView控件属性
     */
    private fun webSettings() {
        webView?.settings?.run {
            javaScriptEnabled = true // 允许执行JS脚本和启用其他Web功能
            useWideViewPort = true // 将图片调整到适合WebView的大小
            loadWithOverviewMode = true // 缩放至屏幕的大小
            blockNetworkLoads = false
            allowContentAccess = true // 启用内容提供者的访问方式，默认为true
            domStorageEnabled = true // 允许DOM存储
            allowFileAccess = false //不允许访问文件
            javaScriptCanOpenWindowsAutomatically = true // 支持通过JS打开新窗口
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            if (Build.VERSION.SDK_INT >= 17) {
                mediaPlaybackRequiresUserGesture = false  //播放音频，多媒体需要用户手动？设置为false为可自动播放
            }
            if (Build.VERSION.SDK_INT >= 21) {
                mixedContentMode = 0 // 关闭WebView的安全模式
            }
            if (Build.VERSION.SDK_INT >= 16) {
                allowFileAccessFromFileURLs = false
                setAllowUniversalAccessFromFileURLs(false)
            }
        }
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView?.webViewClient = WebViewClient()
    }

    override fun onBackPressed() {
        // Walks back through pages opened inside the WebView before leaving the activity.
        if (webView?.canGoBack() == true) webView?.goBack()
        else super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        webView?.settings?.javaScriptEnabled = true
    }

    override fun onPause() {
        super.onPause()
        // Stops scripts from running while the page is not in the foreground; onResume turns them
        // back on.
        webView?.settings?.javaScriptEnabled = false
    }

    private fun initViewChange() {
        val viewLyLeft = findViewById<LinearLayout>(R.id.ly1)
        viewLyLeft.visibility = View.INVISIBLE
        val viewLyLeftLayout: LinearLayout = findViewById(R.id.ly2)
        viewLyLeftLayout.setOnClickListener { finish() }
        val viewLyRight = findViewById<LinearLayout>(R.id.ly3)
        viewLyRight.visibility = View.INVISIBLE
        val backgroundIb = findViewById<ImageButton>(R.id.btn_all_dynamic)
        backgroundIb.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        backgroundIb.setImageResource(R.mipmap.app_back)
        backgroundIb.setOnClickListener { finish() }
        val backTv = findViewById<TextView>(R.id.tv2)
        backTv.text = resources.getText(R.string.tv_back)
        backTv.setOnClickListener { finish() }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun model(model: ParentClassroomOnlineModel){
        this.model = model
        BusUtils.removeStick(model)
    }
    override fun onDestroy() {
        // Unregisters before super so no event reaches an activity being torn down.
        BusUtils.unregister(this)
        super.onDestroy()
    }
}
