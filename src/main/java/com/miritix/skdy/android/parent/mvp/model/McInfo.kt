/*
 * Combines child, status and file fields with nested MCSonInfo and LeaveSonModel records. Unlike
 * MCbModel, it does not implement Serializable.
 */
package com.miritix.skdy.android.parent.mvp.model

import java.util.ArrayList

class McInfo {
    var backId: String? = null
    var backSchoolRemark: String? = null
    var files: MutableList<String> = ArrayList()
    var childId: String? = null
    var headPath: String? = null
    var name: String? = null
    var orgCode: String? = null
    var crtTime: String? = null
    var sex: Int? = null
    /**
     * mcStatus and status are separate fields, and setting one does not change the other.
     */
    var mcStatus: Int? = null
    var status: Int? = null
    var mcId: String? = null
    var mcb: MCSonInfo? = null
    var lcp: LeaveSonModel? = null
    var statusRemark: String? = null
    var backReason: String? = null
}
