/*
 * Validates parent-app form models before they are used: child details, pickups, nationality and
 * certificate data, households, guardians, family, leave and medicine. Each public function takes
 * a model and an err callback, and returns true only when all of its checks pass. Checks run in a
 * fixed order and stop at the first failure, which usually hands one message to err. The `&&`
 * chains built on parityEmpty and the `when` blocks both rely on this short-circuit order, so
 * reordering checks changes which message a user sees first. Some functions also write to the
 * model: the nationality checks may default certificateType to 1, and the sick-leave path sets
 * leave.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import com.miritix.skdy.android.base.model.ChildModel
import com.miritix.skdy.android.base.model.UserInfo
import com.miritix.skdy.android.parent.mvp.model.LeaveSubModel
import com.miritix.skdy.android.parent.mvp.model.MedicineModel
import com.miritix.skdy.android.parent.mvp.model.TempTransferAddModel
import com.miritix.skdy.android.parent.mvp.model.child.BasicModel
import com.miritix.skdy.android.parent.mvp.model.child.FamilyModel
import com.miritix.skdy.android.parent.mvp.model.child.GuardianModel
import com.miritix.skdy.android.parent.mvp.model.child.HouseholdRegisterModel
import com.dtb.utils.commons.utils.parityEmpty

/**
 * 幼儿相关参数的校验
 */
object ChildParity {
    private const val PSW_MIN = 6
    private const val PSW_MAX = 16

    /**
     * 幼儿基本校验
     */
    fun parityBasic(model: BasicModel, err: (String) -> Unit) =
        parityEmpty(model.name) { err("姓名不能为空") } && parityEmpty(model.birth) { err("请选择出生年月") } && parityEmpty(model.healthStatus) { err("请选择健康状况") }

    /**
     * 接送幼儿校验
     */
    fun parityChildTmp(model: TempTransferAddModel, err: (String) -> Unit) = when {
        // The first true branch decides the result, so one call reports at most one message. For
        // example, with children selected, a type set and date null, the date message is sent and
        // name, sex and the rest are not inspected.
        model.childs.size == 0 -> {
            err("未选择接送幼儿")
            false
        }
        model.type.isNullOrEmpty() -> {
            err("未选择接送类型")
            false
        }
        model.date.isNullOrEmpty() -> {
            err("未选择接送日期")
            false
        }
        model.name.isNullOrEmpty() -> {
            err("接送人未填写")
            false
        }
        model.sex == null -> {
            err("接送人性别未选择")
            false
        }
        // tel, idNum and certificateFile only need to be non-null, unlike name, type and date, so
        // an empty string passes these checks.
        model.tel == null -> {
            err("接送人联系电话未填写")
            false
        }
        model.idNum == null -> {
            err("接送人证件号码未填写")
            false
        }
        model.certificateFile == null -> {
            err("证件附件还未上传")
            false
        }
        else -> true
    }

