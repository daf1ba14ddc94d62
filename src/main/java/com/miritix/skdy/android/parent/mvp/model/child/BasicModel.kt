package com.miritix.skdy.android.parent.mvp.model.child

import com.miritix.skdy.android.parent.mvp.contract.GardenMaterialDetailContract

/**
 * 幼儿基本信息. sex 1 male, 2 female, 0 unset; modeOfStudy 1/2, 0 unset; healthStatus "1"
 * healthy, "0" not; isDisability "1"/"0". Dates are "yyyy-MM-dd HH:mm:ss".
 */
class BasicModel : GardenMaterialDetailContract {
    var childId: String? = null
    var name: String? = null
    var sex: Int = 0
    var birth: String? = null
    var bloodType: String? = null
    var className: String? = null
    var admissionTime: String? = null
    var modeOfStudy: Int = 0
    var healthStatus: String? = null
    var isDisability: String? = null

    /**
     * Basic information has no certificate pictures.
     */
    override fun certificateFile(): Array<String> = arrayOf("", "")
}
