package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root index of the app's route groups. ARouter.init reads it and loads each group's table on first use.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app", ARouter$$Group$$app.class);
    routes.put("camera", ARouter$$Group$$camera.class);
    routes.put("other", ARouter$$Group$$other.class);
    routes.put("service", ARouter$$Group$$service.class);
  }
}
