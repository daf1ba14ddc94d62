/*
 * Declares the presenter steps for sign-in and passwords: requesting and checking an SMS code,
 * checking a parent, setting or changing a password, logging in by password or SMS, and logging
 * out. The view offers success, pwdSuccess and loginSuccess as result hooks, while getSmsCode and
 * toLogout take callbacks instead.
 */
package com.miritix.skdy.android.parent.mvp.contract

import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.parent.mvp.model.LoginModel
import com.dtb.utils.base.contract.HintView
import com.dtb.utils.base.contract.ProgressView

interface LoginContract {

    interface Presenter {

        fun getSmsCode(
            view: View,
            pageName: String,
            bean: LoginModel,
            callback: () -> Unit
        )

        fun checkSmsCode(
            view: View,
            pageName: String,
            mobile: String,
            smsCode: String
        )

        fun checkParent(
            view: View,
            pageName: String,
            guardianId: String,
            name: String,
            familyRelations: Int
        )

        /**
         * setPwd and modifyPwd both take the password twice as pwd and pwd2; setPwd names the
         * account by guardianId, while modifyPwd names it by mobile.
         */
        fun setPwd(
            view: View,
            pageName: String,
            guardianId: String,
            code: String,
            pwd: String,
            pwd2: String
        )

        fun modifyPwd(
            view: View,
            pageName: String,
            mobile: String,
            code: String,
            pwd: String,
            pwd2: String
        )

        fun toLogin(view: View, pageName: String, stat: LoginModel)

        fun toLoginSms(view: View, pageName: String, stat: LoginModel)

        /**
         * Takes no view, so it cannot drive progress or hints; its callback gets a nullable String
         * array that callers must null-check.
         */
        fun toLogout(pageName: String, callback: (Array<String>?) -> Unit)

    }

    interface View : ProgressView, HintView {

        fun success()

        fun pwdSuccess(mobile: String, code: String)

        /**
         * userInfo is nullable, so implementations must cope with a login that yields no UserInfo.
         */
        fun loginSuccess(userInfo: UserInfo?)

    }

}
