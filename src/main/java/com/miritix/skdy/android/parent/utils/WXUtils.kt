package com.miritix.skdy.android.parent.utils

import android.content.pm.PackageManager

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI

object WXUtils {

    /** The state that a sign-in request sends, and its answer brings back. */
    const val STATE = "wechat_sdk_微信登录"

    /***
     * 调用微信
     * @param api IWXAPI
     * @param packageManager PackageManager
     * @return Boolean
     */
    fun toWX(
        api: IWXAPI?,
        packageManager: PackageManager
    ): Boolean {
        // Returns true once the request is sent, not when login succeeds.
        if (isWXAppInstalledAndSupported(api, packageManager)) {
            val req = SendAuth.Req()
            // Requests user-info authorization for WeChat login. The state comes back in the
            // response.
            req.scope = "snsapi_userinfo"
            req.state = STATE
            api?.sendReq(req)
            return true
        }
        return false
    }

    /**
     * 判断微信客户端是否安装
     * @param api IWXAPI?
     * @param packageManager PackageManager
     * @return Boolean
     */
    private fun isWXAppInstalledAndSupported(
        api: IWXAPI?,
        packageManager: PackageManager
    ): Boolean {
        // Falls back to scanning installed packages for com.tencent.mm when the SDK reports it
        // missing.
        var sIsWXAppInstalledAndSupported = api?.isWXAppInstalled ?: false
        if (!sIsWXAppInstalledAndSupported) {
            val pinfo = packageManager.getInstalledPackages(0)
            if (pinfo != null) {
                for (i in pinfo.indices) {
                    val pn = pinfo[i].packageName
                    if (pn.equals("com.tencent.mm", ignoreCase = true)) {
                        sIsWXAppInstalledAndSupported = true
                        break
                    }
                }
            }
        }
        return sIsWXAppInstalledAndSupported
    }
}
