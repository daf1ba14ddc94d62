package com.miritix.skdy.android.parent.mvp.model

/**
 * An address suggestion: key is the name shown, value the full address.
 */
class AddrModel(var key: String? = null, var value: String? = null)
