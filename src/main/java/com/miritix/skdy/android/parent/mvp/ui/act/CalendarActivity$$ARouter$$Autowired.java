/*
 * Copies the "orgCode" string extra of the launching intent into CalendarActivity's orgCode field
 * when inject is called.
 */
package com.miritix.skdy.android.parent.mvp.ui.act;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CalendarActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The target must be a CalendarActivity, or the cast throws ClassCastException.
        CalendarActivity substitute = (CalendarActivity) target;
        substitute.orgCode = substitute.getIntent().getStringExtra("orgCode");
    }

}
