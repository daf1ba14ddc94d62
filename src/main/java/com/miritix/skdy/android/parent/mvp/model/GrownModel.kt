/*
 * Holds a child's growth entry without a tree id. Its image list is a read-only List that starts
 * empty.
 */
package com.miritix.skdy.android.parent.mvp.model

class GrownModel {
    //幼儿ID
    var childId: String? = null

    //天气
    var weather: String? = null

    //星期
    var week: String? = null

    //成长描述
    var description: String? = null

    //成长图片
    var file: List<String> = ArrayList()
}
