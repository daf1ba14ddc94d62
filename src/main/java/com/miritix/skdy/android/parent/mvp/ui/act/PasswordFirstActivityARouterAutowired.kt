/*
 * Sets the target PasswordFirstActivity's openId from the "openId" string extra of its launching
 * intent when ARouter injects it.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Found by ARouter through its name; fills openId from the launching intent
open class `PasswordFirstActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other target; a missing extra leaves openId
        // null.
        val substitute = target as PasswordFirstActivity
        substitute.openId = substitute.intent.getStringExtra("openId")
    }
}
