package com.miritix.skdy.android.parent.mvp.model

import android.content.Context

/**
 * One activity of an interdisciplinary report.
 */
class ActivityModel {
    var time: String? = null
    var name: String? = null
    var pic: String? = null
    var description: String? = null
    var category: Int? = null

    fun getName(context: Context): String = reportCategoryName(context, category)
}
