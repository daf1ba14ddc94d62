/*
 * Fills the id, orgCode and status fields of PersonalSonActivity from its launch intent when
 * inject runs. A missing string extra becomes an empty string, and a missing status keeps the
 * field's current value, 0 by default.
 */
package com.dorvevia.camera.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PersonalSonActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as PersonalSonActivity
        target.id = target.intent.getStringExtra("id") ?: ""
        target.orgCode = target.intent.getStringExtra("orgCode") ?: ""
        target.status = target.intent.getIntExtra("status", target.status)
    }
}
