/*
 * Copies the pageType, medcineId and orgCode extras from a MedicationSonActivity's launching
 * intent into its fields when ARouter's inject runs on it.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MedicationSonActivity$$ARouter$$Autowired` : ISyringe {
    private var  serializationService : SerializationService?= null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        // Any other target type, or null, makes this cast throw.
        val substitute : MedicationSonActivity = target as MedicationSonActivity
        // Passing the current value as the default leaves pageType at -1 when the extra is absent.
        substitute.pageType = substitute.intent.getIntExtra("pageType", substitute.pageType)
        // A missing extra keeps the field's current value.
        substitute.medcineId = substitute.intent.getStringExtra("medcineId") ?: substitute.medcineId
        substitute.orgCode = substitute.intent.getStringExtra("orgCode") ?: substitute.orgCode
    }

}
