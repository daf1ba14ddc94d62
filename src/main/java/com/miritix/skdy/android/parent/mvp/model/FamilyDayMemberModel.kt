/*
 * Holds a member's head and name, with join and present flags that are false unless given.
 */
package com.miritix.skdy.android.parent.mvp.model

class FamilyDayMemberModel(
        var head: String?,
        var name: String?,
        var join: Boolean = false,
        var present: Boolean = false)
