package com.miritix.skdy.android.base.model

/**
 * Wraps one LeavingInfo; info is nullable, so callers must handle its absence.
 */
data class LeavingApply(
    val info: LeavingInfo?
)
