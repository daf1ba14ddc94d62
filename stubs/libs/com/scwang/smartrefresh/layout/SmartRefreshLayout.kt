// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (library not served), written from
// the app's callers: 17 list screens find it by id `refresh_layout`, set the two listeners and call
// the finish methods. autoRefresh()/autoLoadMore() start the same work from code.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlin.math.abs

/**
 * Holds one content view. Pulling the content down past its top starts a refresh, pushing it up
 * past its end starts a load-more; each calls its listener once and runs until finished. No
 * header or footer is drawn: the content follows the finger and springs back.
 */
class SmartRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), RefreshLayout {

    private var refreshListener: OnRefreshListener? = null
    private var loadMoreListener: OnLoadMoreListener? = null
    private var refreshing = false
    private var loading = false
    // Bumped by every start, so a delayed finish never ends a later run.
    private var refreshRun = 0
    private var loadRun = 0
    private val mainHandler = Handler(Looper.getMainLooper())

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val triggerDistance = 60 * resources.displayMetrics.density
    private var downY = 0f
    private var dragging = false

    fun setOnRefreshListener(listener: OnRefreshListener) {
        refreshListener = listener
    }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener) {
        loadMoreListener = listener
    }

    /** Starts a refresh as a pull would; false while a refresh or load-more is running. */
    fun autoRefresh(): Boolean {
        if (refreshing || loading) return false
        refreshing = true
        refreshRun++
        refreshListener?.onRefresh(this)
        return true
    }

    /** Starts a load-more as a push would; false while a refresh or load-more is running. */
    fun autoLoadMore(): Boolean {
        if (refreshing || loading) return false
        loading = true
        loadRun++
        loadMoreListener?.onLoadMore(this)
        return true
    }

    override fun finishRefresh(): RefreshLayout {
        refreshing = false
        return this
    }

    override fun finishRefresh(delayed: Int): RefreshLayout {
        val run = refreshRun
        mainHandler.postDelayed({ if (run == refreshRun) refreshing = false }, delayed.toLong())
        return this
    }

    override fun finishLoadMore(): RefreshLayout {
        loading = false
        return this
    }

    override fun finishLoadMore(delayed: Int): RefreshLayout {
        val run = loadRun
        mainHandler.postDelayed({ if (run == loadRun) loading = false }, delayed.toLong())
        return this
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - downY
                val content = getChildAt(0)
                if (abs(dy) > touchSlop && content != null) {
                    // Only when the content itself cannot scroll further that way.
                    dragging = !content.canScrollVertically(if (dy > 0) -1 else 1)
                }
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val content = getChildAt(0) ?: return false
        val dy = event.y - downY
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.y
            MotionEvent.ACTION_MOVE -> content.translationY = dy / 2
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                content.translationY = 0f
                dragging = false
                if (event.actionMasked == MotionEvent.ACTION_UP && abs(dy) / 2 >= triggerDistance) {
                    if (dy > 0) autoRefresh() else autoLoadMore()
                }
            }
        }
        return true
    }
}
