/*
 * Copies the "reportId" and "time" string extras from a ReportDetailActivity's intent into its
 * fields, keeping each field's current value when the extras or that key are missing.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 注入路由参数
 */
class `ReportDetailActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type throws ClassCastException.
        val substitute = target as ReportDetailActivity
        substitute.reportId = substitute.intent.extras?.getString("reportId") ?: substitute.reportId
        substitute.time = substitute.intent.extras?.getString("time") ?: substitute.time
    }
}
