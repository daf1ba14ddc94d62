package com.miritix.skdy.android.parent.mvp.ui.act

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Copies the "path" extra into ImgPreviewActivity; a missing extra keeps the field's value.
 */
class `ImgPreviewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ImgPreviewActivity
        substitute.path = substitute.intent.getStringExtra("path") ?: substitute.path
    }
}
