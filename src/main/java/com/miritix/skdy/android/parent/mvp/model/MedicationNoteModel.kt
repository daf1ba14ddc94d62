/*
 * Holds one medication note entry, which can be built empty, with all nine signing fields, or with
 * just the ids and signatures.
 */
package com.miritix.skdy.android.parent.mvp.model

class MedicationNoteModel {

    constructor()
    /**
     * With no primary constructor, property initializers run before each constructor body, so
     * these assignments are not reset to null even though the properties are declared below.
     */
    constructor(
        medcineHistoryId: String?,
        medicineId: String?,
        medicineTime: String?,
        teacherId: String?,
        teacherName: String?,
        supervisorId: String?,
        supervisorName: String?,
        supervisorSign: String?,
        teacherSign: String?,
    ) {
        this.medcineHistoryId = medcineHistoryId
        this.medicineId = medicineId
        this.medicineTime = medicineTime
        this.teacherId = teacherId
        this.teacherName = teacherName
        this.supervisorId = supervisorId
        this.supervisorName = supervisorName
        this.supervisorSign = supervisorSign
        this.teacherSign = teacherSign
    }

    /**
     * Leaves medicineTime, the teacher and supervisor ids and names, and description null. No
     * constructor sets description.
     */
    constructor(
        medcineHistoryId: String?,
        medicineId: String?,
        supervisorSign: String?,
        teacherSign: String?,
    ) {
        this.medcineHistoryId = medcineHistoryId
        this.medicineId = medicineId
        this.supervisorSign = supervisorSign
        this.teacherSign = teacherSign
    }

    var description: String? = null
    var medcineHistoryId: String? = null
    var medicineId: String? = null
    var supervisorSign: String? = null
    var teacherSign: String? = null
    var medicineTime: String? = null
    var teacherId: String? = null
    var teacherName: String? = null
    var supervisorId: String? = null
    var supervisorName: String? = null

}
