/*
 * Screen where a parent fills in and submits a leave request for the current child. onCreate first
 * wires the header controls, then loads the child from AppManager's user contract, then fills the
 * profile views and binds the time and description fields. initData must run before initView
 * because the profile views read childInfo, and time and desc stay null until initView assigns
 * them. Any of the three confirm controls calls addLeaving, which checks both fields and sends a
 * LeavingInfo through the lazily built presenter. The presenter's success callback shows a toast
 * and closes the screen.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.LeavingInfo
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.TimeUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.ChildContract
import com.miritix.skdy.android.parent.mvp.presenter.setDatePicker1
import com.miritix.skdy.android.parent.mvp.presenter.ChildPresenter
import com.bumptech.glide.Glide
import com.dtb.utils.commons.toast.Tnormal

/**
 *  请假申请页面
 */
class LeavingActivity : BaseActivity(), ChildContract.View {
    private var childInfo: ChildModel? = null
    /**
     * Built on first use, which is the first submission that passes validation, and registered
     * with this activity and its handler at that point.
     */
    private val presenter: ChildContract.Presenter by lazy {
        ChildPresenter().apply { register(this@LeavingActivity, handler) }
    }
    private var time: TextView? = null
    private var desc: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initData()
        initView()
    }

    private fun initData() {
        childInfo = AppManager.getInstance().userContract?.getChild()
    }

    /**
     * 刷新视图
     */
    private fun initView() {
        findViewById<TextView>(R.id.title1).text = getString(R.string.tv_leaving)
        findViewById<TextView>(R.id.tv_name).text = childInfo?.name
        // A sex code of 1 shows 男; any other value, including a missing child, shows 女.
        findViewById<TextView>(R.id.tv_sex).text = if (childInfo?.sex == 1) {
            "男"
        } else {
            "女"
        }
        // A missing birth date is passed to the formatter as an empty string.
        findViewById<TextView>(R.id.tv_birthday).text = TimeUtils.parseTime61(childInfo?.birth ?: "")
        findViewById<TextView>(R.id.tv_class).text = childInfo?.className
        findViewById<ImageView>(R.id.img).loadImgUrlWithManager(
            Glide.with(this), childInfo?.headPath,
            ImgOption.userOption
        )
        desc = findViewById(R.id.desc)
        time = findViewById(R.id.time)

        findViewById<ConstraintLayout>(R.id.item_cl)?.setOnClickListener {
            // Taps before initView has bound the time field are ignored.
            val textView: TextView = time ?: return@setOnClickListener
            textView.setDatePicker1(
                true,
                textView.text?.toString() ?: TimeUtils.parseTime04(System.currentTimeMillis())
            ) {
                // The picked value is shown with ":00" appended, and addLeaving later reads this
                // text back.
                textView.text = "$it:00"
            }
        }

    }

    private fun initViewChange() {
        // INVISIBLE hides ly3 but keeps its space in the layout.
        findViewById<LinearLayout>(R.id.ly3).visibility = View.INVISIBLE
        // ly1, btn_grow_up and tv1 each close the screen; ly2, btn_all_dynamic and tv2 each
        // submit.
        findViewById<LinearLayout>(R.id.ly1).setOnClickListener {
            finish()
        }
        val btnGrowUp = findViewById<ImageButton>(R.id.btn_grow_up)
        btnGrowUp.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        btnGrowUp.setImageResource(R.mipmap.app_back)
        btnGrowUp.setOnClickListener {
            finish()
        }
        val tv1 = findViewById<TextView>(R.id.tv1)
        tv1.text = getString(R.string.tv_back)
        tv1.setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            addLeaving()
        }
        val btnAllDynamic = findViewById<ImageButton>(R.id.btn_all_dynamic)
        btnAllDynamic.background = ContextCompat.getDrawable(this, R.drawable.btn_bg4)
        btnAllDynamic.setImageResource(R.mipmap.err_white)
        btnAllDynamic.setOnClickListener {
            addLeaving()
        }
        val tv2 = findViewById<TextView>(R.id.tv2)
        tv2.text = getString(R.string.tv_leaving_true)
        tv2.setOnClickListener {
            addLeaving()
        }
    }

    /**
     *  提交
     */
    private fun addLeaving() {
        when {
            // The time field is checked before the description; the first empty field shows its
            // hint and submission stops.
            time?.text.toString().isEmpty() -> {
                showErr(getString(R.string.hint_apply_time))
                return
            }
            desc?.text.toString().isEmpty() -> {
                showErr(getString(R.string.hint_apply_desc))
                return
            }
            else -> {
                // If no child is loaded, its id and org code are sent as empty strings. The time
                // text is converted with parseTime61 before sending.
                presenter.addLeaveApply(
                    this,
                    "/app/GardenMaterialActivity",
                    LeavingInfo(
                        childInfo?.childId ?: "",
                        desc?.text.toString(),
                        TimeUtils.parseTime61(time?.text.toString()),
                    ),
                    childInfo?.orgCode ?: ""
                ) {
                    // Runs only on the presenter's success path, so a failed request keeps the
                    // form open for another try.
                    Tnormal(this, getString(R.string.hint_success))
                    finish()
                }
            }
        }

    }

    /**
     * Supplies the layout for this screen through the BaseActivity override.
     */
    override fun getLayoutResource(): Int {
        return R.layout.activity_leaving
    }


}
