package com.miritix.skdy.android.parent.mvp.model

/**
 * 审核状态 【1-待审核，2-通过，3-驳回】
 */
data class LeaveSonUpEvent(val status:Int=1)
