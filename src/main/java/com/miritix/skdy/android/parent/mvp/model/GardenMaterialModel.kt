/*
 * Pairs a title and a list of MaterialModel rows with a GardenMaterialDetailContract, copying
 * every constructor argument into mutable properties.
 */
package com.miritix.skdy.android.parent.mvp.model

import com.miritix.skdy.android.parent.mvp.contract.GardenMaterialDetailContract

class GardenMaterialModel(title: String?, data: MutableList<MaterialModel>, model: GardenMaterialDetailContract) {
    var title: String? = null
    var data: MutableList<MaterialModel> = mutableListOf()
    var model: GardenMaterialDetailContract? = null

    /**
     * Each row keeps a string value and an untyped state that is null unless given, so readers
     * must cast state before use.
     */
    class MaterialModel(value: String?, state: Any? = null) {
        var value: String? = null
        var state: Any? = null

        init {
            this.value = value
            this.state = state
        }
    }

    init {
        this.title = title
        // The caller's list is stored as is, so the caller's later changes to it show here.
        this.data = data
        this.model = model
    }
}
