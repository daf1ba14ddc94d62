/*
 * Copies the pageType and status intent extras into a ParentChildHomeworkDetailActivity, keeping
 * each field's current value when its extra is missing.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Generated code. Do not modify!
open class `ParentChildHomeworkDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type fails this cast with a ClassCastException.
        val substitute = target as ParentChildHomeworkDetailActivity
        // The field's current value (-1 by default) serves as the fallback.
        substitute.pageType = substitute.intent.getIntExtra("pageType", substitute.pageType)
        substitute.status = substitute.intent.getIntExtra("status", substitute.status)
    }
}
