// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.api.RefreshLayout (library not
// served), written from the app's callers: the finish calls, chained as
// `finishLoadMore()?.finishRefresh()`, on the layout and on the listeners' argument.
package com.scwang.smartrefresh.layout.api

interface RefreshLayout {
    /** Ends a running refresh now. */
    fun finishRefresh(): RefreshLayout

    /** Ends the running refresh after [delayed] ms, unless it ended earlier. */
    fun finishRefresh(delayed: Int): RefreshLayout

    /** Ends a running load-more now. */
    fun finishLoadMore(): RefreshLayout

    /** Ends the running load-more after [delayed] ms, unless it ended earlier. */
    fun finishLoadMore(delayed: Int): RefreshLayout
}