    /**
     * 校验幼儿国籍、户籍及证件信息（中国籍与非中国籍分别校验）
     */
    fun parityChildOther(model: ChildModel, err: (String) -> Unit): Boolean {

        // Each error branch only calls err and falls through to the return false at the end.
        // Success leaves through a return true inside the inner else branches.
        when {
            model.nationality.isNullOrEmpty() -> {
                err("国籍/地区还未填写")
            }
            // Any value other than the two spellings of Chinese nationality is treated as foreign
            // and goes through the passport checks, which first need gangAoTai.
            model.nationality != "中国" && model.nationality != "中国籍" -> {
                if (model.gangAoTai == null) {
                    err("港澳台侨外还未填写")
                } else when {
                    model.permanentAddress.isNullOrEmpty() -> {
                        err("就现住址还未选择")
                    }
                    model.healthStatus == null -> {
                        err("健康状况还未选择")
                    }
                    // Disability type is needed only when isDisability is exactly 1; any other
                    // value, null included, skips it.
                    model.isDisability == 1 && model.disabilityType == null -> {
                        err("残疾类别还未选择")
                    }
                    model.certificateType == null -> {
                        err("证件类型还未选择")
                    }
                    model.certificateNum.isNullOrEmpty() -> {
                        err("证件号码还未填写")
                    }
                    model.certificateFile == null -> {
                        err("证件附件还未上传")
                    }
                    model.certificateFile?.coverImage == null -> {
                        err("护照封面还未上传")
                    }
                    model.certificateFile?.numberImage == null -> {
                        err("护照号码页还未上传")
                    }
                    model.certificateFile?.picImage == null -> {
                        err("护照照片页还未上传")
                    }
                    model.certificateFile?.visaImage == null -> {
                        err("护照签证页还未上传")
                    }
                    else -> return true
                }
            }
            else -> {
                // Chinese children need native place, ethnicity, birthplace and registered
                // address, plus the two household-book images frontImage and backImage. The
                // certificate type is not required on this path.
                when {
                    model.nativePlace.isNullOrEmpty() -> {
                        err("籍贯还未填写")
                    }
                    model.nominalFamily.isNullOrEmpty() -> {
                        err("民族还未填写")
                    }
                    model.birthplace.isNullOrEmpty() -> {
                        err("出生所在地还未选择")
                    }
                    model.accountAddress.isNullOrEmpty() -> {
                        err("户口所在地还未选择")
                    }
                    model.permanentAddress.isNullOrEmpty() -> {
                        err("就现住址还未选择")
                    }
                    model.healthStatus == null -> {
                        err("健康状况还未选择")
                    }
                    model.isDisability == 1 && model.disabilityType == null -> {
                        err("残疾类别还未选择")
                    }
                    model.certificateNum.isNullOrEmpty() -> {
                        err("证件号码还未填写")
                    }
                    model.certificateFile == null -> {
                        err("证件附件还未上传")
                    }
                    model.certificateFile?.frontImage == null -> {
                        err("户口本首页还未上传")
                    }
                    model.certificateFile?.backImage == null -> {
                        err("幼儿户口页还未上传")
                    }
                    else -> {
                        // The default is written only after every check has passed, so a failed
                        // validation leaves certificateType untouched. This write is a side effect
                        // the caller sees on the same ChildModel.
                        if (model.certificateType == null) {
                            model.certificateType = 1
                        }
                        return true
                    }
                }
            }
        }
        // Reached from every branch that reported an error.
        return false
    }


    /**
     * 校验监护人国籍及证件信息（中国籍与非中国籍分别校验）
     */
    fun parityGuardianOther(model: UserInfo, err: (String) -> Unit): Boolean = when {
        // Mirrors parityChildOther for a guardian's UserInfo, but as a `when` expression, so each
        // branch yields its own Boolean.
        model.nationality.isNullOrEmpty() -> {
            err("国籍/地区还未填写")
            false
        }
        // Foreign guardians skip registered address and ethnicity, yet must pick certificateType
        // and upload the four passport images.
        model.nationality != "中国" && model.nationality != "中国籍" -> {
            when {
                model.name.isNullOrEmpty() -> {
                    err("姓名还未填写")
                    false
                }
                model.familyRelations == null -> {
                    err("家庭关系还未选择")
                    false
                }
                model.permanentAddress.isNullOrEmpty() -> {
                    err("就现住址还未选择")
                    false
                }
                model.tel.isNullOrEmpty() -> {
                    err("联系电话还未填写")
                    false
                }
                model.workUnit.isNullOrEmpty() -> {
                    err("工作单位还未填写")
                    false
                }
                model.post.isNullOrEmpty() -> {
                    err("工作职务还未填写")
                    false
                }
                model.certificateType == null -> {
                    err("证件类型还未选择")
                    false
                }
                model.idCard.isNullOrEmpty() -> {
                    err("证件号码还未填写")
                    false
                }
                model.certificateFile == null -> {
                    err("证件附件还未上传")
                    false
                }
                model.certificateFile?.coverImage == null -> {
                    err("护照封面还未上传")
                    false
                }
                model.certificateFile?.numberImage == null -> {
                    err("护照号码页还未上传")
                    false
                }
                model.certificateFile?.picImage == null -> {
                    err("护照照片页还未上传")
                    false
                }
                model.certificateFile?.visaImage == null -> {
                    err("护照签证页还未上传")
                    false
                }
                else -> true
            }
        }
        else -> {
            // Chinese guardians also need accountAddress and nominalFamily. Their two required
            // images are the ID card portrait side and emblem side.
            when {
                model.name.isNullOrEmpty() -> {
                    err("姓名还未填写")
                    false
                }
                model.familyRelations == null -> {
                    err("家庭关系还未选择")
                    false
                }
                model.permanentAddress.isNullOrEmpty() -> {
                    err("就现住址还未选择")
                    false
                }
                model.tel.isNullOrEmpty() -> {
                    err("联系电话还未填写")
                    false
                }
                model.workUnit.isNullOrEmpty() -> {
                    err("工作单位还未填写")
                    false
                }
                model.post.isNullOrEmpty() -> {
                    err("工作职务还未填写")
                    false
                }
                model.accountAddress.isNullOrEmpty() -> {
                    err("户口所在地还未填写")
                    false
                }
                model.nominalFamily.isNullOrEmpty() -> {
                    err("民族还未选择")
                    false
                }
                model.idCard.isNullOrEmpty() -> {
                    err("证件号码还未填写")
                    false
                }
                model.certificateFile == null -> {
                    err("证件附件还未上传")
                    false
                }
                model.certificateFile?.frontImage == null -> {
                    err("身份证人像面还未上传")
                    false
                }
                model.certificateFile?.backImage == null -> {
                    err("身份证国徽面还未上传")
                    false
                }
                else -> {
                    // This is the same default as for children, set only after all checks pass.
                    if (model.certificateType == null) {
                        model.certificateType = 1
                    }
                    true
                }
            }
        }
    }

