/*
 * Holds the values collected for a new transfer request. Every field is nullable except the two
 * lists, which start empty and are filled in by callers.
 */
package com.miritix.skdy.android.parent.mvp.model

import com.miritix.skdy.android.base.model.CertificateFile
import com.miritix.skdy.android.base.model.ChildModel

class TempTransferAddModel {
    var name: String? = null//姓名
    var idNum: String? = null//身份证
    var sex: Int? = null//这个性别是填写转园学生的性别
    var date: String? = null//从什么时候即转园时间
    var tel: String? = null//电话
    var signature: String? = null//签名
    var certificateFile: CertificateFile? = null//证件头像正反面
    var certificateType: Int? = null//证件类型
    var childs: MutableList<ChildModel> = ArrayList()//学生们
    /**
     * A list, so several transfer types can be sent in one request, unlike the single Int type on
     * TempTransferModel.
     */
    var type: MutableList<Int> = ArrayList()//转园类型
}
