/*
 * Mutable string key-value pair whose type defaults to an empty string.
 */
package com.miritix.skdy.android.parent.mvp.model

class KeyValueModel(var key:String,var value:String,var type:String="") {
}