    /**
     * 校验幼儿
     */
    fun parityChild(model: ChildModel, err: (String) -> Unit): Boolean = when {
        // Checks the child's own identity fields in form order; sex, bloodType and modeOfStudy
        // only need to be non-null.
        model.name.isNullOrEmpty() -> {
            err("幼儿姓名还未填写")
            false
        }
        model.birth.isNullOrEmpty() -> {
            err("出生年月还未填写")
            false
        }
        model.sex == null -> {
            err("性别还未选择")
            false
        }
        model.bloodType == null -> {
            err("血型还未选择")
            false
        }
        model.modeOfStudy == null -> {
            err("就读方式还未选择")
            false
        }
        else -> true
    }

    /**
     * 户籍信息校验
     */
    fun parityHousehold(model: HouseholdRegisterModel, err: (String) -> Unit): Boolean {

        // Positions 0 and 1 of certificateFile are each required, so both photos must be present.
        // The household account rules run last, only after all the basic fields pass.
        return parityEmpty(model.nationality) { err("国籍/地区不能为空") }
                && parityEmpty(model.nominalFamily) { err("民族不能为空") }
                && parityEmpty(model.nativePlace) { err("籍贯不能为空") }
                && parityEmpty(model.birthplace) { err("出生地不能为空") }
                && parityEmpty(model.certificateNum) { err("证件号码不能为空") }
                && parityEmpty(model.certificateFile[0]) { err("请拍照上传") }
                && parityEmpty(model.certificateFile[1]) { err("请拍照上传") }
                && parityHouseholdAccount(model, err)
    }

    /**
     * 扩展 - 户籍信息中户口信息部分校验
     */
    private fun parityHouseholdAccount(
        model: HouseholdRegisterModel,
        err: (String) -> Unit
    ): Boolean {

        // Only certificateType 1 brings account rules; any other type, null included, returns
        // true. Within it, accountType 2 requires accountFnType and every other accountType
        // requires accountAddress instead, so accountType 1 with an empty address fails.
        if (model.certificateType == 1) {//户口
            return if (model.accountType == 2) {//非农
                parityEmpty(model.accountFnType) { err("非农类型不能为空") }
            } else {
                parityEmpty(model.accountAddress) { err("所在地不能为空") }
            }
        }
        return true
    }

    /**
     * 监护人信息校验
     */
    fun parityGuardian(model: GuardianModel, err: (String) -> Unit): Boolean {

        // Same first-failure chain as the other parityEmpty checks; guardians also need both
        // images at positions 0 and 1.
        return parityEmpty(model.name) { err("姓名不能为空") }
                && parityEmpty(model.tel) { err("电话号码不能为空") }
                && parityEmpty(model.workUnit) { err("工作单位不能为空") }
                && parityEmpty(model.idCard) { err("证件号码不能为空") }
                && parityEmpty(model.certificateFile[0]) { err("请拍照上传") }
                && parityEmpty(model.certificateFile[1]) { err("请拍照上传") }
    }


    /**
     * 家庭信息校验
     * 1. 配偶信息检测
     */
    fun parityFamily(model: FamilyModel, err: (String) -> Unit): Boolean {

        // Address comes first, then the salary-number rule, then spouse. A missing address stops
        // the chain before either extra rule runs.
        return parityEmpty(model.permanentAddress) { err("常住地址不能为空") }
                && parityFamilyGzh(model, err)
                && parityFamilySpouse(model, err)
    }

    /**
     * 扩展 - 家庭信息中是否城典则需填写工资号
     */
    private fun parityFamilyGzh(model: FamilyModel, err: (String) -> Unit): Boolean {
        // isChengdian is compared as a string, so only "1" makes chengdianGzh required; "0", null
        // or any other value passes.
        if (model.isChengdian == "1") {//城典
            return parityEmpty(model.chengdianGzh) { err("工资号不能为空") }
        }
        return true
    }

