package com.miritix.skdy.android.base.model

class ParentInfo {
    /**
     * Non-null and starts empty, so it can be iterated without a null check.
     */
    var parent: List<UserInfo> = ArrayList()
}
