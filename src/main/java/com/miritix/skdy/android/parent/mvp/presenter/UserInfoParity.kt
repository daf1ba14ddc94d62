/*
 * Validates login, SMS and password-change input by chaining shared utility checks with &&, so
 * evaluation stops at the first failing check and only that check's message reaches err. Each
 * public function returns a Boolean, reads LoginModel fields through run, and shares the PSW_MIN
 * and PSW_MAX password bounds.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.model.LoginModel
import com.dtb.utils.commons.utils.parity
import com.dtb.utils.commons.utils.parityEmpty
import com.dtb.utils.commons.utils.parityEquals
import com.dtb.utils.commons.utils.paritySize

object UserInfoParity {
    /**
     * These bounds go to paritySize as min and max for every password-length check and are
     * interpolated into the messages, so changing them also changes the text.
     */
    private const val PSW_MIN = 6
    private const val PSW_MAX = 16

    //校验登录 结果 提供true 失败返回给定方法
    fun parityUserInfo(info: LoginModel, err: (String) -> Unit) =
            info.run {
                parityUserName(userName, err) && parityEmpty(pwd) {
                    err("密码不能为空")
                } && paritySize(pwd, PSW_MIN, PSW_MAX) {
                    err("请输入${"密码长度在${PSW_MIN}-${PSW_MAX}位之间"}")
                }
            }

    fun parityUserInfoToSms(info: LoginModel, err: (String) -> Unit) =
            info.run {
                // The username is checked first, and the phone pattern runs only if that check
                // passes.
                parityUserName(userName, err) &&
                        parity(userName, "1[0-9]{10}") { err("手机号输入错误") } &&
                        parityEmpty(smsCode) { err("验证码不能为空") }
            }

    fun parityPwd(info: LoginModel, err: (String) -> Unit) =
            info.run {
                parityEmpty(pwd) { err("密码不能为空") } &&
                        paritySize(pwd, PSW_MIN, PSW_MAX) { err("请输入${"密码长度在${PSW_MIN}-${PSW_MAX}位之间"}") } &&
                        parityEquals(pwd, smsCode) { err("两次密码不相同") }
            }

    fun parityToSms(info: LoginModel, err: (String) -> Unit) =
            info.run {
                parity(userName, "1[0-9]{10}") { err("手机号输入错误") }
            }

    private fun parityUserName(n: String?, err: (String) -> Unit) =
            parityEmpty(n) { err("用户名不能为空") }

    fun parityNameAndSms(n: String?, sms: String?, err: (String) -> Unit) =
            parityUserName(n, err) && paritySms(sms, err)

    private fun paritySms(n: String?, err: (String) -> Unit) =
            parityEmpty(n) { err("验证码不能为空") } && paritySize(n, 5, 5) { err("验证码长度错误") }


    private fun parityPsw(n1: String?, n2: String?, err: (String) -> Unit) =
            parityEmpty(n1) { err("密码不能为空") } && parityEmpty(n2) { err("密码不能为空") } && paritySize(n1, PSW_MIN, PSW_MAX) { err("密码长度请设置为${PSW_MIN}-${PSW_MAX}位") } && parityEquals(n1, n2) { err("两次输入的密码不一致") }

    fun parityModifyPsw(old: String?, n1: String?, n2: String?, err: (String) -> Unit) =
            paritySize(old, PSW_MIN, PSW_MAX) { err("请输入${"密码长度在${PSW_MIN}-${PSW_MAX}位之间"}") } && parityPsw(n1, n2, err)
}
