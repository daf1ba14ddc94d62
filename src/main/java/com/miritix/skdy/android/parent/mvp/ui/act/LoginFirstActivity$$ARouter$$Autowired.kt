/*
 * Copies the "openId" string extra of the launching intent into LoginFirstActivity.openId, which
 * becomes null when the extra is absent; the cast throws for any other target type.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LoginFirstActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as LoginFirstActivity
        target.openId = target.getIntent().getStringExtra("openId")
    }

}
