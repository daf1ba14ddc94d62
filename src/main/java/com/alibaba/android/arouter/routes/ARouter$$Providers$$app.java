/*
 * Keys each provider RouteMeta by a fully qualified interface name, so the provider can be found
 * by its type rather than by its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.miritix.skdy.android.base.core.DegradeServiceImpl;
import com.miritix.skdy.android.base.core.JsonServiceImpl;

import java.util.Map;

/**
 * Providers found by their interface name: navigation(SerializationService.class) and the degrade service.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Path and group match the "/service/json" entry of the service group, so both tables describe
    // the same JsonServiceImpl.
    providers.put("com.alibaba.android.arouter.facade.service.SerializationService", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/service/json", "service", null, -1, -2147483648));
    providers.put("com.alibaba.android.arouter.facade.service.DegradeService", RouteMeta.build(RouteType.PROVIDER, DegradeServiceImpl.class, "/service/degrade", "service", null, -1, -2147483648));
  }
}
