/*
 * Data class with one status Int defaulting to 1; equality compares status only.
 */
package com.miritix.skdy.android.base.model

data class ChildInformation(
    val status: Int = 1
)
