/*
 * Describes one week's recipe plan for an organisation, with year, term, week start and end dates,
 * status, and an optional summary for each weekday, plus a further list of day summaries in data.
 * Each day summary records, per meal type, how many regular and replacement foods it has, along
 * with nutrition values.
 */
package com.miritix.skdy.android.parent.mvp.model

class RecipesModel {

    var recipesId: String? = null
    var name: String? = null
    var year: String? = null
    var term: String? = null
    var weekStartDate: String? = null
    var weekEndDate: String? = null
    var orgCode: String? = null
    var enable: String? = null
    /**
     * status is text here, not an Int as in the other models.
     */
    var status: String? = null
    var statusRemark: String? = null
    var mondayInfo: RecipesWeekModel? = null
    var tuesdayInfo: RecipesWeekModel? = null
    var wednesdayInfo: RecipesWeekModel? = null
    var thursdayInfo: RecipesWeekModel? = null
    var fridayInfo: RecipesWeekModel? = null
    var saturdayInfo: RecipesWeekModel? = null
    var sundayInfo: RecipesWeekModel? = null
    var data: MutableList<RecipesWeekModel> = mutableListOf()

    /**
     * week and isFree can only be given through this constructor.
     */
    class RecipesWeekModel(var week: String?, var isFree: Boolean) {
        var mealsCount: MutableList<MealsCountModel> = mutableListOf()
        var nutritionInfo: MutableList<NutritionModel> = mutableListOf()
    }

    class MealsCountModel {
        var mealsType: Int = 0
        var headPath: String? = null
        var foodsCount: Int = 0
        /**
         * Counted apart from foodsCount, matching the separate foods and replaceFood lists of a
         * meal.
         */
        var replaceFoodCount: Int = 0
    }

    class NutritionModel {
        var name: String? = null
        var unit: String? = null
        var value: String? = null
        /**
         * A nullable Float, while value keeps its figure as text.
         */
        var content: Float? = null
    }
}
