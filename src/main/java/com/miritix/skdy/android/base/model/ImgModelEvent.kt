package com.miritix.skdy.android.base.model

/**
 * Media picked or recorded on one screen, handed to the next.
 */
data class ImgModelEvent(val mList: List<ImgModel>)
