/*
 * Displays the health-record detail layout and adds no behaviour beyond what BaseActivity
 * supplies.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.parent.R

class HealthyArchivesDetailActivity : BaseActivity() {
    override fun getLayoutResource(): Int {
        return R.layout.activity_healthy_archives_detail
    }
}
