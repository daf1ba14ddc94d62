/*
 * Groups report entries under one date into list, doing and done, each empty by default.
 */
package com.miritix.skdy.android.parent.mvp.model

class ObservationReportModel {
    var date: String? = null
    var list: MutableList<ReportInfo> = mutableListOf()
    var doing: MutableList<ReportInfo> = mutableListOf()
    var done: MutableList<ReportInfo> = mutableListOf()
}
