/*
 * Data class wrapping a status Int, 1 by default; equal status means equal instances.
 */
package com.miritix.skdy.android.base.model

data class DynamicEvent(
    val status: Int = 1
)
