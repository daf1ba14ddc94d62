package com.miritix.skdy.android.parent.mvp.model

/**
 * 重新发起委托
 */
data class ReEntrustEvent(
    val status: Int = 1
)
