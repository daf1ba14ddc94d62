/*
 * Mutable record of a child's profile plus per-child status flags and selection state. Each
 * secondary constructor sets a different subset of fields and leaves the rest at their declared
 * defaults, so callers must choose the one that matches the data they hold.
 */
package com.miritix.skdy.android.parent.mvp.model

class ChildModel {
    var headPath: String? = null
    var name: String? = null
    var sex: Int? = null
    var age: String? = null
    var className: String? = null//班级
    var birthday: String? = null//生日
    var remark: String? = null//备注

    //简要信息
    var childId: String? = null
    var status: Int? = null
    var classId: String? = null
    /**
     * Starts as an empty list rather than null, so entries can be added without a null check.
     */
    var allergyInfo: MutableList<String> = ArrayList()//过敏源
    /**
     * Fixed array of four slots, all null until filled; an index above 3 throws.
     */
    var list: Array<CbModel?> = arrayOfNulls<CbModel>(4)
    var hasEntrust: Int? = null//委托
    var hasLeave: Int? = null//请假
    var hasAttend: Int? = null//考勤
    var hasMedcine: Int? = null//投药
    var isCheck: Boolean = false
    var birth: String? = null
    var classCurrent: String? = null//作业，班级
    var homeworkSubmitId: String? = null//作业提交ID
    constructor(){}
    constructor(headPath: String?) {
        this.headPath = headPath
    }
    /**
     * The argument order here is name, sex, headPath, unlike the other constructors, which take
     * headPath first.
     */
    constructor(name: String?, sex: Int?, headPath: String?) {
        this.headPath = headPath
        this.name = name
        this.sex = sex
    }
    constructor(headPath: String?, name: String?) {
        this.headPath = headPath
        this.name = name
    }
    /**
     * Sets birth, not birthday; these are separate fields, and this constructor leaves birthday
     * and name null.
     */
    constructor(childId: String?, birth: String?, remark: String?) {
        this.childId = childId
        this.birth = birth
        this.remark = remark
    }
    constructor(
        headPath: String?,
        name: String?,
        age: String?,
        sex: Int?,
        className: String?
    ) {
        this.headPath = headPath
        this.name = name
        this.age = age
        this.sex = sex
        this.className = className
    }
    /**
     * Same as the five-argument constructor plus birthday; childId, birth and the status flags
     * keep their defaults.
     */
    constructor(
        headPath: String?,
        name: String?,
        age: String?,
        sex: Int?,
        className: String?,
        birthday: String?
    ) {
        this.headPath = headPath
        this.name = name
        this.age = age
        this.sex = sex
        this.className = className
        this.birthday = birthday
    }


}
