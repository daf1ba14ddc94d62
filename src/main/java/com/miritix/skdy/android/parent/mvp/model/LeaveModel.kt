package com.miritix.skdy.android.parent.mvp.model

/**
 * The leaves of one month: date is the month key, sonList its leaves.
 */
class LeaveModel {
    var date: String? = null
    var sonList: MutableList<LeaveSubModel> = mutableListOf()
}
