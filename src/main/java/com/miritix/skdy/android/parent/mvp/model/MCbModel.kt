/*
 * Carries one child's record with status, remarks and file strings. Implementing Serializable lets
 * it go through Java serialization, so every property type must stay serializable.
 */
package com.miritix.skdy.android.parent.mvp.model

import java.io.Serializable
import java.util.ArrayList

class MCbModel : Serializable {
    var backId: String? = null
    var childId: String? = null
    var headPath: String? = null
    var name: String? = null
    var orgCode: String? = null
    var crtTime: String? = null
    var sex: Int? = null
    var status: Int? = null
    var backReason: String? = null
    var statusRemark: String? = null
    var backSchoolRemark: String? = null
    var files: List<String> = ArrayList()
}
