/*
 * Copies the "pageType" int extra from the launching intent into an EntrustSonActivity's pageType
 * field, keeping the field's current value when the extra is absent.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `EntrustSonActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be an EntrustSonActivity; any other type fails this cast before any
        // field is set.
        val substitute = target as EntrustSonActivity
        substitute.pageType = substitute.intent.getIntExtra("pageType", substitute.pageType)
    }
}
