package com.miritix.skdy.android.parent.mvp.model

/**
 * A labelled note of a growth record, e.g. type "病" or "假".
 */
class DynamicTvModel {
    var type: String? = null
    var desc: String? = null
}
