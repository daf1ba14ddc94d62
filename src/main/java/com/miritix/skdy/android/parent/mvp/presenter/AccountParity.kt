/*
 * Validates an AccountModel's form fields, reporting the first failing check through the err
 * callback as a message and returning false. The checks are chained with && in a fixed order, so a
 * later check never runs once an earlier one fails. parityAccount reuses parityToSms and then
 * checks the SMS code.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.model.AccountModel
import com.dtb.utils.commons.utils.parityEmpty
import com.dtb.utils.commons.utils.parity

object AccountParity {
    private const val TEL_SIZE = 11

    fun parityAccount(model: AccountModel, err: (String) -> Unit): Boolean {
        return parityToSms(model, err) && parityEmpty(model.smsCode) { err("验证码不能为空") }

    }

    /**
     * The tel pattern is 1 followed by ten digits, so 13800000000 passes and 12345 fails.
     */
    fun parityToSms(model: AccountModel, err: (String) -> Unit): Boolean {
        return parityEmpty(model.name) { err("姓名不能为空") } &&
                parityFamilyRelation(model, err) &&
                parityEmpty(model.tel) { err("手机不能为空") } &&
                parity(model.tel, "1[0-9]{10}") { err("手机号输入错误") }
    }

    fun parityNameAndFamilyRelation(model: AccountModel, err: (String) -> Unit): Boolean {
        return parityEmpty(model.name) { err("姓名不能为空") } && parityFamilyRelation(model, err)
    }

    private fun parityFamilyRelation(model: AccountModel, err: (String) -> Unit): Boolean {
        // Relations are 1-based: -1 (unset) or 0 (a label not in the list) means none was chosen.
        if (model.familyRelations < 1) {
            err("请选择家属与幼儿关系")
            return false
        }

        return true
    }
}
