/*
 * Holds one entrust record for a child. A nested Entrust carries object, clothes, timing and
 * allergy details. The allergy property turns the stored allergy entries into display text through
 * AllergyUtils.
 */
package com.miritix.skdy.android.parent.mvp.model

import com.miritix.skdy.android.parent.utils.AllergyUtils

/**
 * 代领、代办 model , 这里转化了接口病史长数据，可直接显示
 */
class EntrustModel {

    var entrustId: String? = null
    var guardId: String? = null
    var guardianName: String? = null
    var childId: String? = null
    var name: String? = null
    var headPath: String? = null
    var familyRelations: Int? = null
    var sex: Int = 0
    var periodType: Int = 0
    var periodUnit: Int = 0
    var entrustTime: String? = null
    var crtTime: String? = null
    var type: Int = 7
    var expire: Int = 0
    var status: Int = 0
    var statusRemark: String? = null
    var remark: String? = null
    var guardName: String? = null
    /**
     * Starts as a new Entrust rather than null, so allergy text can be read before any data is
     * set, unless this is later set to null.
     */
    var entrust: Entrust? = Entrust()

    class Entrust {
        var objectName: String? = null
        var objectPostion: String? = null
        var clothesName: String? = null
        var clothesPostion: String? = null
        var pickTime: String? = null
        var sendTime: String? = null
        var allergyInfo: MutableList<String>? = null

        // Appends AllergyUtils.getName of each entry followed by ";". Two entries give
        // "nameA;nameB;" with a trailing separator. A null list gives an empty string.
        val allergy: String
            get() {
                var res = ""
                if (allergyInfo != null) {
                    for (item in allergyInfo!!) {
                        res += AllergyUtils.getName(item)
                        res += ";"
                    }
                }
                return res
            }
    }
}
