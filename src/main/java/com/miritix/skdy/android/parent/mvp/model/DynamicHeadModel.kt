package com.miritix.skdy.android.parent.mvp.model

import com.miritix.skdy.android.base.model.ChildModel
import java.io.Serializable

class DynamicHeadModel: Serializable {
    /**
     * Both start empty; both references are read-only.
     */
    val list:MutableList<CbModel> = mutableListOf()
    val child:MutableList<ChildModel> = mutableListOf()
}
