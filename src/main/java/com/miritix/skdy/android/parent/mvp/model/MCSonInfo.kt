/*
 * Holds one child check record as a flat set of mutable properties, each nullable and defaulting
 * to null, so an empty instance is valid and any field may be missing. Only flagBit and status are
 * integers; every other field is a string.
 */
package com.miritix.skdy.android.parent.mvp.model

class MCSonInfo {
     var morningCheckId: String? = null
     var crtTime:String? = null
     var childId: String? = null
     var orgCode: String? = null
     var dataTime:String? = null
     /**
      * Height, weight and the other readings are strings, so parse them before doing arithmetic
      * and allow for null or unparsable text.
      */
     var height:String? = null
     var weight:String? = null
     var bodyTemp: String? = null
     var bodyTempCheck:String? = null
     var handInsp:String? = null
     var nail:String? = null
     var cough:String? = null
     var herpes:String? = null
     var oral:String? = null
     var flagBit: Int? = null
     var faceImg:String? = null
     var handImgA:String? = null
     var handImgB:String? = null
     var oralImg:String? = null
     var ear:String? = null
     var nostril:String? = null
     var eye:String? = null
     var hearing:String? = null
     var colorA:String? = null
     var colorB:String? = null
     var pm:String? = null
     var co:String? = null
     var formaldehyde:String? = null
     var ambtemp:String? = null
     var herpesImgA:String? = null
     var herpesImgB:String? = null
     var herpesImgC:String? = null
     var herpesImgD:String? = null
     var earImgA:String? = null
     var earImgB:String? = null
     var nostrilImgA:String? = null
     var nostrilImgB:String? = null
     var toothImg:String? = null
     /**
      * Each yc-prefixed field shares its name with an unprefixed field above, but nothing in this
      * class keeps the two in step.
      */
     var ycBodyTemp: String?= null
     var ycBodyTempCheck: String?= null
     var ycHandInsp: String?= null
     var ycNail: String?= null
     var ycCough: String?= null
     var ycHerpes: String?= null
     var ycOral: String?= null
     var ycContent: String?= null
     var ycTeacher: String?= null
     var content: String?= null
     var status:Int? = null
}
