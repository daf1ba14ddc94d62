/*
 * Copies the childId, orgCode and pageName string extras from the launching intent into an
 * AddGrowUpActivity, keeping each field's current value when its extra is absent.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AddGrowUpActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is null or is not an AddGrowUpActivity.
        val substitute = target as AddGrowUpActivity
        substitute.childId = substitute.intent.getStringExtra("childId") ?: substitute.childId
        substitute.orgCode = substitute.intent.getStringExtra("orgCode") ?: substitute.orgCode
        substitute.pageName = substitute.intent.getStringExtra("pageName") ?: substitute.pageName
    }
}
