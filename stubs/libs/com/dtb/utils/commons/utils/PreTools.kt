// Stand-in for the dtb utils library (com.dtb.utils), written from the app's callers.
package com.dtb.utils.commons.utils

import android.content.Context
import android.content.SharedPreferences

/** The SharedPreferences file [name] of [context]. */
class PreTools(context: Context, name: String) {

    private val pre: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun put(key: String, value: Int) {
        editor().putInt(key, value).apply()
    }

    /** The stored Int, 0 when nothing is stored under [key]. */
    fun getInt(key: String): Int = pre.getInt(key, 0)

    fun getBoolean(key: String, def: Boolean): Boolean = pre.getBoolean(key, def)

    fun getString(key: String): String? = pre.getString(key, null)

    fun editor(): SharedPreferences.Editor = pre.edit()
}
