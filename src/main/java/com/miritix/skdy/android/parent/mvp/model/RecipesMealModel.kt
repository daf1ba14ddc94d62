/*
 * Holds one meal slot of a day's recipes; allList() merges regular foods and replacement foods
 * into one list.
 */
package com.miritix.skdy.android.parent.mvp.model

class RecipesMealModel {

    var recipesMealsId: String? = null
    var week: String? = null
    var date: String? = null
    var mealType: Int = 0
    var foods: MutableList<FoodModel> = mutableListOf()
    var replaceFood: MutableList<FoodModel> = mutableListOf()

    /**
     * Cleared and refilled on each allList() call, so a list returned earlier changes when it runs
     * again.
     */
    private val allList: MutableList<FoodModel> = mutableListOf()

    // Gson may leave the lists null, so fall back to empty ones
    fun allList(): List<FoodModel> {
        allList.clear()
        allList.addAll(foods ?: mutableListOf())
        (replaceFood ?: mutableListOf()).forEach {
            // Only replacement items get status 1; regular foods keep whatever status they already
            // had.
            it.status = 1
        }
        allList.addAll(replaceFood ?: mutableListOf())
        return allList
    }

}
