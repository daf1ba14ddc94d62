package com.miritix.skdy.android.parent.mvp.model

import android.content.Context
import com.miritix.skdy.android.parent.R

/**
 * Label of a report category (1-based index into R.array.report_category); empty when unknown.
 */
internal fun reportCategoryName(context: Context, category: Int?): String {
    val names = context.resources.getStringArray(R.array.report_category)
    return if (category == null || category < 1 || category > names.size) "" else names[category - 1]
}
