/*
 * Copies the "childId", "orgCode" and "month" string extras of the launching intent into the
 * matching public fields of the activity passed to inject.
 */
package com.miritix.skdy.android.parent.mvp.ui.act;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AttendanceStatisticsDetailActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The target must be an AttendanceStatisticsDetailActivity, or the cast throws
        // ClassCastException.
        AttendanceStatisticsDetailActivity substitute = (AttendanceStatisticsDetailActivity) target;
        // The activity later sends these three values in the attendance request and puts month
        // into its title.
        substitute.childId = substitute.getIntent().getStringExtra("childId");
        substitute.orgCode = substitute.getIntent().getStringExtra("orgCode");
        substitute.month = substitute.getIntent().getStringExtra("month");
    }

}
