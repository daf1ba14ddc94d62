/*
 * Serializable class photo entry whose name, description, check state and image list come from the
 * constructor. Its picture and video path lists start empty, and type stays 0 until it is set.
 */
package com.miritix.skdy.android.parent.mvp.model

import com.miritix.skdy.android.base.model.ImgModel

import java.io.Serializable

class ClassPhotoModel(var name: String?, var des: String?, var isCheck: Boolean, var imgPath: MutableList<ImgModel>) : Serializable {
    var className: String? = null
    var classId: String? = null
    var pic: MutableList<String> = mutableListOf()
    var videos: MutableList<String> = mutableListOf()
    var classPhotoId: String? = null
   //类型 1.图片，2.视频，3.图片和视频
    var type: Int = 0
}
