/*
 * Mutable holder of a child list, guardian, bind state and token; every field starts as null.
 */
package com.miritix.skdy.android.base.model

class BackUserInfo {
    //孩子列表
    var childs: MutableList<ChildModel>? = null

    //家长用户信息
    var guardian: UserInfo? = null

    //绑定状态
    var hasBind: Int? = null

    //token
    var token: String? = null
}
