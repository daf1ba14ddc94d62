/*
 * Holds a typed, titled list of key-value rows tied to a GardenMaterialDetailContract.
 */
package com.miritix.skdy.android.parent.mvp.model

import com.miritix.skdy.android.parent.mvp.contract.GardenMaterialDetailContract

class GardenMaterialDetailModel(model: GardenMaterialDetailContract, type: Int = 1) {
    var type = 1
    var data = mutableListOf<KeyValueModel>()
    var title: String? = null
    var model: GardenMaterialDetailContract? = null

    /**
     * Always resets title to null and data to a new empty list. Only model and type come from the
     * constructor, and type is 1 when not given.
     */
    init {
        val title: String? = null
        val data = mutableListOf<KeyValueModel>()
        this.title = title
        this.data = data
        this.model = model
        this.type = type
    }
}
