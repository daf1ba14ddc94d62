package com.miritix.skdy.android.base.model

/**
 * Pictures to browse, opened at index.
 */
data class ImgCheckEvent(val index: Int, val mList: List<ImgModel>)
