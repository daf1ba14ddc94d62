/*
 * Presenter that sends guardian network requests: it checks, binds and unbinds a WX openId, and it
 * registers an Umeng token. Each method asks handler.createNetWork for a task, sets its observable
 * from MainApiService and a BaseCallSubscriber, and then calls start(). Results reach the caller
 * through callbacks that run inside equalToFunc(view). Errors are passed to the base subscriber,
 * and the error callbacks never invoke the caller's callback.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.GuardianContract

class GuardianPresenter : BasePresenterImpl(),
        GuardianContract.Presenter {

    /**
     * 请求网络错误时调用--非空
     */
    private fun showError(view: GuardianContract.View, msg: String) {
        // Wraps the single message in a one-element array, so both overloads share one display
        // path.
        showError(view, arrayOf(msg))
    }

    /**
     * 请求网络错误时调用
     */
    private fun showError(view: GuardianContract.View, msg: Array<String>) {
        equalToFunc(view) {
            it.showErr(msg)
            // The progress dialog is dismissed after the error is shown, so a failed request does
            // not leave it open.
            view.proDialogDismiss()
        }
    }

    override fun isBindWX(view: GuardianContract.View, pageName: String, guardianId: String, callback: (openId: String?) -> Unit) {
        // The tag is pageName plus a random number from 0 to 100 inclusive, for example
        // "Guardian57". If createNetWork returns null, no request is sent and callback is never
        // called.
        handler.createNetWork("$pageName${(0..100).random()}")?.apply {
            observable = MainApiService.isBindWX(guardianId)
            disposable = object : BaseCallSubscriber<UserInfo>() {
                override fun onSuccess(baseResponse: BaseResponse<UserInfo>?) {
                    val userInfo = baseResponse?.data
                    equalToFunc(view) {
                        // The caller gets null when the response, its data or the openId is
                        // missing.
                        callback(userInfo?.openId)
                    }
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<UserInfo>?) {
                    // This only delegates to the base class, so the caller's callback is not
                    // invoked on failure.
                    super.onError(code, baseResponse)
                }
            }
            // start() comes after observable and disposable are both assigned, so the task runs
            // with this request and this subscriber.
            start()
        }
    }

    override fun bindWX(view: GuardianContract.View, pageName: String, guardianId: String, openId: String, callback: () -> Unit) {
        handler.createNetWork("$pageName${(0..100).random()}")?.apply {
            observable = MainApiService.bindWX(guardianId, openId)
            disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                    equalToFunc(view) {
                        // callback takes no arguments, because any response data is ignored.
                        callback()
                    }
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
                    super.onError(code, baseResponse)
                }
            }
            start()
        }
    }

    override fun unbindWX(view: GuardianContract.View, pageName: String, guardianId: String, callback: () -> Unit) {
        handler.createNetWork("$pageName${(0..100).random()}")?.apply {
            observable = MainApiService.unbindWX(guardianId)
            disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                    equalToFunc(view) {
                        callback()
                    }
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
                    super.onError(code, baseResponse)
                }
            }
            start()
        }
    }

    override fun bindUmengToken(view: GuardianContract.View, pageName: String, guardianId: String, umengToken: String, done: () -> Unit) {
        handler.createNetWork("$pageName${(0..100).random()}")?.apply {
            observable = MainApiService.bindUmengToken(guardianId, umengToken)
            disposable = object : BaseCallSubscriber<Any>() {
                // Success is ignored: the caller only learns that the request has ended (done).
                override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                }

                override fun onEnd() {
                    // The base onEnd runs first, then done is called.
                    super.onEnd()
                    done()
                }
            }
            start()
        }
    }

}
