/*
 * Holds one child's medicine request as read through Gson: the child, a list of drug entries,
 * type, dose, rate, start and end times, period and timing choices, review status with remarks,
 * and attached files. The JSON keys "medcineId" and "medcineTimes" are bound explicitly, so their
 * property names can change without changing the wire format.
 */
package com.miritix.skdy.android.parent.mvp.model

import com.google.gson.annotations.SerializedName

class MedicineModel {
    @SerializedName("medcineId")
    var medcineId: String? = null
    var childId: String? = null
    var childName: String? = null
    /**
     * A JSON null can still leave it null despite the type.
     */
    var medicineInfo: MutableList<MedicineInfo> = mutableListOf()
    var medicineType: Int? = null //1-西药，2-中药
    var medicineDose: String? = null
    var headPath: String? = null
    var medicineRate: String? = null
    var medicineStartTime: String? = null
    var medicineEndTime: String? = null
    var medicinePeriodType: Int? = null  // 1为周期   2单次   3自定义周期
    var medicineOpportunity: Int? = null
    var medicineOpportunityRemark: String? = null  // 在medicineOpportunity为3的时候生效
    @SerializedName("medcineTimes")
    var medicineTimes: String? = null
    var status: Int? = null //1:以执行 2:审核中 0:已驳回
    /**
     * Remarks arrive as a list of strings, separate from the single statusRemark text.
     */
    var remark: MutableList<String> = mutableListOf()
    var statusRemark: String? = null
    var crtTime: String? = null
    var mdfyTime: String? = null
    var file: FileModel? = null
    var expire: Int? = null //0正常 1已失效 2失效后重新发起

    class MedicineInfo {
        var way: String? = null
        var dose: String? = null
        var name: String? = null
        var specialRemark: String? = null

        constructor()
        /**
         * Fills only way, dose and name; specialRemark stays null.
         */
        constructor(way: String?, dose: String?, name: String?) {
            this.way = way
            this.dose = dose
            this.name = name
        }
    }

    /**
     * Two file paths, one for a signature and one for the medicine itself.
     */
    class FileModel {
        var signFile: String? = null
        var medicineFile: String? = null
    }
}
