/*
 * Copies the "backId" and "orgCode" string extras of an MCAddActivity's starting intent into its
 * fields of the same names when inject is called.
 */
package com.miritix.skdy.android.parent.mvp.ui.act;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

// ARouter finds this injector through the activity's class name.
public class MCAddActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The cast throws ClassCastException if target is any other type.
        MCAddActivity substitute = (MCAddActivity) target;
        substitute.backId = substitute.getIntent().getStringExtra("backId");
        substitute.orgCode = substitute.getIntent().getStringExtra("orgCode");
    }
}
