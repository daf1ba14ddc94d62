/*
 * Presenter for the login, SMS-code and password screens, driving a LoginContract.View through
 * server calls. Each method except toLogout first checks its input with a UserInfoParity or
 * AccountParity helper, which reports problems through the view's showError; when the check fails,
 * the progress dialog is dismissed and the method returns. Otherwise
 * handler.createNetWork(pageName) builds a network task, gets an observable from MainApiService
 * and a BaseCallSubscriber, and then starts it. Replies go to the view only inside equalToFunc
 * blocks, and errors are routed through the local showError helpers.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.api.BaseCallSubscriber
import com.miritix.skdy.android.base.contract.BasePresenterImpl
import com.miritix.skdy.android.base.core.AppManager
import com.miritix.skdy.android.base.model.BackUserInfo
import com.miritix.skdy.android.base.model.BaseResponse
import com.miritix.skdy.android.parent.api.MainApiService
import com.miritix.skdy.android.parent.mvp.contract.LoginContract
import com.miritix.skdy.android.parent.mvp.model.AccountModel
import com.miritix.skdy.android.parent.mvp.model.LoginModel

/**
 * Keeps no fields of its own; handler and equalToFunc come from BasePresenterImpl.
 */
class LoginPresenter : BasePresenterImpl(), LoginContract.Presenter {


    /**
     * Wraps a single message in a one-element array so fixed texts can use the same path as server
     * messages.
     */
    private fun LoginContract.View.showError(msg: String) {
        showError(arrayOf(msg))
    }

    /**
     * Shows the messages and dismisses the progress dialog in one equalToFunc block, so every
     * error path also closes the dialog; msg may be null when the response has no message.
     */
    private fun LoginContract.View.showError(msg: Array<String>?) {
        equalToFunc {
            it.showErr(msg)
            this.proDialogDismiss()
        }
    }

