/*
 * Immutable value of an Int index and a string list; equality compares both.
 */
package com.miritix.skdy.android.base.model

data class ImgCheckListEvent(val index: Int, val mList: List<String>)
