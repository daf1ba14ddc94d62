/*
 * Data class holding a single status Int that defaults to 1.
 */
package com.miritix.skdy.android.base.model

data class FaceAiEvent(
    val status: Int = 1
)
