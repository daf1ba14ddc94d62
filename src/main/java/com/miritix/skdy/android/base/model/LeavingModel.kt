package com.miritix.skdy.android.base.model

/**
 * Both child and leavaApply default to null; check each before use.
 */
class LeavingModel {
    var child: ChildModel? = null
    var leavaApply: LeavingInfo? = null
}
