/*
 * Shows a screen titled with the privacy policy string, with three views wired up: close finishes
 * the activity, and the other two hand the privacy policy or service agreement route to
 * Utils.navigation. The layout comes from getLayoutResource, and initView runs only after
 * super.onCreate has returned.
 */
package com.miritix.skdy.android.parent.mvp.ui.act.privacy

import android.os.Bundle
import android.widget.TextView
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.parent.R

class PSAActivity : BaseActivity() {

    override fun getLayoutResource(): Int {
        return R.layout.activity_psa
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
    }

    private fun initView() {
        // The title text is set in code from the string resource.
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.tv_privacy_policy)

        findViewById<TextView>(R.id.tv_close).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener {
            Utils.navigation(this@PSAActivity, "/app/PrivacyPolicyActivity")
        }

        findViewById<TextView>(R.id.tv_service_agreement).setOnClickListener {
            Utils.navigation(this@PSAActivity, "/app/ServiceAgreementActivity")
        }

    }

}
