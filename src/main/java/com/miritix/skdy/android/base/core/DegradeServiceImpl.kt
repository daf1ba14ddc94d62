package com.miritix.skdy.android.base.core

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.launcher.ARouter

/**
 * /service/degrade: a path with no route opens the empty screen instead.
 */
class DegradeServiceImpl : DegradeService {
    override fun init(context: Context?) {}

    override fun onLost(context: Context?, postcard: Postcard?) {
        ARouter.getInstance().build(RouterHub.OTHER_EMPTY_VIEW).navigation(context)
    }
}
