/*
 * Runs the login screen, where the user signs in with a password or an SMS code, or through the
 * WeChat open SDK. The radio group sets loginType and reshapes the two input fields, and the login
 * button sends their text to LoginPresenter. The SMS-code button starts a 60-second AsyncTask
 * countdown that onDestroy cancels. A WeChat login arrives as a sticky LoginWX event, which stores
 * openId. That value then decides how loginSuccess routes the user and whether it must first
 * check, through GuardianPresenter, that the account is bound.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.MainEvent
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.PropertyUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.ver.Ver
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.GuardianContract
import com.miritix.skdy.android.parent.mvp.contract.LoginContract
import com.miritix.skdy.android.parent.mvp.model.LoginModel
import com.miritix.skdy.android.parent.mvp.model.LoginWX
import com.miritix.skdy.android.parent.mvp.presenter.GuardianPresenter
import com.miritix.skdy.android.parent.mvp.presenter.LoginPresenter
import com.miritix.skdy.android.parent.utils.WXUtils
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view for both contracts, so each lazily created presenter registers this activity
 * and the shared handler as its callback target.
 */
class LoginActivity : BaseActivity(), LoginContract.View, GuardianContract.View {

    override fun getLayoutResource(): Int {
        return R.layout.activity_login
    }

    /**
     * Set only in upData from a LoginWX event; a non-empty value sends loginSuccess into the
     * branch that passes openId on and checks the binding.
     */
    var openId : String ? = null
    //presenter
    internal val presenter: LoginContract.Presenter by lazy { LoginPresenter().also { it.register(this, handler) } }

    /**
     * Only used in loginSuccess, for the binding check, so it is created on that first call.
     */
    private val guardianPresenter: GuardianContract.Presenter by lazy { GuardianPresenter().also { it.register(this, handler) } }

    private var loginType = 0 // 0 密码 1 验证码

