package com.miritix.skdy.android.base.model

/**
 * Most fields are nullable, but isCheck, familyRelations, accountType and guardianCertificateType
 * default to false or 0, so unset reads the same as a real 0.
 */
class ChildModel {
    var childCode: String? = null//孩子编号
    var childId: String? = null//孩子id
    var name: String? = null//孩子名称
    var sex: Int? = null//性别
    var idCard: String? = null//身份证
    var tel: String? = null//电话
    var nationality: String? = null//国籍
    /**
     * Not nullable, so a newly built child always starts unselected.
     */
    var isCheck = false //是否选择了
    var birth: String? = null//生日
    var age: String? = null//年龄
    var certificateType: Int? =
        null//证件类型
    var certificateNum: String? = null//证件号码
    var certificate: String? = null//证件详情
    var headPath: String? = null //照片
    var certificateFile: CertificateFile? = null //证件信息
    var birthplace: String? = null //出生地
    var birthplaceCode: String? = null //出生地编码
    var permanentAddress: String? = null //户籍地址
    var address: String? = null //家庭地址
    var modeOfStudy: Int? = null //在校就读情况
    var allergyDate: String? = null //过敏日期
    var allergyInfo: MutableList<String>? = null //过敏信息
    var hasMedcine: String? = null //是否有服药
    var hasAttend: String? = null
    var bloodType: String? = null //血液型
    var quitTime: String? = null //退园时间
    var serialNumber: Int? = null //序号
    var remark : String? = null//备注
    var admissionDate: String? = null //入园日期
    var admissionTime: String? = null //入园时间
    var hasLeave: String? = null //是否有请假
    var hasEntrust: String? = null///是否有委托（接送）
    var isSpecial: Boolean? = null//是否为特殊留守儿童
    var specialExplain: String? = null //特殊说明
    var migrantWorkers: Int? = null
    var isOrphan: Int? = null //是否孤儿
    var healthStatus: Int? = null //身体状态
    var disabilityType: Int? = null //残疾类型
    var isDisability: Int? = null //是否残疾
    var stayAtHomeChildren: Int? = null //是否留守儿童
    var familyRelations: Int =  0//家庭关系
    var onlyChild: Int?  = null//独生子女
    var gangAoTai: Int?  = null //是否港澳台侨生
    var singleParent: String?  = null //是否单亲
    var guardian: UserInfo? = null
    /**
     * Same type as the enclosing class, so models can nest; null ends the chain.
     */
    var spouse: ChildModel? = null
    var workUnit: String? = null //工作单位
    var orgCode: String? = null   //单位编号
    var nominalFamily: String? = null  //挂靠家庭
    var accountAddressCode: String? = null //户口地址编码
    var accountAddress: String? = null //户口地址
    var accountType: Int = 0 //户口类型
    var accountFnType: String? = null //户口性质
    var nativePlace: String? = null //籍贯
    var className: String? = null
    var classCurrent: String? = null
    var guardianName: String? = null //监护人姓名
    var guardianIdCard: String? = null //监护人身份证
    var guardianTel: String? = null //监护人电话
    var guardianId: String? = null //监护人id
    var guardianCertificateType: Int = 0 //监护人证件类型
    /**
     * Each instance gets its own two-element array, so editing one child's array never changes
     * another's.
     */
    var guardianCertificate: Array<String> = arrayOf("", "") //监护人证件
    var chengdianGzh: String? = null
    var isChengdian: String? = null
    var classId: String? = null //班级id

    //毕业年份
    var finishYear: Int = 0

    /**
     * Leaves every field at its declared default.
     */
    constructor() {

    }

    /**
     *
     *@param string 参数为用户头像路径
     */
    constructor(string: String?) {
        // Sets only headPath; passing null gives the same state as the no-argument constructor.
        headPath = string
    }
}
