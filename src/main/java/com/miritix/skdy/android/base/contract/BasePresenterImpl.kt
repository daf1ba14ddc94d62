package com.miritix.skdy.android.base.contract

import com.dtb.utils.base.RxHandler
import com.dtb.utils.base.contract.HintView
import com.dtb.utils.base.contract.ProgressView
import com.miritix.skdy.android.base.templ.BaseActivity
import com.miritix.skdy.android.base.templ.BaseFragment
import java.lang.ref.WeakReference

/**
 * Base of the presenters. A presenter serves the one view it is registered with and runs its
 * requests through that view's handler. Results reach a view only through equalToFunc, which
 * drops them once another view is registered or the view is gone.
 */
open class BasePresenterImpl {

    private var view: WeakReference<Any>? = null

    /**
     * The handler of the registered view; set by register. Before that, one of the presenter's own.
     */
    @get:JvmName("handler")
    var handler: RxHandler = RxHandler()
        private set

    fun getHandler(): RxHandler = handler

    /**
     * 绑定页面和它的handler. Screens that register inside `apply {}` hand in this presenter's own
     * handler by name; the screen's handler is meant, so it is taken from the screen.
     */
    fun register(iv: Any, handler: RxHandler) {
        this.view = WeakReference(iv)
        this.handler = if (handler !== this.handler) handler
        else (iv as? BaseActivity)?.handler ?: (iv as? BaseFragment)?.handler ?: handler
    }

    /**
     * Runs [func] with [view] only while [view] is the registered view.
     */
    fun <V> equalToFunc(view: V, func: (V) -> Unit) {
        if (view != null && view === this.view?.get()) func(view)
    }

    infix fun <V> V.equalToFunc(func: V.(V) -> Unit) = equalToFunc(this) { it.func(it) }

    infix fun <V> V.equalTo(func: V.(V) -> Unit) = equalToFunc(func)

    /**
     * Shows the messages on [view] and closes its progress dialog.
     */
    fun <V> showError(view: V, msg: Array<out String?>?) where V : HintView, V : ProgressView =
        equalToFunc(view) {
            it.showErr(msg)
            it.proDialogDismiss()
        }
}
