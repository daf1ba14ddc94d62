/*
 * Pairs a mutable checked flag with a nullable name, defaulting to unchecked.
 */
package com.miritix.skdy.android.parent.mvp.model

class CbModel(var isCheck: Boolean,  var name : String?) {
    constructor() : this(false, null)
}
