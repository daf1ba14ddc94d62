package com.miritix.skdy.android.parent.mvp.model

class DynamicDescInfo {
    var childId: String? = null  //当初代表孩子的id
    var personType: Int? = null // 1.老师，2.家长
    var guardId: String? = null  //如果是家长，家长的id
    var classId: String? = null
    var type: String = "活动"  //活动分类
    var head: String? = null   //老师／家长头像
    var name: String? = null  //老师名字
    var dutyName: String? = null  //老师头衔
    var week: String? = null  //周几
    var weather: String? = null  //天气情况
    /**
     * Filled by Gson; read as grownTree or through getGrownTree().
     */
    @get:JvmName("grownTree") val grownTree: DynamicDescFile? = null
    /**
     * The reference is fixed, so callers change its contents instead.
     */
    val tvList: MutableList<DynamicTvModel> = mutableListOf()
    var crtTime: String? = null
    var childName: String? = null  //孩子姓名
    var mouthTime: String? = null  //发布时间
    var guardRelations: Int? = null //家庭关系（1.父子，2.母子，3.爷爷，4.奶奶，5.外公，6.外婆）  10.老师
    var grownTreeFamilyId: String? = null //主要id,与mouthTime一块用作老师删除关联

    fun getGrownTree(): DynamicDescFile? {
        return grownTree
    }
}
