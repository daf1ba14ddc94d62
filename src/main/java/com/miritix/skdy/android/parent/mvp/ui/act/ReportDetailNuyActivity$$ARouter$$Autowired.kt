/*
 * Copies the "reportId" and "time" intent extras into a ReportDetailNuyActivity's fields, keeping
 * a field's current value when its extra is absent.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by the name "<target>$$ARouter$$Autowired"
class `ReportDetailNuyActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService ?= null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ReportDetailNuyActivity
        // The elvis fallback keeps the field's declared default when the extra is missing.
        substitute.reportId = substitute.intent.getStringExtra("reportId") ?: substitute.reportId
        substitute.time = substitute.intent.getStringExtra("time") ?: substitute.time
    }
}
