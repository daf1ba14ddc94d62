/*
 * Holds one medication history entry with the same signing fields as MedicationNoteModel, plus a
 * list of path strings and a remark.
 */
package com.miritix.skdy.android.parent.mvp.model

import com.miritix.skdy.android.base.model.MedicationRemarkModel
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class MedicineHistoryModel {
    /**
     * Pins the Gson key to this exact spelling, so renaming the property keeps the same JSON key.
     */
    @SerializedName("medcineHistoryId")
    var medcineHistoryId: String? = null
    var description: String? = null
    var supervisorSign: String? = null
    var teacherSign: String? = null
    var medicineTime: String? = null
    var teacherId: String? = null
    var teacherName: String? = null
    var supervisorId: String? = null
    var supervisorName: String? = null
    var path: List<String> = ArrayList()
    var remark: MedicationRemarkModel? = null
}
