/*
 * Screen where the user types a new password twice and submits it through LoginContract.Presenter,
 * along with the user name and SMS code carried by a LoginModel received as a sticky bus event.
 * onCreate registers the activity on the bus, sets up the bottom bar so its visible controls close
 * the screen, then wires the submit button. Of the presenter callbacks, all dismiss the progress
 * dialog, and only success() also closes the screen.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.LoginContract
import com.miritix.skdy.android.parent.mvp.model.LoginModel
import com.miritix.skdy.android.parent.mvp.presenter.LoginPresenter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PasswordInputActivity : BaseActivity(), LoginContract.View {


    /**
     * Built on first access, which is the first tap on the submit button, so it is registered with
     * this view and handler only then.
     */
    private val presenter: LoginContract.Presenter by lazy {
        LoginPresenter().apply { register(this@PasswordInputActivity, handler) }
    }

    /**
     * Stays null until the sticky LoginModel arrives. In that case the submit handler sends empty
     * strings for the user name and SMS code.
     */
    private var model: LoginModel? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_password_input
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusUtils.register(this)

        initViewChange()
        initView()
    }

    /**
     * 初始化监听 ->
     */
    private fun initView() {

        val inputPwd = findViewById<EditText>(R.id.et_password)

        val inputPwdAgain = findViewById<EditText>(R.id.et_password_again)

        findViewById<ImageView>(R.id.iv_password_commit).setOnClickListener {
            val pwd = inputPwd.text.toString()
            val pwdAgain = inputPwdAgain.text.toString()

            // Both raw texts are passed unchanged, so any check that they match or are non-empty
            // is left to the presenter.
            presenter.modifyPwd(this,
                    "/app/PasswordInputActivity", model?.userName ?: "", model?.smsCode ?: "", pwd, pwdAgain
            )
        }
    }


    /**
     * 申明页面上需要用到的控件 ->
     */
    private fun initViewChange() {


        // ly1 and ly3 are hidden but keep their space, so only ly2 is visible in the bar.
        findViewById<LinearLayout>(R.id.ly1).visibility = View.INVISIBLE

        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.ly3).visibility = View.INVISIBLE


        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            background = ContextCompat.getDrawable(this@PasswordInputActivity, R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_close)
            setOnClickListener {
                finish()
            }
        }

        findViewById<TextView>(R.id.tv2).apply {
            text = getString(R.string.cancel)
            setOnClickListener {
                finish()
            }
        }
    }

    /**
     * 接收粘性事件传过来的数据信息 ->
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun type(model: LoginModel) {
        // Because the subscription is sticky, a LoginModel posted before this screen registered
        // can still be delivered on the main thread once registration runs.
        this.model = model
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching an activity that is
        // being destroyed.
        BusUtils.unregister(this)
        super.onDestroy()
    }

    override fun loginSuccess(userInfo: UserInfo?) {
        proDialogDismiss()
    }

    /**
     * Only dismisses the dialog; the mobile and code arguments are not used here.
     */
    override fun pwdSuccess(mobile: String, code: String) {
        proDialogDismiss()
    }

    override fun success() {
        proDialogDismiss()
        finish()
    }
}
