/*
 * Immutable event value whose equality depends only on status, which defaults to 1.
 */
package com.miritix.skdy.android.parent.mvp.model

data class MedicationEvent(val status: Int = 1)
