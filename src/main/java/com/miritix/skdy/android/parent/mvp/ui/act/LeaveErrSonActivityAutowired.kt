/*
 * Fills `LeaveErrSonActivity`'s route fields from the extras of its launching intent, keyed by the
 * field names.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LeaveErrSonActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance()
            .navigation(
                SerializationService::class.java
            )
        val substitute = `object` as LeaveErrSonActivity
        substitute.backId = substitute.intent.getStringExtra("backId")
        substitute.orgCode = substitute.intent.getStringExtra("orgCode")
        substitute.childName = substitute.intent.getStringExtra("childName")
        substitute.date = substitute.intent.getStringExtra("date")
        // A missing status keeps the current value, -1 by default. Missing string extras become
        // null, which replaces the "" defaults.
        substitute.status = substitute.intent.getIntExtra("status",substitute.status)
    }
}
