// Stand-in for the dtb utils library (com.dtb.utils), written from the app's callers.
package com.dtb.utils.base

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

/**
 * One request made by [RxHandler.createNetWork]: the [observable] to run, the [disposable] that
 * receives its results, and an [afterEnd] hook the subscriber may call when it ends. Callers use
 * both the property form (`observable = o`) and the setter form (`setObservable(o)`), so both
 * are declared. [T] is the response type named at `createNetWork<T>(..)`.
 */
class RxNetWork<T> internal constructor() {

    var observable: Observable<*>? = null

    var disposable: DisposableObserver<*>? = null

    var afterEnd: (() -> Unit)? = null

    private var cancelled = false

    @JvmName("putObservable")
    fun setObservable(observable: Observable<*>?) {
        this.observable = observable
    }

    @JvmName("putDisposable")
    fun setDisposable(disposable: DisposableObserver<*>?) {
        this.disposable = disposable
    }

    @JvmName("putAfterEnd")
    fun setAfterEnd(onAfterEnd: (() -> Unit)?) {
        afterEnd = onAfterEnd
    }

    /**
     * Runs the observable on the io scheduler and delivers to the disposable on the main thread.
     * Does nothing when either is missing or the request was cancelled.
     */
    fun start() {
        val source = observable ?: return
        val observer = disposable ?: return
        if (cancelled) return
        @Suppress("UNCHECKED_CAST")
        (source as Observable<Any?>)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer as Observer<Any?>)
    }

    /** Stops the request; its subscriber gets nothing more. */
    fun cancel() {
        cancelled = true
        disposable?.dispose()
    }

    internal val isEnded: Boolean
        get() = cancelled || disposable?.isDisposed == true
}
