package com.miritix.skdy.android.base.model

/**
 * 家长签到打卡成功
 */
data class FamilyDayUp(
    val status: Int = 1
)
