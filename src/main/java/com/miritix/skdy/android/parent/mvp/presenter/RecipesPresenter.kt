/*
 * Turns a recipe meal type code into its display string. Codes 1 to 5 each map to their own
 * resource, and anything else, such as 0 or 6, falls back to the string for type 2.
 */
package com.miritix.skdy.android.parent.mvp.presenter

import android.content.res.Resources

import com.miritix.skdy.android.parent.R

object RecipesPresenter {
    fun getMealTypeToString(resources: Resources, type: Int): String {
        return when(type){
            1->resources.getString(R.string.tv_recipe_meal_type_1)
            2->resources.getString(R.string.tv_recipe_meal_type_2)
            3->resources.getString(R.string.tv_recipe_meal_type_3)
            4->resources.getString(R.string.tv_recipe_meal_type_4)
            5->resources.getString(R.string.tv_recipe_meal_type_5)
            else-> resources.getString(R.string.tv_recipe_meal_type_2)
        }
    }
}