    /**
     * Holds only the most recent countdown, which is the one onDestroy cancels.
     */
    private var countdownTask: AsyncTask<Int, Int, Int>? = null

    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViewChange runs before initView assigns api, but its listeners only read api when
        // clicked, so by then it is set.
        initViewChange()
        initView()
        Ver().upVer(handler, this)
    }

    private fun initView() {
        // The app id comes from the "wx.AppID" property, and the third argument asks the SDK to
        // check the app signature.
        api = WXAPIFactory.createWXAPI(this, PropertyUtils.getPropertiesByName("wx.AppID"),true)
        val accountView = findViewById<EditText>(R.id.et_login_account)
        val passwordView = findViewById<EditText>(R.id.et_login_password)


        // Each switch clears both fields and swaps hints and input types, so text typed for one
        // mode is never submitted in the other; for example, choosing the SMS radio sets loginType
        // to 1 and shows the code button.
        findViewById<RadioGroup>(R.id.rg_login_way).setOnCheckedChangeListener { group, checkedId ->
            findViewById<TextView>(R.id.tv_gain_verification_code).visibility = if (checkedId == R.id.rb_login_way_password) View.GONE else View.VISIBLE
            loginType = if (checkedId == R.id.rb_login_way_password) 0 else 1
            if (checkedId == R.id.rb_login_way_password) {
                findViewById<TextView>(R.id.tv_login_way).text = getString(
                    R.string.tv_login_with_password
                )
            } else {
                findViewById<TextView>(R.id.tv_login_way).text = getString(
                    R.string.tv_login_with_sms
                )
            }
            accountView.setText("")
            if (checkedId == R.id.rb_login_way_password) {
                accountView.hint = getString(R.string.hint_login_account)
            } else {
                accountView.hint = getString(R.string.hint_login_phone)
            }
            passwordView.setText("")
            if (checkedId == R.id.rb_login_way_password) {
                passwordView.inputType =
                    InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                passwordView.hint = getString(R.string.hint_login_password)
            } else {
                passwordView.hint = getString(R.string.hint_verification_sms)
                // In code mode the field takes a numeric keyboard, and password mode restores
                // masked text input.
                passwordView.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
            }
        }
        accountView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        val textView = findViewById<TextView>(R.id.tv_gain_verification_code)
        textView.setOnClickListener {
            // Only the account text is meaningful for requesting a code; the lambda passed to
            // getSmsCode is what starts the countdown.
            val loginModel = LoginModel()
            loginModel.userName = accountView.text.toString()
            loginModel.smsCode = passwordView.text.toString()
            presenter.getSmsCode(this, "/app/LoginActivity", loginModel) {
                // 60 s countdown before another code may be requested
                object : AsyncTask<Int, Int, Int>() {
                    override fun onPreExecute() {
                        // Disabling the button stops a second code request while the countdown
                        // runs.
                        textView.isEnabled = false
                    }

                    override fun doInBackground(vararg params: Int?): Int? {
                        // Decrements before publishing, so the label shows 59s first and 0s last,
                        // about 60 seconds in all; isCancelled is checked on every pass.
                        var num = 60
                        while (num > 0 && !isCancelled) {
                            num--
                            publishProgress(num)
                            Thread.sleep(1000)
                        }
                        return 0
                    }

                    override fun onProgressUpdate(vararg values: Int?) {
                        textView.text = "${values[0]}s"
                    }

                    /**
                     * AsyncTask skips onPostExecute for a cancelled task, so the label and enabled
                     * state are restored only when the countdown finishes normally.
                     */
                    override fun onPostExecute(result: Int?) {
                        textView.text = getString(R.string.tv_gain)
                        textView.isEnabled = true
                    }
                }.execute(0).also { countdownTask = it }
            }
        }
        findViewById<ImageButton>(R.id.ib_login).setOnClickListener {
            // The dialog is dismissed by the presenter callbacks loginSuccess, pwdSuccess or
            // success.
            showProgressDialog("登录中...")
            val loginModel = LoginModel()
            loginModel.userName = accountView.text.toString()
            // The second field holds either the SMS code or the password, and loginType decides
            // which model field and presenter call receive it.
            if (loginType == 1) {
                loginModel.smsCode = passwordView.text.toString()
                presenter.toLoginSms(this, "/app/LoginActivity", loginModel)
            } else {
                loginModel.pwd = passwordView.text.toString()
                presenter.toLogin(this, "/app/LoginActivity", loginModel)
            }
        }
    }

    private fun initViewChange() {
        // The row, image-button and text-label groups each wire the same three actions: the
        // account page, WeChat login and forgotten password.
        findViewById<LinearLayout>(R.id.ly1).apply {
            setOnClickListener { Utils.navigation("/app/LoginAccountActivity") }
        }
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener {
            val pManager = packageManager
            // toWX returning false is taken to mean WeChat is not installed, and the user gets an
            // error instead.
            if (!WXUtils.toWX(api, pManager)) {
                showErr("您的手机中未检测到微信程序!请您安装微信程序!")
            }
        }
        findViewById<LinearLayout>(R.id.ly3).setOnClickListener {
            forgetPassword()
        }


        findViewById<ImageButton>(R.id.btn_grow_up).apply {
            // All three buttons share this circular background and differ only in icon and action.
            background = ContextCompat.getDrawable(this@LoginActivity, R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_account)
            setOnClickListener { Utils.navigation("/app/LoginAccountActivity") }
        }
        findViewById<ImageButton>(R.id.btn_all_dynamic).apply {
            background = ContextCompat.getDrawable(this@LoginActivity, R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_login_with_we_chat)
            setOnClickListener {
                val pManager = packageManager
                if (!WXUtils.toWX(api, pManager)) {
                    showErr("您的手机中未检测到微信程序!请您安装微信程序!")
                }
            }
        }
        findViewById<ImageButton>(R.id.btn_function).apply {
            background = ContextCompat.getDrawable(this@LoginActivity, R.drawable.bg_circle_check_shadow_f)
            setImageResource(R.mipmap.app_password)
            setOnClickListener {
                forgetPassword()
            }
        }


        findViewById<TextView>(R.id.tv1).apply {
            text = getString(R.string.tv_gain_account)
            setOnClickListener { Utils.navigation("/app/LoginAccountActivity") }
        }
        findViewById<TextView>(R.id.tv2).apply {
            text = getString(R.string.tv_login_with_we_chat)
            setOnClickListener {
                val pManager = packageManager
                if (!WXUtils.toWX(api, pManager)) {
                    showErr("您的手机中未检测到微信程序!请您安装微信程序!")
                }
            }
        }
        findViewById<TextView>(R.id.tv3).apply {
            text = getString(R.string.tv_forget_password)
            setOnClickListener {
                forgetPassword()
            }
        }
    }

    private fun forgetPassword() {
        Utils.navigation("/app/PasswordActivity")
    }

    /**
     * Without openId the route is: empty pwd and empty mainGuaId goes to PasswordFirstActivity and
     * posts the sticky "1"; empty pwd with a mainGuaId goes to LoginFirstActivity; otherwise
     * MainActivity. Every route then posts MsgEvent and MainEvent and finishes.
     */
    override fun loginSuccess(userInfo: UserInfo?) {
        proDialogDismiss()
        if (openId.isNullOrEmpty()) {
            if (userInfo?.pwd.isNullOrEmpty()) {
                if (userInfo?.mainGuaId.isNullOrEmpty()) {
                    Utils.navigation("/app/PasswordFirstActivity")
                    BusUtils.postSticky("1")
                } else {
                    Utils.navigation("/app/LoginFirstActivity")
                }
            } else {
                Utils.navigation("/app/MainActivity")
            }
            BusUtils.postSticky(MsgEvent())
            BusUtils.postSticky(MainEvent())
            finish()
        } else {
            // With openId the first-time screens receive it as an extra, and this activity stays
            // open.
            if (userInfo?.pwd.isNullOrEmpty()) {
                if (userInfo?.mainGuaId.isNullOrEmpty()) {
                    Utils.start("/app/PasswordFirstActivity").withString("openId", openId).navigation(this)
                    BusUtils.postSticky("1")
                } else {
                    Utils.start("/app/LoginFirstActivity").withString("openId", openId).navigation(this)
                }
            } else {
                // guardianId is preferred and mainGuaId is the fallback; if both are null, an
                // empty id is sent.
                val id = userInfo?.guardianId ?: userInfo?.mainGuaId
                // Only the callback navigates to MainActivity and finishes, so nothing happens
                // here until the bind check calls back.
                guardianPresenter.isBindWX(this, "/app/LoginActivity", id ?: "") {
                    Utils.navigation("/app/MainActivity")
                    BusUtils.postSticky(MsgEvent())
                    finish()
                }
            }
        }
    }

    /**
     * The login screen only needs to dismiss the dialog for these callbacks.
     */
    override fun pwdSuccess(mobile: String, code: String) {
        proDialogDismiss()
    }

    override fun success() {
        proDialogDismiss()
    }

    override fun onStart() {
        super.onStart()
        // Registration lasts only while the activity is started, and the sticky LoginWX
        // subscription still delivers an event posted while it was stopped as soon as it registers
        // again.
        BusUtils.register(this)
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun upData(event: LoginWX) {
        // Removing the sticky event stops it from being delivered again on the next onStart.
        BusUtils.removeStick(event)
        this.openId = event.openId
        // isBind 0 means the WeChat account has no binding; any other value logs in through the
        // app-wide userContract, which must return true.
        if (event.isBind != 0) {
            if (AppManager.getInstance().userContract?.loginSuccess(event.data) == true) {
                Utils.navigation("/app/MainActivity")
                BusUtils.postSticky(MsgEvent())
                finish()
            } else {
                showErr("登录失败")
            }
        } else {
            showErr("该微信账号未进行绑定，请绑定后进行登录!")
        }
    }

    override fun onBackPressed() {
        // Back presses go to AppManager's double-press exit rather than simply finishing this
        // screen.
        AppManager.getInstance().doubleBackToExit()
    }

    override fun onDestroy() {
        // Cancelling stops the countdown from updating views of a destroyed activity.
        countdownTask?.cancel(true)
        countdownTask = null
        super.onDestroy()
    }

}
