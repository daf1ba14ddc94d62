package com.miritix.skdy.android.parent.mvp.model

/**
 * One read record of an online parent-class article.
 */
class ReadModel(
    var parentCommunityId: String? = null,
    var guardianId: String? = null,
    var time: String? = null
)
