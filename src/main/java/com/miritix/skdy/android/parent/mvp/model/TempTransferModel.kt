package com.miritix.skdy.android.parent.mvp.model

import com.miritix.skdy.android.base.model.CertificateFile

class TempTransferModel {
    var id: String? = null//消息id
    var childId: String? = null//孩子id
    var childName: String? = null//孩子姓名
    var childSex: Int? = null//这个性别是填写转园学生的性别
    var guardianId: String? = null//转园人id
    var guardianName: String? = null//转园人姓名
    var headPath: String? = null//头像
    var classId: String? = null//转园申请提交时班级id
    var idNum: String? = null//身份证号
    var certificateFile: CertificateFile? = null//证件头像正反面
    var name: String? = null//申请人姓名
    var sex: Int? = null//这个性别是填写转园学生的性别
    var tel: String? = null//申请人手机号
    var signature: String? = null//申请人签名
    var type: Int? = null//转园类型
    var status: Int? = null//转园审核状态
    var date: String? = null//从什么时候即转园时间
    var mouthTime: String? = null//持续几个月
    var crtTime: String? = null//申请时间
    var teacherCheck: CheckModel? = null//保班教审核
    var gatewayCheck: CheckModel? = null//园长审核
    /**
     * Each entry is itself a TempTransferModel. The list starts empty, so check that it is not
     * empty before reading its single entry.
     */
    var sonList: MutableList<TempTransferModel> = ArrayList()//这个只会有一个
    /**
     * Unlike sonList, this defaults to null and needs a null check before use.
     */
    var childs: MutableList<ChildModel>? = null//转园的孩子

}
