/*
 * Data class holding only a status Int, which is 1 unless given.
 */
package com.miritix.skdy.android.base.model

data class ChildInfoEdit(
    val status: Int = 1
)
