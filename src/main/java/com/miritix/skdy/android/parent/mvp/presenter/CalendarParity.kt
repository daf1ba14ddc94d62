/*
 * Validates an EntrustModel, reports the first failing rule through the err callback and returns
 * false. parityEntrust checks fields chosen by type, then the time and remark rules. Type 6 only
 * needs a non-empty allergyInfo.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.parent.mvp.model.EntrustModel
import com.dtb.utils.commons.utils.parityEmpty

/**
 * 委托信息的校验器
 */
object CalendarParity {

    private const val PSW_MIN = 6

    private const val PSW_MAX = 16

    fun parityEntrust(
        model: EntrustModel,
        err: (String) -> Unit
    ): Boolean {
        //非常见忌口类型
        if (model.type != 6) {
            // The checks are chained with &&, so a missing name stops before the position is
            // checked and err fires only once.
            val b = when (model.type) {
                1 -> parityEmpty(model.entrust?.sendTime) { err("请选择来送时间") }
                2 -> parityEmpty(model.entrust?.pickTime) { err("请选择来接时间") }
                3 -> parityEmpty(model.entrust?.objectName) { err("物品名称不能为空") } &&
                        parityEmpty(model.entrust?.objectPostion) { err("物品位置不能为空") }
                4 -> parityEmpty(model.entrust?.clothesName) { err("衣物名称不能为空") } &&
                        parityEmpty(model.entrust?.clothesPostion) { err("衣物位置不能为空") }
                else -> true
            }
            // && short-circuits here: the time rule runs only if the type fields pass, and the
            // remark rule only if both earlier rules pass.
            return b && parityEntrustTime(model, err) && parityRemark(model, err)
        } else {
            //常见忌口类型
            val allergy = model.entrust?.allergyInfo
            return if (allergy.isNullOrEmpty()) {
                err("选择常见忌口")
                false
            } else true
        }
    }

    private fun parityEntrustTime(
        model: EntrustModel,
        err: (String) -> Unit
    ): Boolean {
        // Both branches test the same entrustTime, and periodType 1 only changes the message.
        return when (model.periodType) {
            1 -> parityEmpty(model.entrustTime) { err("请选择重复方式") }
            else -> parityEmpty(model.entrustTime) { err("请选择生效时间") }
        }
    }

    //校验备注
    private fun parityRemark(model: EntrustModel, err: (String) -> Unit): Boolean {
        return when (model.type) {
            7 -> parityEmpty(model.remark) { err("嘱托描述不能为空") }
            else -> true
        }
    }


}
