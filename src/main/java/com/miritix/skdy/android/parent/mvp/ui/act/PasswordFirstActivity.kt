/*
 * Screen for setting a password, shown either as a first-login step (type 1, the default) or as a
 * password change, with titles chosen by type. The type comes as a sticky bus String, and
 * registration happens before initView so the texts reflect it. Tapping next sends the stored
 * guardian id and old password with the two entered fields to the presenter. On success, with no
 * openId from the launch it goes straight to the main screen; otherwise it first checks, and if
 * needed creates, a WX binding through the guardian presenter.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.MainEvent
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.GuardianContract
import com.miritix.skdy.android.parent.mvp.contract.LoginContract
import com.miritix.skdy.android.parent.mvp.presenter.GuardianPresenter
import com.miritix.skdy.android.parent.mvp.presenter.LoginPresenter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PasswordFirstActivity : BaseActivity(), LoginContract.View,GuardianContract.View {

    private var userInfo: UserInfo? = null

    /**
     * 1 means first login; any other value switches the texts and lets back press skip logout.
     */
    private var type = 1
    private val presenter: LoginContract.Presenter by lazy { LoginPresenter().apply { register(this@PasswordFirstActivity, handler) } }
    private val guardianPresenter: GuardianContract.Presenter by lazy { GuardianPresenter().apply { register(this@PasswordFirstActivity, handler) } }

    override fun getLayoutResource(): Int {
        return R.layout.activity_password_first
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        // A pending sticky type event is delivered during this call on the main thread, before
        // initView picks the titles.
        BusUtils.register(this)
        initView()
    }

    private fun initView() {
        userInfo = AppManager.instance.userContract?.userData
        val accountView: EditText = findViewById(R.id.et_login_password_new)
        val passwordView: EditText = findViewById(R.id.et_login_password)
        findViewById<TextView>(R.id.tv_title).text = if (type == 1) {
            getString(R.string.tv_login_first)
        } else {
            getString(R.string.tv_login_password)
        }
        findViewById<TextView>(R.id.tv_title_tip).text = if (type == 1) {
            "${AppManager.instance.userContract?.child?.name}${getString(R.string.tv_login_first_guardian_tip)}"
        } else {
            getString(R.string.tv_login_password_tip)
        }
        findViewById<TextView>(R.id.tv_login_next).text = if (type == 1) {
            getString(R.string.tv_login_in)
        } else {
            getString(R.string.tv_login_in)
        }
        findViewById<ImageButton>(R.id.ib_login_next).setOnClickListener {
            val account = accountView.text.toString()
            val passWord = passwordView.text.toString()
            // A missing guardian id or stored password is sent as an empty string instead of null.
            presenter.setPwd(this@PasswordFirstActivity, "/app/PasswordFirstActivity", userInfo?.guardianId?:"",userInfo?.pwd?:"", account, passWord)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun type(type: String) {
        // Throws NumberFormatException for a non-numeric string; if this arrives after initView,
        // the texts already set are not refreshed.
        this.type = type.toInt()
    }

    @JvmField
    var openId:String? = ""

    override fun onDestroy() {
        BusUtils.unregister(this)
        super.onDestroy()
    }

    override fun onBackPressed() {
        if (type == 1) {
            // Backing out of the first-login step logs the user out before closing.
            AppManager.instance.userContract?.logout()
        }
        super.onBackPressed()
    }

    override fun loginSuccess(userInfo: UserInfo?) {
        proDialogDismiss()
    }

    override fun pwdSuccess(mobile: String, code: String) {
        proDialogDismiss()
    }

    override fun success() {
        //第三方登录
        if (openId.isNullOrEmpty()){
            Utils.navigation("/app/MainActivity")
            // Sticky posts reach main-screen subscribers even if they register after this post.
            BusUtils.postSticky(MsgEvent())
            BusUtils.postSticky(MainEvent())
            finish()
        }else{
            // The id falls back from guardianId to mainGuaId to an empty string; a null or empty
            // isBind result triggers bindWX before the main screen opens, and any other value
            // opens it directly.
            guardianPresenter.isBindWX(this@PasswordFirstActivity, "/app/LoginActivity",userInfo?.guardianId?:userInfo?.mainGuaId?:""){isBind->
                if (isBind.isNullOrEmpty()){
                    guardianPresenter.bindWX(this@PasswordFirstActivity,"/app/LoginActivity",userInfo?.guardianId?:userInfo?.mainGuaId?:"",openId?:""){
                        Utils.navigation("/app/MainActivity")
                        BusUtils.postSticky(MsgEvent())
                        BusUtils.postSticky(MainEvent())
                        finish()
                    }
                }else{
                    Utils.navigation("/app/MainActivity")
                    BusUtils.postSticky(MsgEvent())
                    BusUtils.postSticky(MainEvent())
                    finish()
                }
            }
        }

        // Runs on every path, right after the WX calls are issued rather than inside their
        // callbacks.
        proDialogDismiss()
    }
}
