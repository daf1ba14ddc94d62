package com.miritix.skdy.android.base.model

class ParentUpInfo {
    var offlineClassId: String? = null
    /**
     * Non-null and starts empty, so it can be iterated without a null check.
     */
    var persons: List<UserInfo> = ArrayList()
}
