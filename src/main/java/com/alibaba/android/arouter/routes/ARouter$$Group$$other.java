/*
 * Fills the map ARouter passes in with this group's two routes, keyed by path, each built with the
 * same trailing arguments.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.miritix.skdy.android.base.templ.EmptyActivity;
import com.miritix.skdy.android.base.templ.LoadingFragment;

import java.util.Map;

/**
 * Route table for the "other" group: the empty/error screen and the loading view.
 */
public class ARouter$$Group$$other implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its capitals while the RouteMeta path is lower case; map lookups are
    // case-sensitive, so a lookup must match the key.
    atlas.put("/other/EmptyActivity", RouteMeta.build(RouteType.ACTIVITY, EmptyActivity.class, "/other/emptyactivity", "other", null, -1, -2147483648));
    atlas.put("/other/LoadingFragment", RouteMeta.build(RouteType.FRAGMENT, LoadingFragment.class, "/other/loadingfragment", "other", null, -1, -2147483648));
  }
}
