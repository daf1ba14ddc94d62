/*
 * First-login screen where a family member enters a name and picks a relation to the child before
 * the guardian record is checked. onCreate injects routed extras, loads the relation names into
 * data and wires the views. Tapping the relation field opens a picker through
 * RelationClickListener, and the next button sends the name and relation code to the presenter.
 * Each LoginContract.View callback closes the progress dialog, and pwdSuccess stores the code and
 * routes to the password screen with the same openId. Pressing back logs the user out.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.miritix.skdy.android.parent.mvp.contract.LoginContract
import com.miritix.skdy.android.parent.mvp.presenter.LoginPresenter

@Route(path = "/app/LoginFirstActivity")
class LoginFirstActivity : BaseActivity(), LoginContract.View {

    // Filled from the intent extra "openId" by the ARouter syringe
    @JvmField
    var openId: String? = ""

    /**
     * Built lazily on the first tap of the next button, when this activity and its handler are
     * registered with the presenter.
     */
    private val presenter: LoginContract.Presenter by lazy {
        LoginPresenter().apply { register(this@LoginFirstActivity, handler) }
    }

    var data = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)

        // initData must run first so that data is filled before any tap on the relation field
        // reads data[0].
        initData()
        initView()
    }

    private fun initData(){
        data.addAll(resources.getStringArray(R.array.family_relation))
    }

    private fun initView(){
        val mName = findViewById<EditText>(R.id.et_name)
        val mRelation = findViewById<TextView>(R.id.tv_relation)

        val className = AppManager.instance.userContract?.child?.name ?: ""

        // If there is no child name, className is empty and the title shows only the tip.
        findViewById<TextView>(R.id.tv_title_tip).setText(className+getString(R.string.tv_login_first_family_member_tip))

        mRelation.setOnClickListener(RelationClickListener(this, mRelation))

        findViewById<ImageView>(R.id.iv_login_next).setOnClickListener {
            val name = mName.text.toString()
            // Relationship code is the 1-based position in the family_relation array
            val relationship = data.indexOf(mRelation.text.toString()) + 1
            // If the relation text is empty or not in data, indexOf gives -1 and relationship is
            // sent as 0; the third name, for example, is sent as 3.
            showProgressDialog("验证中...")
            presenter.checkParent(this@LoginFirstActivity, "/app/LoginFirstActivity", AppManager.instance.userContract?.userData?.guardianId?:"", name, relationship)
        }

    }

    override fun loginSuccess(userInfo: UserInfo?) {
        proDialogDismiss()
    }

    override fun pwdSuccess(mobile: String, code: String) {
        proDialogDismiss()
        AppManager.instance.userContract?.userData?.pwd = code
        Utils.start("/app/PasswordFirstActivity")
            .withString("openId",openId)
            .navigation(this)
        BusUtils.postSticky("2")
    }

    override fun onBackPressed() {
        AppManager.instance.userContract?.logout()
        super.onBackPressed()
    }

    override fun success() {
        proDialogDismiss()
    }

    override fun getLayoutResource(): Int = R.layout.activity_login_first
}
