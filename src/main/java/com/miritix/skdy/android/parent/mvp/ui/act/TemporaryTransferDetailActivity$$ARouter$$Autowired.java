/*
 * Fills the detail activity's tmpId and orgCode fields from string extras of the intent that
 * launched it, after looking up ARouter's serialization service.
 */
package com.miritix.skdy.android.parent.mvp.ui.act;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TemporaryTransferDetailActivity$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;
  @java.lang.Override
  public void inject(java.lang.Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast assumes the target is the detail activity; any other object throws
    // ClassCastException.
    TemporaryTransferDetailActivity substitute = (TemporaryTransferDetailActivity)target;
    substitute.tmpId = substitute.getIntent().getStringExtra("tmpId");
    substitute.orgCode = substitute.getIntent().getStringExtra("orgCode");
  }
}
