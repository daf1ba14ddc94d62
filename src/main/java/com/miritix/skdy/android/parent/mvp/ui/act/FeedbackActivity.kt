/*
 * Collects user feedback, made of a category picked by radio button and free text, and submits it
 * through MainPresenter. The left area, back button and back text close the screen, while the
 * middle area, publish button and send text all call feedback. The right area is hidden. On
 * success a toast is shown and the screen closes.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.MainContract
import com.miritix.skdy.android.parent.mvp.model.FeedbackModel
import com.miritix.skdy.android.parent.mvp.presenter.MainPresenter
import com.dtb.utils.commons.toast.Tnormal

class FeedbackActivity : BaseActivity(), MainContract.View {

    /**
     * Both fields are bound in initView and read only when feedback runs, after onCreate has
     * finished.
     */
    private var radioGroup: RadioGroup? = null
    private var contentView: EditText? = null

    /*****************************  初始化方法  *****************************/
    override fun getLayoutResource(): Int {
        return R.layout.activity_feedback
    }

    /**
     * initViewChange only attaches click handlers, so it can run before initView binds the fields
     * those handlers read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initView()
    }

    private fun initViewChange() {
        //左边布局
        val ly1 = findViewById<LinearLayout>(R.id.ly1) //左边布局
        ly1.setOnClickListener {
            finish()
        }

        //中间布局
        val ly2 = findViewById<LinearLayout>(R.id.ly2) //中间布局
        ly2.setOnClickListener {
            feedback()
        }
        //右边布局
        val ly3 = findViewById<LinearLayout>(R.id.ly3) //右边布局
        // INVISIBLE hides the right area but keeps its space in the layout.
        ly3.visibility = View.INVISIBLE

        val btn1 = findViewById<ImageButton>(R.id.btn_grow_up)
        btn1.background = ContextCompat.getDrawable(
            this@FeedbackActivity,
            R.drawable.bg_circle_check_shadow_f
        )
        btn1.setImageResource(R.mipmap.app_back)
        btn1.setOnClickListener {
            finish()
        }

        val btn2 = findViewById<ImageButton>(R.id.btn_all_dynamic)
        btn2.background = ContextCompat.getDrawable(
            this@FeedbackActivity,
            R.drawable.bg_circle_check_shadow_t
        )
        btn2.setImageResource(R.mipmap.app_publish)
        btn2.setOnClickListener {
            feedback()
        }

        val tv1 = findViewById<TextView>(R.id.tv1)
        tv1.text = resources.getString(R.string.tv_back)
        tv1.setOnClickListener {
            finish()
        }
        val tv2 = findViewById<TextView>(R.id.tv2)
        tv2.text = resources.getString(R.string.tv_feedback_send)
        tv2.setOnClickListener {
            feedback()
        }
    }

    @SuppressLint("NonConstantResourceId")
    private fun feedback() {
        val feedbackModel = FeedbackModel()
        // Maps the checked button to a category code: care is 1, logistics 2 and synthesize 3.
        // With no selection checkedRadioButtonId is -1 and the code falls to 0.
        feedbackModel.category = when (radioGroup?.checkedRadioButtonId) {
            R.id.rb_feedback_type_care -> 1
            R.id.rb_feedback_type_logistics -> 2
            R.id.rb_feedback_type_synthesize -> 3
            else -> 0
        }
        feedbackModel.feedback = contentView?.text.toString()
        // Empty input stops here with an error and sends nothing; the text is not trimmed, so
        // whitespace-only input passes.
        if (feedbackModel.feedback.isNullOrEmpty()) {
            showErr("请输入反馈内容")
            return
        }
        // The route string identifies this page to the presenter; the trailing lambda is the
        // success callback, which shows a toast and finishes the screen.
        presenter.feedback(
            this@FeedbackActivity,
            "/app/FeedbackActivity",
            feedbackModel
        )
        {
            Tnormal(getString(R.string.hint_success))
            finish()
        }
    }

    private fun initView() {
        radioGroup = findViewById(R.id.rg_feedback_type)
        contentView = findViewById(R.id.et_feedback_content)
    }

    /*****************************  presenter层 && 生命周期  *****************************/

    private val presenter: MainContract.Presenter by lazy {
        // Created on the first feedback call and registered with this view and the activity
        // handler.
        val presenter= MainPresenter()
        presenter.register(this@FeedbackActivity,handler)
        presenter
    }

}
