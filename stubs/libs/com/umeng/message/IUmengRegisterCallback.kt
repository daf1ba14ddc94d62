// Plain stand-in for Umeng's com.umeng.message.IUmengRegisterCallback (push service, not rebuilt),
// written from the app's callers: AppManager.initUmeng() registers one.
package com.umeng.message

interface IUmengRegisterCallback {
    fun onSuccess(deviceToken: String)

    fun onFailure(s: String, s1: String)
}
