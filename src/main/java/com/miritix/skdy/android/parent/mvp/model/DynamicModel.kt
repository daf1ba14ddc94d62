/*
 * Serializable record of one feed item with its publisher details. The type field defaults to 1
 * and every other field defaults to null. The constructors set either type alone, desc alone, or
 * every field except type.
 */
package com.miritix.skdy.android.parent.mvp.model

import java.io.Serializable

class DynamicModel : Serializable {
    var type: Int = 1
    var desc: String? = null
    var path: String? = null
    var imgSize: Int? = null

    var publisherIcon: String? = null
    var publisherName: String? = null
    var publisherTime: String? = null
    var publisherSource: String? = null
    var browse: Int? = null

    constructor() {}

    constructor(type: Int) {
        this.type = type
    }

    /**
     * A bare null argument resolves to this constructor, because the type constructor takes a
     * non-null Int.
     */
    constructor(desc: String?) {
        this.desc = desc
    }

    /**
     * Leaves type at its default of 1.
     */
    constructor(
        path: String?,
        imgSize: Int?,
        desc: String?,
        publisherIcon: String?,
        publisherName: String?,
        publisherTime: String?,
        publisherSource: String?,
        browse: Int?
    ) {
        this.path = path
        this.imgSize = imgSize
        this.desc = desc
        this.publisherIcon = publisherIcon
        this.publisherName = publisherName
        this.publisherTime = publisherTime
        this.publisherSource = publisherSource
        this.browse = browse
    }


}
