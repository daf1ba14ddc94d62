package com.miritix.skdy.android.parent.mvp.model

import com.miritix.skdy.android.parent.mvp.model.RecipesModel.NutritionModel

/**
 * One dish of a meal. status 1 marks a replacement dish (set by RecipesMealModel.allList).
 */
class FoodModel {
    var dishname: String? = null
    var img: String? = null
    var status: Int = 0
    var formula: MutableList<Formula> = mutableListOf()

    /**
     * One ingredient of the dish: name, weight and its nutrition.
     */
    class Formula {
        var dishname: String? = null
        var weight: String? = null
        var nutritionInfo: MutableList<NutritionModel> = mutableListOf()
    }
}
