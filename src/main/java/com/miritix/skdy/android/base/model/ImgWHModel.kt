/*
 * Mutable holder of nullable width, height, path and position values, each defaulting to null.
 */
package com.miritix.skdy.android.base.model

class ImgWHModel(var width: Float?=null, var height: Float?=null, var path: String?=null, var position: Int?=null){
}
