/*
 * Immutable value bundling an ImgModel list, three strings and a nullable ClassMomentModel.
 */
package com.miritix.skdy.android.parent.mvp.model

import com.miritix.skdy.android.base.model.ImgModel

data class ImgModel3Event(val mList:List<ImgModel>,val name:String,val des:String,val grownTreeFamilyId:String,
    val model: ClassMomentModel?)