    /**
     * The callback runs only after validation passes and before the request is built, so the
     * caller can react just before the code is sent.
     */
    override fun getSmsCode(
        view: LoginContract.View,
        pageName: String,
        info: LoginModel,
        callback: () -> Unit
    ) {
        if (!UserInfoParity.parityToSms(info) {
                view.showError(it)
            }) {
            view.equalToFunc {
                view.proDialogDismiss()
            }
            return
        }
        callback()
        // If createNetWork returns null, the safe calls skip both setup and start, so nothing is
        // sent and the view is not told.
        handler.createNetWork(pageName)?.apply {
            // A null userName is sent as an empty string rather than aborting the request.
            this.observable = MainApiService.getSmsCode(info.userName ?: "")
            this.disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                    view.equalToFunc {
                        it.success()
                    }
                }

                // The base onError runs first, then the server message, possibly null, is shown
                // with the dialog dismissed.
                override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
                    super.onError(code, baseResponse)
                    view.showError(baseResponse?.msg)
                }
            }
        }?.start()
    }

    override fun toLogin(view: LoginContract.View, pageName: String, info: LoginModel) {
        if (!UserInfoParity.parityUserInfo(info) { view.showError(it) }) {
            view.equalToFunc {
                view.proDialogDismiss()
            }
            return
        }
        handler.createNetWork(pageName)?.apply {
            // Only the "/app/LoginActivity" route picks the password-login request; any other
            // pageName leaves observable null.
            this.observable = when (pageName) {
                "/app/LoginActivity" -> {
                    MainApiService.toLogin(info)
                }
                else -> {
                    null
                }
            }
            this.disposable = object : BaseCallSubscriber<BackUserInfo>() {

                override fun onSuccess(baseResponse: BaseResponse<BackUserInfo>?) {
                    val element = baseResponse?.data
                    view.equalToFunc {
                        // Login counts as successful only when a userContract is registered and
                        // its loginSuccess accepts the returned data; a missing contract takes the
                        // same failure branch as a rejection.
                        val callback = AppManager.instance.userContract
                        if (callback != null && callback.loginSuccess(element)) {
                            // Only the guardian part of the returned user info is passed on to the
                            // view.
                            view.loginSuccess(element?.guardian)
                        } else {
                            // This fixed failure message is shown even when the server reply
                            // itself was a success.
                            view.showError("登录失败")
                        }
                    }
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<BackUserInfo>?) {
                    super.onError(code, baseResponse)
                    view.showError(baseResponse?.msg)
                }
            }
        }?.start()
    }

    /**
     * Mirrors toLogin but validates the phone and SMS code with parityUserInfoToSms and sends the
     * SMS-login request.
     */
    override fun toLoginSms(view: LoginContract.View, pageName: String, info: LoginModel) {
        if (!UserInfoParity.parityUserInfoToSms(info) {
                view.showError(it)
            }) {
            view.equalToFunc {
                view.proDialogDismiss()
            }
            return
        }
        handler.createNetWork(pageName)?.apply {
            this.observable = when (pageName) {
                "/app/LoginActivity" -> {
                    MainApiService.toLoginSms(info)
                }
                else -> {
                    null
                }
            }
            this.disposable = object : BaseCallSubscriber<BackUserInfo>() {

                override fun onSuccess(baseResponse: BaseResponse<BackUserInfo>?) {
                    val element = baseResponse?.data
                    view.equalToFunc {
                        val callback = AppManager.instance.userContract
                        if (callback != null && callback.loginSuccess(element)) {
                            view.loginSuccess(element?.guardian)
                        } else {
                            view.showError("登录失败")
                        }
                    }
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<BackUserInfo>?) {
                    super.onError(code, baseResponse)
                    view.showError(baseResponse?.msg)
                }
            }
        }?.start()
    }

    /**
     * Takes no view, so it does no validation and no dialog handling; the callback gets the server
     * message on both success and error, and the caller cannot tell which one happened from the
     * call alone.
     */
    override fun toLogout(pageName: String, callback: (msg: Array<String>?) -> Unit) {
        handler.createNetWork(pageName)?.apply {
            this.observable = MainApiService.toLogout()
            this.disposable = object : BaseCallSubscriber<Any>() {

                override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                    callback(baseResponse?.msg)
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
                    super.onError(code, baseResponse)
                    callback(baseResponse?.msg)
                }
            }
        }?.start()
    }

    override fun checkParent(
        view: LoginContract.View,
        pageName: String,
        guardianId: String,
        name: String,
        familyRelations: Int
    ) {
        // Name and family relation are packed into a temporary AccountModel only so that
        // AccountParity can check them; guardianId is not validated here.
        if (!AccountParity.parityNameAndFamilyRelation(AccountModel().apply {
                this.name = name
                this.familyRelations = familyRelations
            }) { view.showError(it) }) {
            view.equalToFunc {
                view.proDialogDismiss()
            }
            return
        }
        handler.createNetWork(pageName)?.apply {
            // The inputs are validated first, so the request only goes out once both name and
            // family relation pass.
            this.observable = MainApiService.checkParent(guardianId, name, familyRelations)
            this.disposable = object : BaseCallSubscriber<String>() {
                override fun onSuccess(baseResponse: BaseResponse<String>?) {
                    val element = baseResponse?.data
                    view.equalToFunc {
                        // A null data string becomes an empty string, so pwdSuccess always
                        // receives a non-null token next to the guardian id.
                        it.pwdSuccess(guardianId, element ?: "")
                    }
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<String>?) {
                    super.onError(code, baseResponse)
                    view.showError(baseResponse?.msg)
                }
            }
        }?.start()
    }

    override fun setPwd(
        view: LoginContract.View,
        pageName: String,
        guardianId: String,
        code: String,
        pwd: String,
        pwd2: String
    ) {
        // parityPwd takes a LoginModel, so the confirmation password pwd2 is carried in its
        // smsCode field and compared against pwd.
        if (!UserInfoParity.parityPwd(LoginModel().apply {
                this.smsCode = pwd2
                this.pwd = pwd
            }) { view.showError(it) }) {
            view.equalToFunc {
                view.proDialogDismiss()
            }
            return
        }
        handler.createNetWork(pageName)?.apply {
            // Only pwd is sent with guardianId and code; pwd2 is used only in the check above.
            this.observable = MainApiService.setPwd(guardianId, pwd, code)
            this.disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                    view.equalToFunc {
                        it.success()
                    }
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
                    super.onError(code, baseResponse)
                    view.showError(baseResponse?.msg)
                }
            }
        }?.start()
    }

    override fun checkSmsCode(
        view: LoginContract.View,
        pageName: String,
        mobile: String,
        smsCode: String
    ) {
        // The same SMS-login rules as toLoginSms are reused by building a LoginModel from the
        // phone number and code.
        if (!UserInfoParity.parityUserInfoToSms(LoginModel().apply {
                this.userName = mobile
                this.smsCode = smsCode
            }) { view.showError(it) }) {
            view.equalToFunc {
                view.proDialogDismiss()
            }
            return
        }
        handler.createNetWork(pageName)?.apply {
            this.observable = MainApiService.checkSmsCode(mobile, smsCode)
            this.disposable = object : BaseCallSubscriber<String>() {
                override fun onSuccess(baseResponse: BaseResponse<String>?) {
                    val element = baseResponse?.data
                    view.equalToFunc {
                        // The phone number takes the place of the guardian id as the first
                        // argument of pwdSuccess, and null data becomes an empty string.
                        it.pwdSuccess(mobile, element ?: "")
                    }
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<String>?) {
                    super.onError(code, baseResponse)
                    view.showError(baseResponse?.msg)
                }
            }
        }?.start()
    }

    override fun modifyPwd(
        view: LoginContract.View,
        pageName: String,
        mobile: String,
        code: String,
        pwd: String,
        pwd2: String
    ) {
        // Same password pairing as in setPwd: pwd2 is put in smsCode so parityPwd can compare it
        // with pwd.
        if (!UserInfoParity.parityPwd(LoginModel().apply {
                this.smsCode = pwd2
                this.pwd = pwd
            }) { view.showError(it) }) {
            view.equalToFunc {
                view.proDialogDismiss()
            }
            return
        }
        handler.createNetWork(pageName)?.apply {
            this.observable = MainApiService.modifyPwd(mobile, code, pwd)
            this.disposable = object : BaseCallSubscriber<Any>() {
                override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                    // The server message is read before entering equalToFunc, so it can be shown
                    // after the view has been told of success.
                    val element = baseResponse?.msg
                    view.equalToFunc {
                        it.success()
                        // Even on success the message goes through showError, which also dismisses
                        // the progress dialog.
                        it.showError(element)
                    }
                }

                override fun onError(code: Int?, baseResponse: BaseResponse<Any>?) {
                    super.onError(code, baseResponse)
                    view.showError(baseResponse?.msg)
                }
            }
        }?.start()
    }

}
