/*
 * Fills the activity's type field from its launching intent during ARouter injection. Only "type"
 * is read here, and the fetched SerializationService is not used.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Title: [com.miritix.skdy.android.parent.mvp.ui.act.ParentClassroomOfflineDetailActivity]
 * Description: Autowired generated code, Do not modify!!!
 */
class `ParentClassroomOfflineDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
                ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target class makes this cast throw ClassCastException.
        var substitute = target as ParentClassroomOfflineDetailActivity
        // An absent extra keeps the current value, 1 by default.
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
    }
}
