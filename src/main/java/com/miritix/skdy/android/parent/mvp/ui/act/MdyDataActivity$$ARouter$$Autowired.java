/*
 * Copies the "childId" extra from the launching Intent into the MdyDataActivity passed to inject.
 * It first fetches the router's SerializationService into a field.
 */
package com.miritix.skdy.android.parent.mvp.ui.act;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MdyDataActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MdyDataActivity substitute = (MdyDataActivity) target;
    substitute.childId = substitute.getIntent().getStringExtra("childId");
  }
}
