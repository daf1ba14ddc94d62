/*
 * Immutable event value carrying a status that defaults to 1.
 */
package com.miritix.skdy.android.parent.mvp.model

data class TmpEvent(val status: Int = 1)
