package com.miritix.skdy.android.base.model

import java.io.Serializable

/**
 * A picture or video of a list: type 1 picture, 2 video, 0 the "add" cell. width and height are
 * the measured size; list and isAdd hold the row laid out by StaggeredUtils.
 */
class ImgModel(var path: String? = null, var name: String? = null, var type: Int = 0) : Serializable {

    constructor(path: String?, type: Int) : this(path, null, type)

    var width: Float? = null
    var height: Float? = null
    var isAdd: Boolean = false
    var list: MutableList<ImgWHModel> = ArrayList()
}
