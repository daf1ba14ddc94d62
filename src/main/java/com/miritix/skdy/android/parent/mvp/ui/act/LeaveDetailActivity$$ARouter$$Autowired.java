/*
 * Copies the leaveUserId and orgCode string extras from the target's launching Intent into the
 * matching fields of a LeaveDetailActivity; a target of any other type fails the cast with a
 * ClassCastException.
 */
package com.miritix.skdy.android.parent.mvp.ui.act;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LeaveDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        LeaveDetailActivity substitute = (LeaveDetailActivity) target;
        substitute.leaveUserId = substitute.getIntent().getStringExtra("leaveUserId");
        substitute.orgCode = substitute.getIntent().getStringExtra("orgCode");
    }
}
