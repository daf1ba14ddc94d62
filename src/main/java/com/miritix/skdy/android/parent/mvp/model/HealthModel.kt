package com.miritix.skdy.android.parent.mvp.model

/**
 * One line of the health check: the item name and its result text.
 */
class HealthModel(var name: String? = null, var type: String? = null)
