/*
 * Plain holder for one message row; every field starts as an empty string or zero, so none is
 * null.
 */
package com.miritix.skdy.android.parent.mvp.model

class MessageModel {
    var head: String = ""
    var name: String = ""
    var type: String = ""
    var time: String = ""
    var message: String = ""
    var image:String = ""
   var state:Int =0

    constructor()

    /**
     * state comes before message here, unlike the field order, and image defaults to an empty
     * string.
     */
    constructor(
        head: String,
        name: String,
        type: String,
        time: String,
        state:Int,
        message: String,
        image:String = ""
    ) {
        this.head = head
        this.name = name
        this.type = type
        this.time = time
        this.state=state
        this.message = message
        this.image = image
    }
}
