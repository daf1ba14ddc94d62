/*
 * Holds one child's observation report detail: ids linking report, child and class, several
 * free-text sections, parents' expectations, photo paths, the linked activity report, and three
 * sections typed as ReportNuy.
 */
package com.miritix.skdy.android.parent.mvp.model

class ReportDetail {
    var id: String? = null
    var observationChildId: String? = null
    var reportId: String? = null
    var childId: String? = null
    var classId: String? = null
    var yegc: String? = null
    var yefx: String? = null
    var fztx: String? = null //发展提醒
    var fzsy: String? = null
    var parentExpected: String? = null
    var status: Int? = null //0-删除，1-新增
    /**
     * Unlike the list fields in the other models, this one is nullable and starts null, so callers
     * must check it.
     */
    var photoPath: MutableList<String>? = null
    var activityObserveReport: ReportInfo? = null
    var bodyMovements: String? = null //大肌肉动作
    var thinkingCommunication: String? = null //思考与交往
    var psychosocial: String? = null //身心社会
    var lifeNurtured: ReportNuy? = null //生活照顾
    var sensoryIntegration: ReportNuy? = null
    var synergy: ReportNuy? = null //协调
}
