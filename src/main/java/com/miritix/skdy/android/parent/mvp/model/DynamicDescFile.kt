package com.miritix.skdy.android.parent.mvp.model

/**
 * The text and the picture/video paths of a growth record.
 */
class DynamicDescFile {
    var description: String? = null
    var path: MutableList<String>? = null
}
