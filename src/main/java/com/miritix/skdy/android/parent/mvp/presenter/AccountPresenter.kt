/*
 * Runs the parent app's guardian-account requests: asking for an SMS code, adding, switching and
 * deleting a guardian, and loading guardians, a child, or the parent with children. Each public
 * method follows one pattern. Where present, AccountParity first checks the AccountModel; then a
 * network task is built from handler.createNetWork keyed by pageName, given a MainApiService
 * observable and a BaseCallSubscriber, and started. Success returns control through the caller's
 * callback, and request errors go through the private showError extensions, which show the message
 * and close the progress dialog. If createNetWork returns null, the ?. chain skips start and no
 * request is sent.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.AccountContract
import com.miritix.skdy.android.parent.mvp.model.AccountModel
import com.dtb.utils.base.RxHandler

class AccountPresenter : BasePresenterImpl(), AccountContract.Presenter {

    /**
     * Puts a single, possibly null, message into a one-element array so it takes the same display
     * path as the array overload.
     */
    private fun AccountContract.View.showError(msg: String?) {
        showError(arrayOf(msg))
    }

    // Shows the messages on the view and closes its progress dialog
    private fun AccountContract.View.showError(msg: Array<String?>?) {
        equalToFunc {
            it.showErr(msg)
            proDialogDismiss()
        }
    }

    override fun addGuaGetCode(
        view: AccountContract.View,
        pageName: String,
        bean: AccountModel,
        callback: () -> Unit
    ) {
        // parityToSms passes any problem message to the lambda for display; on a false result the
        // dialog is also closed and nothing is sent.
        if (!AccountParity.parityToSms(bean) { view.showError(it) }) {
            view.equalToFunc { view.proDialogDismiss() }
            return
        }
        // The callback runs before the request is built, so the caller is notified even if the
        // request later fails or createNetWork returns null.
        callback()
        handler.createNetWork(pageName)?.apply {
            // A null tel is sent as an empty string rather than stopping the request.
            observable = MainApiService.addGuaGetCode(bean.tel ?: "")
            disposable = object : BaseCallSubscriber<Any>() {
                // Nothing to do on success, because the caller was already notified before
                // sending.
                override fun onSuccess(baseResponse: BaseResponse<Any>?) {}

                override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
                    // Base error handling runs first, then the server's message, which may be
                    // null, is shown and the dialog closed.
                    super.onError(code, baseResponse)
                    view.showError(baseResponse?.msg)
                }
            }
        }?.start()
    }

    override fun addGua(
        view: AccountContract.View,
        pageName: String,
        bean: AccountModel,
        callback: () -> Unit
    ) {
        // Unlike the code request, this callback waits for onSuccess, so a rejected or failed add
        // never notifies the caller.
        if (!AccountParity.parityAccount(bean) { view.showError(it) }) {
            view.equalToFunc { view.proDialogDismiss() }
            return
        }
        handler.createNetWork(pageName)?.apply {
            // The whole bean is sent, not only the fields the check looked at.
            observable = MainApiService.addGua(bean)
            disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                    callback()
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
                    super.onError(code, baseResponse)
                    view.showError(baseResponse?.msg)
                }
            }
        }?.start()
    }

    override fun getGuardians(
        view: AccountContract.View,
        pageName: String,
        childId: String,
        orgCode: String,
        callback: (AccountModel?) -> Unit
    ) {
        handler.createNetWork(pageName)?.apply {
            observable = MainApiService.getGuardians(childId, orgCode)
            disposable = object : BaseCallSubscriber<AccountModel>() {
                override fun onSuccess(baseResponse: BaseResponse<AccountModel>?) {
                    val b = baseResponse?.data
                    // b is null when the response or its data is missing, and the callback must
                    // handle that. The callback is invoked through equalToFunc, as the error path
                    // is.
                    view.equalToFunc { callback(b) }
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<AccountModel>?) {
                    super.onError(code, baseResponse)
                    view.showError(baseResponse?.msg)
                }
            }
        }?.start()
    }

    override fun exChangeGua(
        view: AccountContract.View,
        pageName: String,
        guardianId: String,
        callback: () -> Unit
    ) {
        handler.createNetWork(pageName)?.apply {
            observable = MainApiService.exChangeGua(guardianId)
            disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                    // The callback is called directly here, not through equalToFunc as in the
                    // data-returning requests.
                    callback()
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
                    super.onError(code, baseResponse)
                    view.showError(baseResponse?.msg)
                }
            }
        }?.start()
    }

    override fun delGua(
        view: AccountContract.View,
        pageName: String,
        guardianId: String,
        callback: () -> Unit
    ) {
        handler.createNetWork(pageName)?.apply {
            observable = MainApiService.delGua(guardianId)
            disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                    // Deletion only signals completion, so the caller must refresh any guardian
                    // list itself.
                    callback()
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
                    super.onError(code, baseResponse)
                    view.showError(baseResponse?.msg)
                }
            }
        }?.start()
    }

    override fun getChild(
        view: AccountContract.View,
        pageName: String,
        childId: String,
        orgCode: String,
        callback: () -> Unit
    ) {
        handler.createNetWork(pageName)?.apply {
            observable = MainApiService.getChild(childId, orgCode)
            disposable = object : BaseCallSubscriber<ChildModel>() {
                override fun onSuccess(baseResponse: BaseResponse<ChildModel>?) {
                    // Only completion is signalled here. The ChildModel in the response is not
                    // passed to the callback.
                    callback()
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<ChildModel>?) {
                    super.onError(code, baseResponse)
                    view.showError(baseResponse?.msg)
                }
            }
        }?.start()
    }

    override fun getParentsAndChild(
        view: AccountContract.View,
        pageName: String,
        callback: (AccountModel?) -> Unit
    ) {
        handler.createNetWork(pageName)?.apply {
            observable = MainApiService.getParentsAndChild()
            disposable = object : BaseCallSubscriber<AccountModel>() {
                override fun onSuccess(baseResponse: BaseResponse<AccountModel>?) {
                    // Passes the data, which may be null, through equalToFunc, as getGuardians
                    // does.
                    view.equalToFunc { callback(baseResponse?.data) }
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<AccountModel>?) {
                    super.onError(code, baseResponse)
                    view.showError(baseResponse?.msg)
                }
            }
        }?.start()
    }

}
