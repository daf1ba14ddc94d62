package com.miritix.skdy.android.base.model

/**
 * A remark on a dosing record: text and the pictures or videos attached.
 */
class MedicationRemarkModel {
    var des: String? = null
    var path: List<String>? = null
}
