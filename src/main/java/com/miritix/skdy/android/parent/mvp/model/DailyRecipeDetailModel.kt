/*
 * Named group of recipe details. Each Detail defaults its image to an empty string and its allergy
 * flag to false.
 */
package com.miritix.skdy.android.parent.mvp.model

class DailyRecipeDetailModel {

    var name: String?
    var content: MutableList<Detail> = mutableListOf()

    constructor(name: String?, content: MutableList<Detail>) {
        this.name = name
        this.content = content
    }


    class Detail(var image: String? = "", var name: String?, var recipe: String?,  var isAllergy: Boolean = false)
}
