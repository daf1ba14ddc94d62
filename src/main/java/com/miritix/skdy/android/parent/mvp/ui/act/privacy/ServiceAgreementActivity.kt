/*
 * Shows the service agreement layout with a single close view that finishes the activity; no other
 * view in that layout is wired up here.
 */
package com.miritix.skdy.android.parent.mvp.ui.act.privacy

import android.os.Bundle
import android.widget.TextView
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.parent.R

class ServiceAgreementActivity : BaseActivity() {

    override fun getLayoutResource(): Int {
        return R.layout.activity_service_agreement
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_close).setOnClickListener {
            finish()
        }

    }

}
