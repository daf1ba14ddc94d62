/*
 * Plain holder of time, text and edit flag, each null until assigned.
 */
package com.miritix.skdy.android.parent.mvp.model

/**
 * @Description:已学的内容
 */
class LearnedModel {
    var time:String?=null
    var text:String?=null
    var edit:Boolean?=null
}
