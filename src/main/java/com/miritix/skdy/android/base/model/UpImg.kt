package com.miritix.skdy.android.base.model

/**
 * status has no default, so every instance must supply one.
 */
data class UpImg(
    val status: Int
)
