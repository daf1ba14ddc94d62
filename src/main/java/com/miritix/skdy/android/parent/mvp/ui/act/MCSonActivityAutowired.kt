/*
 * Fills MCSonActivity.date from the launching intent's "date" string extra, keeping the current
 * value when the extra is absent, after fetching ARouter's SerializationService.
 */
package com.miritix.skdy.android.parent.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MCSonActivity$$ARouter$$Autowired` : ISyringe {
    
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        target as MCSonActivity
        target.date = target.intent.getStringExtra("date") ?: target.date
    }
}
