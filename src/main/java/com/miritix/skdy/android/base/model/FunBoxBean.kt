package com.miritix.skdy.android.base.model

/**
 * One tile of the function box: mipmap icon, string label, the route it opens and an extra value
 * handed to that route.
 */
data class FunBoxBean(val icon: Int, val name: Int, val to: String, val extra: String?)
