/*
 * Copies the "time" and "superSubjectId" string extras of the activity's launching intent into its
 * fields of the same names, so the intent must already be set when inject runs.
 */
package com.miritix.skdy.android.parent.mvp.ui.act;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ObservationReportDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The cast throws if inject receives any other type of object.
        ObservationReportDetailActivity substitute = (ObservationReportDetailActivity) target;
        substitute.time = substitute.getIntent().getStringExtra("time");
        substitute.superSubjectId = substitute.getIntent().getStringExtra("superSubjectId");
    }
}
