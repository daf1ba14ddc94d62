package com.miritix.skdy.android.parent.mvp.model

/**
 * A review of a transfer: who checked it and when.
 */
class CheckModel {
    var name: String? = null
    var time: String? = null
}
