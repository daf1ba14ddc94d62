/*
 * Shows an entrust detail screen whose layout, header text and list mode depend on pageType, which
 * is read right after Utils.inject in onCreate. After the layout is set, initViewChange rewires
 * the title bar, and initView gives the RecyclerView an EntrustSonAdapter holding the activity's
 * own model instance. Data comes as a sticky EventBus EntrustModel, received only between onStart
 * and onStop. getModel removes the sticky event and calls upView, which merges the data into the
 * shared model, refreshes the adapter and fills the header.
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

import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.CalendarContract
import com.miritix.skdy.android.parent.mvp.model.EntrustModel
import com.miritix.skdy.android.parent.mvp.presenter.CalendarPresenter
import com.miritix.skdy.android.parent.mvp.ui.adapter.EntrustSonAdapter
import com.miritix.skdy.android.parent.utils.FamilyRelationUtil
import com.bumptech.glide.Glide
import com.dtb.utils.commons.utils.BeanUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EntrustSonActivity : BaseActivity(), CalendarContract.View {
    /**
     * -1 is kept when no extra is passed; 2 and 3 pick the error layout and adapter mode, and any
     * other value gets the normal layout.
     */
    @JvmField
    var pageType: Int = -1
    //适配器
    private var adapter: EntrustSonAdapter? = null

    //接收 传递的数据 功能仅为展示
    private var model = EntrustModel()

    //Presenter
    private val presenter: CalendarContract.Presenter by lazy { CalendarPresenter().also { it.register(this, handler) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the when below, or pageType still holds -1 and the default layout is
        // chosen.
        Utils.inject(this)
        when (pageType) {
            0, 1 -> {
                setContentView(R.layout.public_desc_title)
            }
            2, 3 -> {
                setContentView(R.layout.public_desc_title_err)
            }
            else -> {
                setContentView(R.layout.public_desc_title)
            }
        }
        // Both methods look up views in the layout just set, so they must follow setContentView.
        initViewChange()
        initView()
    }

    override fun getLayoutResource(): Int {
        return R.layout.public_desc_title
    }

    //更新数据
    private fun upView(info: EntrustModel) {
        BeanUtils.mergeObject(model, info)
        adapter?.notifyDataSetChanged()
        // Types 2 and 3 write a fixed string to tv_title_hint; others format tv_hint. For example,
        // familyRelations null becomes 0, and a null guardianName falls back to guardName, then
        // "--".
        when (pageType) {
            2 -> {
                findViewById<TextView>(R.id.tv_title_hint).text = resources.getString(R.string.tv_read_back)
            }
            3 -> {
                findViewById<TextView>(R.id.tv_title_hint).text = resources.getString(R.string.tv_cancel_read)
            }
            else -> {
                findViewById<TextView>(R.id.tv_hint).text = String.format(resources.getString(R.string.stv_leave_desc),
                        "${FamilyRelationUtil.getFamilyRelationText(model.familyRelations ?: 0)}·${model.guardianName ?: model.guardName
                        ?: "--"}",
                        model.crtTime ?: "--")
            }
        }
        findViewById<ImageView>(R.id.img).loadImgUrlWithManager(Glide.with(this), model.headPath, ImgOption.userOption)
    }

    //初始化
    private fun initView() {
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_exhortation)
        val baseRy = findViewById<RecyclerView>(R.id.baseRy)
        val manager = LinearLayoutManager(this)
        baseRy.layoutManager = manager
        when (pageType) {
            2 -> {
                // The number passed matches pageType, so the adapter knows which of the two error
                // modes to show.
                adapter = EntrustSonAdapter(model, this, 2)
                baseRy.adapter = adapter
            }
            3 -> {
                adapter = EntrustSonAdapter(model, this, 3)
                baseRy.adapter = adapter
            }
            else -> {
                adapter = EntrustSonAdapter(model, this)
                baseRy.adapter = adapter
            }
        }
    }

    //隐藏布局
    private fun initViewChange() {
        findViewById<LinearLayout>(R.id.ly1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ly3).visibility = View.GONE
        val btn_all_dynamic = findViewById<ImageButton>(R.id.btn_all_dynamic)
        btn_all_dynamic.background = ResourcesCompat.getDrawable(resources, R.drawable.btn_bg1, null)
        btn_all_dynamic.setImageResource(R.mipmap.app_back)
        // The back button, tv2 and ly2 all just finish the activity.
        btn_all_dynamic.setOnClickListener {
            finish()
        }
        val tv2 = findViewById<TextView>(R.id.tv2)
        tv2.text = resources.getText(R.string.tv_back)
        tv2.setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }
    }

    //取消委托书
    private fun cancel() {
        showProgressDialog("取消中...")
        // An absent entrustId is sent as an empty string; the dialog is only dismissed inside the
        // success callback.
        presenter.entrustCancel(this, "/app/EntrustDetailActivity", model.entrustId
                ?: "") {
            proDialogDismiss()
            // Tells the caller the entrust was cancelled.
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering delivers any pending sticky EntrustModel, so data posted before the activity
        // starts still arrives.
        BusUtils.register(this@EntrustSonActivity)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this@EntrustSonActivity)
    }

    //订阅方法的注解, 在方法参数的前面加一个Subscribe注解
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    //方法修饰符必然是 public 返回值必然是 void
    //必须有且只能有一个参数
    fun getModel(model: EntrustModel) {
        // Removing the sticky event stops it from being delivered again when onStart registers
        // after the next onStop.
        BusUtils.removeStick(model)
        upView(model)
    }
}
