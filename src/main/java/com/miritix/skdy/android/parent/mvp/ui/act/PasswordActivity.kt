/*
 * Screen where a user enters a phone number, requests an SMS verification code and submits it for
 * checking before going on to enter a new password. A code request goes through the presenter,
 * whose callback starts a background countdown that keeps the request button disabled for 60
 * seconds. Submitting calls the presenter's check, and pwdSuccess then opens the password-input
 * route, posts the phone and code as a sticky bus event for that screen, and closes this one.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.AsyncTask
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
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.LoginContract
import com.miritix.skdy.android.parent.mvp.model.LoginModel
import com.miritix.skdy.android.parent.mvp.presenter.LoginPresenter

class PasswordActivity : BaseActivity(), LoginContract.View {
    /**
     * Created on first use and registered with this view and the base handler, so presenter
     * results come back through the View methods below.
     */
    private val presenter: LoginContract.Presenter by lazy { LoginPresenter().apply { register(this@PasswordActivity, handler) } }
    private var accountView: EditText? = null
    private var passwordView: EditText? = null
    /**
     * Holds the running countdown so onDestroy can cancel it.
     */
    private var countdownTask: AsyncTask<Int, Int, Int>? = null

    override fun getLayoutResource() = R.layout.activity_password

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewChange()
        initView()
    }

    private fun initView() {
        accountView = findViewById(R.id.et_password_phone)
        passwordView = findViewById(R.id.et_password_verification)
        val view3: TextView = findViewById(R.id.tv_gain_verification_code)
        view3.setOnClickListener {
            val model = LoginModel().apply {
                userName = accountView?.text.toString()
                smsCode = passwordView?.text.toString()
            }
            presenter.getSmsCode(this@PasswordActivity, "/app/PasswordActivity", model) {
                // 60 second countdown before a new code can be requested
                object : AsyncTask<Int, Int, Int>() {
                    override fun onPreExecute() {
                        view3.isEnabled = false
                    }

                    override fun doInBackground(vararg params: Int?): Int {
                        // Decrements before publishing, so the label reads 59s first and 0s last,
                        // and one more one-second sleep follows before the loop ends, about 60
                        // seconds in all.
                        var i = 60
                        // isCancelled lets a cancel from onDestroy end the loop early, and
                        // AsyncTask then skips onPostExecute.
                        while (i > 0 && !isCancelled) {
                            i--
                            publishProgress(i)
                            Thread.sleep(1000)
                        }
                        return 0
                    }

                    override fun onProgressUpdate(vararg values: Int?) {
                        // Runs on the main thread, so the view may be touched here but not in
                        // doInBackground.
                        view3.text = values[0].toString() + "s"
                    }

                    override fun onPostExecute(integer: Int?) {
                        view3.text = getString(R.string.tv_gain)
                        view3.isEnabled = true
                    }
                }.execute(0).also { countdownTask = it }
            }
        }
        findViewById<ImageView>(R.id.iv_password_next).setOnClickListener {

            val account = this.accountView?.text.toString()
            val passWord = this.passwordView?.text.toString()
            presenter.checkSmsCode(this@PasswordActivity, "/app/PasswordActivity", account, passWord)
        }
    }

    private fun initViewChange() {
        // The shared header is reshaped so that the close button and the cancel text both just
        // finish this screen.
        findViewById<LinearLayout>(R.id.ly1).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ly2).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.ly3).visibility = View.INVISIBLE
        val viewById = findViewById<ImageButton>(R.id.btn_all_dynamic)
        viewById.background = ContextCompat.getDrawable(this, R.drawable.bg_circle_check_shadow_f)
        viewById.setImageResource(R.mipmap.app_close)
        viewById.setOnClickListener { finish() }
        val viewById1 = findViewById<TextView>(R.id.tv2)
        viewById1.text = getString(R.string.cancel)
        viewById1.setOnClickListener { finish() }
    }

    override fun loginSuccess(userInfo: UserInfo?) {
        proDialogDismiss()
    }

    override fun pwdSuccess(mobile: String, code: String) {
        // Carries the verified phone and code; a sticky post lets the next screen receive it even
        // if it subscribes after the post.
        val model = LoginModel()
        model.userName = mobile
        model.smsCode = code
        Utils.navigation("/app/PasswordInputActivity")
        BusUtils.postSticky(model)
        finish()
    }

    override fun success() {
        proDialogDismiss()
    }

    override fun onDestroy() {
        // Cancelling with interrupt stops the countdown so it no longer updates views of a
        // destroyed activity.
        countdownTask?.cancel(true)
        countdownTask = null
        super.onDestroy()
    }
}
