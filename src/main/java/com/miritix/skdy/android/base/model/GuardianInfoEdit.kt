/*
 * Data class carrying only a status Int, set to 1 when omitted.
 */
package com.miritix.skdy.android.base.model

data class GuardianInfoEdit(
    val status: Int = 1
)
