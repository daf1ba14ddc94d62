package com.miritix.skdy.android.parent.mvp.model

/**
 * Login form: account, password and SMS code. The password screens reuse smsCode for the repeated
 * password.
 */
class LoginModel {
    var userName: String? = null
    var pwd: String? = null
    var smsCode: String? = null
}
