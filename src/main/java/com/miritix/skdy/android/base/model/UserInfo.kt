package com.miritix.skdy.android.base.model

class UserInfo {
    var header: String? = null
    var accountAddress: String? = null
    var accountAddressCode: String? = null
    var address: String? = null
    var age: String? = null
    var applyed: Int = 0
    var birth: String? = null
    var birthplace: String? = null
    var birthplaceCode: String? = null
    var carNumber: String? = null
    var certificateFile: CertificateFile? = null
    var certificateType: Int? = null
    var education: String? = null
    var familyRelations: Int? = null
    var guardianId: String? = null
    var guardianName: String? = null
    var guardianTel: String? = null
    var hasBind: Int? = null
    var headPath: String? = null
    var id: String? = null
    var idCard: String? = null
    var isChecked: Boolean = false
    var isMain: Int = 0
    var mainGuaId: String? = null
    var name: String? = null
    var nationality: String? = null
    var nominalFamily: String? = null
    var openId: String? = null
    var permanentAddress: String? = null
    var post: String? = null
    var present: Boolean = false
    var pwd: String? = null
    var relationsExplain: String? = null
     var sex: Int = 0
    /**
     * Nests another UserInfo, so one record can hold a second record of the same shape.
     */
    var spouse: UserInfo? = null
    var tel: String? = null
    var unionid: String? = null
    var workUnit: String? = null

    /**
     * Returns an empty string unless tel has exactly 11 characters; then it keeps the first three
     * and last four around four asterisks, e.g. 13812345678 becomes 138****5678.
     */
    fun getHintMobile(): String {
        var hintMobile =  ""

        // The exact-length check keeps both substring calls in range, so they cannot throw.
        if (!tel.isNullOrEmpty() && tel!!.length == 11) {
            hintMobile  = "${tel!!.substring(0, 3)}****${tel!!.substring(7)}"
        }

        return hintMobile.toString()
    }
}
