/*
 * Serializable record of one class moment post. The nested Content class also implements
 * Serializable, so the object graph can be serialized; it holds a description and a list of media
 * paths that starts empty. The type and status fields default to 0.
 */
package com.miritix.skdy.android.parent.mvp.model

import java.io.Serializable

class ClassMomentModel : Serializable {

    var crtTime: String? = null
    var className: String? = null
    var status: Int = 0
    var type: Int = 0//类型 活动秀秀（1）多媒体（2）课程（3）
    var content = Content()
    var head: String? = null
    var senderName: String? = null
    var info: String? = null
    var classMomentsId: String? = null
    var headPath: String? = null
    var personType: Int? = null
    var orgCode: String? = null
    var childId: String? = null
    var grownTreeFamilyId: String? = null


    class Content : Serializable {
        var des: String? = null
        var path: MutableList<String> = mutableListOf()
    }
}
