package com.miritix.skdy.android.parent.mvp.model

import android.content.Context

/**
 * One observation report of a list; reportId is empty for the nuy form, which is opened by
 * observationId.
 */
class ReportInfo {
    var reportId: String? = null
    var observationId: String? = null
    var date: String? = null
    var name: String? = null
    var topic: String? = null
    var category: Int? = null

    fun getName(context: Context): String = reportCategoryName(context, category)
}
