/*
 * Wraps one report item with its record id and two nullable text fields.
 */
package com.miritix.skdy.android.parent.mvp.model

class CxkReportDetail {
    var superSubjectPO: InterdisciplinaryReportModel? = null
    var superSubjectRecordId: String? = null
    var comment: String? = null//老师评语
    var parentExpected: String? = null//家长心里任务，用户希望孩子努力的方向，期待
}