    /**
     * 扩展 - 家庭信息中配偶信息校验
     * 单亲不需填写
     * 非单亲则必填
     */
    private fun parityFamilySpouse(model: FamilyModel, err: (String) -> Unit): Boolean {
        // Only singleParent "0" needs a spouse; any other value, null included, skips the spouse
        // block.
        if (model.singleParent == "0") {//非单亲
            if (model.spouse == null) {
                err("配偶信息不完整")
                return false
            }
            // The return inside run leaves parityFamilySpouse directly with the chain's result.
            // The lambdas given to parityEmpty here are empty, so err is not passed to these
            // spouse field checks.
            return model.spouse?.run {
                return parityEmpty(name) { }
                        && parityEmpty(tel) { }
                        && parityEmpty(workUnit) { }
                        && parityEmpty(idCard) { }
                        && parityEmpty(certificateFile[0]) { }
                        && parityEmpty(certificateFile[1]) { }
            } ?: true
        }
        return true
    }

    /**
     * 请假信息校验
     */
    fun parityLeave(model: LeaveSubModel, err: (String) -> Unit): Boolean {
        // Both times are checked before any type-specific rule; if either is missing, nothing else
        // is examined.
        val timeFilled = parityEmpty(model.leaveStartTime) { err("请假开始时间不能为空") } &&
                parityEmpty(model.leaveEndTime) { err("请假结束时间不能为空") }
        if (!timeFilled) return false
        // Type 0 requires a written reason and type 4 is sick leave. Every other type passes once
        // both times are filled.
        return when (model.type) {
            0 -> {
                parityEmpty(model.leave) { err("请假事由不能为空") }
            }
            4 -> {//病假
                // Sick leave writes its fixed reason text into model.leave before any check, so
                // the model changes even when validation then fails.
                model.leave = "病假"
                val temperatureFilled = parityEmpty(model.leaveInfo?.temperature) { err("体温不能为空") }
                if (temperatureFilled) {
                    // The safe calls make the left side true only when leaveInfo and sickInfo are
                    // non-null and sickInfo is empty. For example, if sickInfo is null the
                    // comparison is false, and no symptom error is raised even with otherSick
                    // empty.
                    if (model.leaveInfo?.sickInfo?.isNullOrEmpty() == true
                        && (model.leaveInfo?.otherSick.isNullOrEmpty())
                    ) {
                        err("请选择或填写主要症状")
                        return false
                    }
                }
                // Returns from the function itself. After a passed symptom check this is true;
                // after a failed temperature check it is false.
                return temperatureFilled
            }
            else -> true
        }
    }

    /**
     * 用药信息检测
     */
    fun parityMedicine(model: MedicineModel, err: (String) -> Unit): Boolean {

        // The safe calls on file mean a null file reaches parityEmpty as null for both the
        // signature and the medical record.
        val filesFilled = parityEmpty(model.file?.signFile) { err("请签名") }
                && parityEmpty(model.file?.medicineFile) { err("请上传病历") }
        if (filesFilled) {
            // Each `||` lets a rule be skipped: dose is needed only when medicineType is 0, and
            // the special time remark only when medicineOpportunity is 2. For example,
            // medicineType 1 with opportunity 0 goes straight to the period check.
            return (model.medicineType != 0 || parityEmpty(model.medicineDose) { err("请输入用药剂量") })
                    && (model.medicineOpportunity != 2
                    || parityEmpty(model.medicineOpportunityRemark) { err("请输入特殊用药时间") })
                    && parityMedicinePeriodType(model, err)
        }

        return filesFilled
    }

    /**
     * 扩展 - 用药信息特殊周期判断
     */
    private fun parityMedicinePeriodType(model: MedicineModel, err: (String) -> Unit): Boolean {
        // Period type 0 needs a start date, 1 needs start and end dates, and 2 needs a rate. Any
        // other value, null included, passes.
        return when (model.medicinePeriodType) {
            0 -> {
                parityEmpty(model.medicineStartTime) { err("用药日期不能为空") }
            }
            1 -> {
                parityEmpty(model.medicineStartTime) { err("用药日期不能为空") }
                        && parityEmpty(model.medicineEndTime) { err("停药日期不能为空") }
            }
            2 -> {
                parityEmpty(model.medicineRate) { err("用药频率不能为空") }
            }
            else -> true
        }
    }

}
