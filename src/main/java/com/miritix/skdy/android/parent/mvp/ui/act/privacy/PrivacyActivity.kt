/*
 * Shows the privacy consent screen: two links hand the policy or agreement routes to
 * Utils.navigation, close just finishes, and the check view records consent and moves on. On
 * consent it writes isFirst as false to the "privacy" PreTools store, then picks the next screen
 * from whether the current user has a token.
 */
package com.miritix.skdy.android.parent.mvp.ui.act.privacy

import android.os.Bundle
import android.widget.TextView
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.MsgEvent
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R
import com.dtb.utils.commons.utils.PreTools

class PrivacyActivity : BaseActivity() {

    /**
     * Preferences store named "privacy", built from the AppManager instance when the activity
     * object is constructed.
     */
    private val prePrivacy = PreTools(AppManager.instance, "privacy")

    override fun getLayoutResource(): Int {
        return R.layout.activity_privacy
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener {
            Utils.navigation(this@PrivacyActivity, "/app/PrivacyPolicyActivity")
        }

        findViewById<TextView>(R.id.tv_service_agreement).setOnClickListener {
            Utils.navigation(this@PrivacyActivity, "/app/ServiceAgreementActivity")
        }

        findViewById<TextView>(R.id.tv_close).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_check).setOnClickListener {
            // Written before the branch below, so the flag is set whichever screen comes next.
            prePrivacy.editor().putBoolean("isFirst", false).commit()
            // 跳转到下个界面
            val token = AppManager.instance.userContract?.token

            // A null user contract, a null token or an empty token all lead to login; any other
            // token leads to the main screen.
            if (token.isNullOrEmpty()) {
                Utils.navigation(this@PrivacyActivity, "/app/LoginActivity")
                finish()
            } else {
                Utils.navigation(this@PrivacyActivity, "/app/MainActivity")
                // The MsgEvent is posted only on the logged-in branch, after navigation has been
                // requested.
                BusUtils.postSticky(MsgEvent())
                finish()
            }
        }
    }
}
