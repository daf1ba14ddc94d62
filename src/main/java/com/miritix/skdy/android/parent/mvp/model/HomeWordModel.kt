/*
 * Serializable holder of four nullable strings; any field a constructor leaves out stays null.
 */
package com.miritix.skdy.android.parent.mvp.model

import java.io.Serializable

class HomeWordModel: Serializable{
    //截止日期
    var deadline:String?=null
    var videoPath:String?=null
    var desc:String?=null
    var imgPath:String?=null
    constructor()
    constructor(deadline:String?,videoPath:String?,desc:String?,imgPath:String?){
        this.deadline = deadline
        this.videoPath = videoPath
        this.desc = desc
        this.imgPath = imgPath
    }


    /**
     * Sets deadline alone, leaving video path, description and image path null.
     */
    constructor(deadline: String?) {
        this.deadline = deadline
    }
}
