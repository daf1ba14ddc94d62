/*
 * Holds one growth tree entry for a child: weather, week, description, and a mutable list of
 * images that starts empty.
 */
package com.miritix.skdy.android.parent.mvp.model

class GrowUpInfo {
    //成长树ID
    var grownTreeFamilyId: String? = null

    //幼儿ID
    var childId: String? = null

    //天气
    var weather: String? = null

    //星期
    var week: String? = null

    //成长描述
    var description: String? = null

    //成长图片
    var file: MutableList<String> = ArrayList()
}
