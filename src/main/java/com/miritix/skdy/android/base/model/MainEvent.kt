package com.miritix.skdy.android.base.model

/**
 * Built with no argument, status is 1.
 */
data class MainEvent(
    val status: Int = 1
)
