/*
 * Copies the "path" string extra from a VideoCheckActivity's launching Intent into its path field
 * when ARouter injection targets that activity.
 */
package com.miritix.skdy.android.parent.mvp.ui.act;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Injects the "path" extra into VideoCheckActivity.
 */
public class VideoCheckActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The cast fails for any other target type.
        VideoCheckActivity substitute = (VideoCheckActivity) target;
        substitute.path = substitute.getIntent().getStringExtra("path");
    }
}
